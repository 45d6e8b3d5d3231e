/*
 * Binds a top-ranked row with a RelativeLayout root, an avatar, a nickname, an introduction, a
 * score, a divider and an ImageView held in rankImage. It uses the same id-to-slot table as the
 * plain ranking row: the root comes from its layout tag and the six children from slots 1 to 6.
 * The constructor stores them as public fields, attaches the binding and flags a rebind. No
 * variables are bound, so rebinding only clears flags, and bind() requires this layout's tag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class ItemVarankUserTopBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Slots 1 to 6 in view order; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.rank_num, 1);
        sViewsWithIds.put(R.id.portrait, 2);
        sViewsWithIds.put(R.id.userNick, 3);
        sViewsWithIds.put(R.id.introduction, 4);
        sViewsWithIds.put(R.id.score, 5);
        sViewsWithIds.put(R.id.separate_line, 6);
    }
    
    
    /**
     * Starts with all bits set so the first hasPendingBindings is true; guarded by the instance
     * lock.
     */
    private long mDirtyFlags = -1;
    
    public final TextView introduction;
    public final TextView score;
    /**
     * A plain View found by the separate_line id rather than an included binding.
     */
    public final View separateLine;
    public final RelativeLayout rootLayout;
    public final RoundImageView portrait;
    public final ImageView rankImage;
    public final TextView userNick;
    
    public ItemVarankUserTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the tagged root plus six views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.introduction = (android.widget.TextView) bindings[4];
        this.portrait = (com.alredor.library.widget.RoundImageView) bindings[2];
        // rankImage is read from slot 1 and cast to ImageView.
        this.rankImage = (android.widget.ImageView) bindings[1];
        this.score = (android.widget.TextView) bindings[5];
        this.separateLine = (android.view.View) bindings[6];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's layout tag is cleared; views found by id keep theirs.
        this.rootLayout.setTag(null);
        this.userNick = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only dirty bit, 0x1, requests a full rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and ignores the value.
        return true;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and zeroed in one locked step.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ItemVarankUserTopBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the tag is null or names a different layout.
        if (!"layout/item_varank_user_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVarankUserTopBinding(bindingComponent, view);
    }
    
    
}
