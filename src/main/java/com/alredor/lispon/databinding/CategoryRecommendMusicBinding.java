/*
 * Binds a recommendation header, a title, a tag view, a "more" link and a music recycler, and sets
 * the title text from an integer type variable. Setting the type through setType or setVariable
 * marks bit 0x1 dirty and requests a rebind, while invalidateAll marks bit 0x2. executeBindings
 * takes both bits, picks one of two string resources from the type and writes it to the title.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.voice.live.lispon.R;

public class CategoryRecommendMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is absent from this table: the title view is found by its binding tag instead,
        // because it receives bound text in executeBindings.
        sViewsWithIds.put(R.id.tag_view, 2);
        sViewsWithIds.put(R.id.more_tv, 3);
        sViewsWithIds.put(R.id.recommend_music_rv, 4);
    }

    // views
    private final android.widget.RelativeLayout root;
    public final android.widget.TextView moreTv;
    public final android.support.v7.widget.RecyclerView recommendMusicRv;
    public final android.view.View tagView;
    public final android.widget.TextView titleTv;
    // variables
    private int type;
    private long dirtyFlags = -1L;

    public CategoryRecommendMusicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: root at 0, title at 1, then tag view, "more" link and recycler at 2 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.moreTv = (android.widget.TextView) bindings[3];
        this.recommendMusicRv = (android.support.v7.widget.RecyclerView) bindings[4];
        this.tagView = (android.view.View) bindings[2];
        this.titleTv = (android.widget.TextView) bindings[1];
        // Clears the title's binding tag once the view has been captured.
        this.titleTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-refresh bit and 0x1 the type-change bit; executeBindings reacts to
            // either.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 34 is the id this binding assigns to its type variable; any other id leaves variableSet
        // false. The value is unboxed, so null throws NullPointerException and a non-Integer
        // throws ClassCastException.
        if (34 == variableId) {
            setType((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the type, marks bit 0x1, notifies listeners of property 34 and schedules a rebind;
     * the title changes only when that rebind runs.
     */
    public void setType(int type) {
        this.type = type;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads the field once, so the whole pass uses one consistent value.
        int type = this.type;
        java.lang.String stringTitleTvResourcesGetStringTypeJavaLangObjectTitleTvResourcesGetStringIntTypeJavaLangObject = null;
        boolean isActing = false;

        // Mask 0x3 matches either a type change or a full refresh; with neither set, the title is
        // left as it is.
        if ((dirtyFlags & 0x3L) != 0) {

                // read type == 1
            isActing = (type) == (1);
            // Bits 0x8 and 0x4 record which branch was chosen, in the local copy only.
            if ((dirtyFlags & 0x3L) != 0) {
                if (isActing) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // Type 1 selects the acting tag string; any other value, including the default 0,
            // selects the song tag string. For example, type 2 gives song_recommend_music_tag.
            stringTitleTvResourcesGetStringTypeJavaLangObjectTitleTvResourcesGetStringIntTypeJavaLangObject = isActing ? titleTv.getResources().getString(R.string.acting_recommend_music_tag) : titleTv.getResources().getString(R.string.song_recommend_music_tag);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleTv, stringTitleTvResourcesGetStringTypeJavaLangObjectTitleTvResourcesGetStringIntTypeJavaLangObject);
        }
    }

    public static CategoryRecommendMusicBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or the call throws.
        if (!"layout/category_recommend_music_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryRecommendMusicBinding(bindingComponent, view);
    }
}
