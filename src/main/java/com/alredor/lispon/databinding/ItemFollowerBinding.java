/*
 * Holds one follower row: portrait, nickname, follow button and separator, under a RelativeLayout
 * root, found by id in a single mapBindings call. No variable is bound. The flag that
 * invalidateAll sets is simply cleared by executeBindings. Callers write row data and handle the
 * button through the public fields.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class ItemFollowerBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four ids map to slots 1 to 4, so five slots are used with the root at 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.portrait, 1);
        sViewsWithIds.put(R.id.userNick, 2);
        sViewsWithIds.put(R.id.add_user, 3);
        sViewsWithIds.put(R.id.separate_line, 4);
    }
    // views
    public final com.alredor.lispon.view.UserFollowImageButton addUser;
    public final RoundImageView portrait;
    public final android.view.View separateLine;
    public final RelativeLayout mRoot;
    public final TextView userNick;

    private long dirtyFlags = -1L;
    public ItemFollowerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Slot 3 comes from id add_user and must be a UserFollowImageButton for the cast to
        // succeed.
        this.addUser = (com.alredor.lispon.view.UserFollowImageButton) bindings[3];
        this.portrait = (RoundImageView) bindings[1];
        // Slot 4 is kept as a plain View, so any view class under separate_line fits.
        this.separateLine = (android.view.View) bindings[4];
        this.mRoot = (RelativeLayout) bindings[0];
        // Clears the tag string that bind checks, so re-binding this view throws.
        this.mRoot.setTag(null);
        this.userNick = (TextView) bindings[2];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the pending marker, which the next pass only clears.
                dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if ( dirtyFlags != 0 ) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and keeps nothing.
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
            // Resetting inside the lock makes hasPendingBindings false from this point.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemFollowerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one already bound, fails here with a RuntimeException.
        if (!"layout/item_follower_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFollowerBinding(bindingComponent, view);
    }
}
