/*
 * Binds a ranking row with a RelativeLayout root, a rank number, an avatar, a nickname, an
 * introduction, a score and a divider view. The root is found by its layout tag, and the six
 * children are found through the id table in slots 1 to 6. The constructor stores them as public
 * fields, attaches the binding and flags a rebind. No variables are bound, so executeBindings only
 * clears the dirty flags, and bind() rejects views without this layout's tag.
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

public class ItemVarankUserBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Slots 1 to 6 in view order; slot 0 belongs to the root.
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
     * All bits set at start so a pending rebind is reported until executeBindings first runs;
     * guarded by the instance lock.
     */
    private long mDirtyFlags = -1;
    
    public final TextView introduction;
    public final TextView score;
    /**
     * A plain View found by the separate_line id, not a nested binding.
     */
    public final View separateLine;
    public final RelativeLayout rootLayout;
    public final RoundImageView portrait;
    public final TextView rankNum;
    public final TextView userNick;
    
    public ItemVarankUserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the tagged root plus six views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.introduction = (android.widget.TextView) bindings[4];
        this.portrait = (com.alredor.library.widget.RoundImageView) bindings[2];
        this.rankNum = (android.widget.TextView) bindings[1];
        this.score = (android.widget.TextView) bindings[5];
        this.separateLine = (android.view.View) bindings[6];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root's layout tag is cleared; the children found by id keep their tags.
        this.rootLayout.setTag(null);
        this.userNick = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 alone marks a full rebind.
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
        // True for every id; nothing is stored.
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
            // Flags are taken and reset under one lock so a concurrent invalidation is kept.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ItemVarankUserBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws rather than producing a binding.
        if (!"layout/item_varank_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVarankUserBinding(bindingComponent, view);
    }
    
    
}
