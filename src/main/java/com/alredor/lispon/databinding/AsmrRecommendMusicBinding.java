/*
 * Binds a relative-layout tree to a holder whose public fields expose two title text views, two
 * tag views, a "more" text view and a recycler view. The constructor fills seven slots in one pass
 * over the tree using the static id-to-slot table. It then marks the binding dirty and asks for a
 * rebind. Having no variables, the rebind cycle only clears the dirty flag that hasPendingBindings
 * reports.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.voice.live.lispon.R;

public class AsmrRecommendMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tag_view, 1);
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.more_tv, 3);
        sViewsWithIds.put(R.id.recommend_rv, 4);
        sViewsWithIds.put(R.id.tag_view2, 5);
        sViewsWithIds.put(R.id.title_tv2, 6);
    }

    // views
    private final android.widget.RelativeLayout root;
    public final android.widget.TextView moreTv;
    public final android.support.v7.widget.RecyclerView recommendRv;
    public final android.view.View tagView;
    public final android.view.View tagView2;
    public final android.widget.TextView titleTv;
    public final android.widget.TextView titleTv2;
    private long dirtyFlags = -1L;

    public AsmrRecommendMusicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and the six ids of sViewsWithIds at 1 to 6; the casts below
        // must match the view types in the layout or a ClassCastException follows.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.moreTv = (android.widget.TextView) bindings[3];
        this.recommendRv = (android.support.v7.widget.RecyclerView) bindings[4];
        this.tagView = (android.view.View) bindings[1];
        this.tagView2 = (android.view.View) bindings[5];
        this.titleTv = (android.widget.TextView) bindings[2];
        this.titleTv2 = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flag with the single full-refresh bit, rather than ORing it in, then
            // schedules a rebind.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run once.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The id and value are ignored; the result is true for any id.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the same lock invalidateAll uses, so a concurrent
            // invalidation is either seen here or left pending for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static AsmrRecommendMusicBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view inflated from a different layout; a null tag also throws,
        // since equals on a non-null string returns false for null.
        if (!"layout/asmr_recommend_music_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AsmrRecommendMusicBinding(bindingComponent, view);
    }
}
