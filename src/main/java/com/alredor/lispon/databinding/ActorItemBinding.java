/*
 * Binds a row layout marked "layout/podcast_detail_actor_item_0" and exposes its root
 * LinearLayout, two TextViews and a RoundImageView as public fields for callers to fill. It holds
 * no variables. setVariable and onFieldChange do no work, and executeBindings only clears the
 * dirty flag, so hasPendingBindings stays true from construction until the first scheduled pass
 * runs.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class ActorItemBinding extends ViewDataBinding {
    public final LinearLayout root;
    public final TextView nameTv;
    public final TextView roleNameTv;
    public final RoundImageView userAvatar;

    static {
        // Maps each layout id to its slot in the array mapBindings fills. Slot 0 is the root, so
        // the three ids take slots 1 to 3, and the casts in the constructor depend on these
        // numbers.
        sViewsWithIds = new SparseIntArray();
        ActorItemBinding.sViewsWithIds.put(R.id.user_avatar, 1);
        ActorItemBinding.sViewsWithIds.put(R.id.roleName_tv, 2);
        ActorItemBinding.sViewsWithIds.put(R.id.name_tv, 3);
    }

    public ActorItemBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // Every bit is set until invalidateAll below narrows the flags to 1.
        this.mDirtyFlags = -1L;
        // Walks the view tree once and returns 4 slots, one for the root and one for each id in
        // sViewsWithIds.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 4, ActorItemBinding.sIncludes, ActorItemBinding.sViewsWithIds);
        this.root = (LinearLayout)mapBindings[0];
        // Clears the layout marker that bind() checked. The root is the view passed in, so a
        // second bind() on the same view finds a null tag and throws.
        this.root.setTag((Object)null);
        this.nameTv = (TextView)mapBindings[3];
        this.roleNameTv = (TextView)mapBindings[2];
        this.userAvatar = (RoundImageView)mapBindings[1];
        // Stores this binding on the view so it can be found from the view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this layout uses. The lock pairs with hasPendingBindings and
            // executeBindings, which read or reset the same field.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static ActorItemBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, such as a view from another
        // layout or one already bound here, with a RuntimeException that names the tag found.
        if (!"layout/podcast_detail_actor_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActorItemBinding(bindingComponent, view);
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
}
