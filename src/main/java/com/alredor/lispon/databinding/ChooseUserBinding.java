/*
 * Holds direct references to the views of a user picking screen: a back image, a title, a search
 * bar, tabs, a view pager and a container. The constructor maps the inflated tree into eight slots
 * through the static id table, casts each slot into a field and tags the root with this binding.
 * With no variables or observed fields, executeBindings only clears the dirty flag, and bind
 * checks the root tag before building.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.voice.live.lispon.R;

public class ChooseUserBinding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDES = null;
    /**
     * Gives each id its slot for mapBindings; slot 0 is the root, so the ids fill slots 1 to 7,
     * and the constructor reads the same numbers.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.root_layout, 1);
        sViewsWithIds.put(R.id.back_img, 2);
        sViewsWithIds.put(R.id.title_tv, 3);
        sViewsWithIds.put(R.id.search_bar, 4);
        sViewsWithIds.put(R.id.tabs, 5);
        sViewsWithIds.put(R.id.view_pager, 6);
        sViewsWithIds.put(R.id.container, 7);
    }
    public final ImageView backImg;
    public final FrameLayout container;
    private final FrameLayout rootLayout;
    public final RelativeLayout titleBar;
    public final TextView searchBar;
    public final TextView tabs;
    public final TextView titleTv;
    public final ViewPagerFixed viewPager;
    /**
     * Starts with all bits set; the constructor's invalidateAll resets it to 0x1, and every access
     * holds this object's monitor.
     */
    private long dirtyFlags = -1;

    public ChooseUserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots are the root plus seven ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, INCLUDES, sViewsWithIds);
        this.backImg = (ImageView) bindings[2];
        this.container = (FrameLayout) bindings[7];
        this.rootLayout = (FrameLayout) bindings[0];
        // Removes the layout tag that bind tests, so calling bind again on the same root throws.
        this.rootLayout.setTag(null);
        this.titleBar = (RelativeLayout) bindings[1];
        this.searchBar = (TextView) bindings[4];
        // The tabs slot is cast to a plain TextView, so the layout must hold a TextView subclass
        // there or construction throws ClassCastException.
        this.tabs = (TextView) bindings[5];
        this.titleTv = (TextView) bindings[3];
        this.viewPager = (ViewPagerFixed) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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
        // Ignores both arguments and returns true for any id.
        return true;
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
            // The flags are cleared and not otherwise used, so after this pass hasPendingBindings
            // is false.
            this.dirtyFlags = 0;
        }
    }
    public static ChooseUserBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or any other string raises a RuntimeException naming the tag.
        if (!"layout/activity_choose_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChooseUserBinding(bindingComponent, view);
    }
}
