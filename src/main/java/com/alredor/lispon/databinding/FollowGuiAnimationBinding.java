/*
 * Holds references to a round view and three portrait views in a layout whose root tag bind checks
 * against the follow-guide-animation view stub layout. The constructor maps five slots, the root
 * plus four ids, and casts each slot into a public field. There are no variables, so
 * executeBindings only clears the dirty flag that invalidateAll set.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alredor.library.widget.RoundView;
import com.alredor.lispon.view.SwitchUserPortraitView;
import com.voice.live.lispon.R;

public class FollowGuiAnimationBinding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDES = null;
    /**
     * Ids are registered in reverse of the field order: portrait3 takes slot 2 and portrait takes
     * slot 4, and the constructor casts by these numbers.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.roundView, 1);
        sViewsWithIds.put(R.id.portrait3, 2);
        sViewsWithIds.put(R.id.portrait2, 3);
        sViewsWithIds.put(R.id.portrait, 4);
    }
    public final SwitchUserPortraitView portrait;
    public final ImageView portrait2;
    public final ImageView portrait3;
    public final RelativeLayout rootLayout;
    public final RoundView roundView;
    /**
     * All bits are set until the constructor's invalidateAll leaves 0x1; the flag is guarded by
     * this object's monitor.
     */
    private long dirtyFlags = -1;

    public FollowGuiAnimationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, sViewsWithIds);
        this.portrait = (SwitchUserPortraitView) bindings[4];
        this.portrait2 = (ImageView) bindings[3];
        this.portrait3 = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag checked by bind, so a second bind on the same root throws; the
        // root stays reachable through the public rootLayout field.
        this.rootLayout.setTag(null);
        this.roundView = (RoundView) bindings[1];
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
            // True from construction until the first executeBindings pass.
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
            // Clearing the flags is the entire rebind for this layout.
            this.dirtyFlags = 0;
        }
    }
    public static FollowGuiAnimationBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or any other string raises a RuntimeException naming it.
        if (!"layout/view_stub_follow_gui_animation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowGuiAnimationBinding(bindingComponent, view);
    }
}
