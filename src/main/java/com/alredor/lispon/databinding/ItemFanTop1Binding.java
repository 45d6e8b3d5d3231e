/*
 * Exposes the top-ranked entry's views: a law text, portrait, nickname and score under a
 * LinearLayout root, all found by id. No data expression is bound. The dirty flag set by
 * invalidateAll is therefore just cleared in executeBindings. bind is the checked way to wrap an
 * inflated view of this layout.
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

public class ItemFanTop1Binding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four ids take slots 1 to 4, so five slots are allocated with the root at 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.law, 1);
        sViewsWithIds.put(R.id.portrait, 2);
        sViewsWithIds.put(R.id.userNick, 3);
        sViewsWithIds.put(R.id.score, 4);
    }
    // views
    public final TextView law;
    private final LinearLayout mRoot;
    public final RoundImageView portrait;
    public final TextView score;
    public final TextView userNick;

    private long dirtyFlags = -1L;
    public ItemFanTop1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // The id law gives slot 1, and each field below reads the slot its id received above.
        this.law = (TextView) bindings[1];
        this.mRoot = (LinearLayout) bindings[0];
        // Clearing the root's tag means this view cannot pass bind's tag test again.
        this.mRoot.setTag(null);
        this.portrait = (RoundImageView) bindings[2];
        this.score = (TextView) bindings[4];
        this.userNick = (TextView) bindings[3];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the pending marker, and the scheduled pass only resets it.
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
        // Every id is answered with true, and nothing is stored.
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
            // Locked take-and-reset, so a concurrent invalidateAll is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemFanTop1Binding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag differs from this layout's string, including one cleared by an
        // earlier construction.
        if (!"layout/item_fan_top1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFanTop1Binding(bindingComponent, view);
    }
}
