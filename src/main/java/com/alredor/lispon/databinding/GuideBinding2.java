/*
 * Binds the guide screen's layout to typed fields. A static table maps view ids to slots in the
 * array that mapBindings fills, and the constructor casts each slot into a public field. The
 * layout has no variables or observed data, so invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear one dirty flag. The static bind method checks the
 * root's layout tag before it builds the binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.voice.live.lispon.R;

public class GuideBinding2 extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Each value is a slot index in the bindings array. Slot 0 is kept for the root, which is
        // found by its layout tag rather than by id, so the ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_vp, 1);
        sViewsWithIds.put(R.id.dot_ly, 2);
        sViewsWithIds.put(R.id.dot0, 3);
        sViewsWithIds.put(R.id.dot1, 4);
        sViewsWithIds.put(R.id.dot2, 5);
    }

    public final View dot0;

    public final View dot1;

    public final View dot2;

    public final LinearLayout dotLayout;

    public final ViewPager homeViewPager;

    private final RelativeLayout rootLayout;

    /**
     * Starts with all bits set, so a pending rebind is reported even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1;

    public GuideBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the tree under root and returns 6 slots, putting each view whose id is
        // in sViewsWithIds at its mapped index; there are no includes here.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);





        this.dot0 = (View) bindings[3];
        this.dot1 = (View) bindings[4];
        this.dot2 = (View) bindings[5];


        this.dotLayout = (LinearLayout) bindings[2];


        this.homeViewPager = (ViewPager) bindings[1];


        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that mapBindings used to recognise the root; setRootTag below then
        // registers this binding on that view.
        this.rootLayout.setTag(null);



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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Reads and clears the flag under the lock. There are no expressions to evaluate, so a pass
     * only marks the binding clean.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static GuideBinding2 bind(View view, DataBindingComponent bindingComponent) {

        Object tag = view.getTag();
        // The equals call is made on the literal, so a view with no tag also fails, and the
        // message then ends in "null".
        if (!"layout/ui_guide_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new GuideBinding2(bindingComponent, view);
    }
}
