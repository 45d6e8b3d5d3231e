/*
 * Maps the inflated fragment_challenge_container views into typed fields, so callers can reach the
 * two tab items, their badge texts and the pager directly. The constructor fills the fields from
 * mapBindings, marks the binding dirty and requests a rebind. No variables exist, so
 * executeBindings only clears the flag that invalidateAll and hasPendingBindings share under the
 * object's lock. bind checks the root's layout tag before it builds the binding.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.alredor.library.widget.tabstrip.ColorfulTabStripItem;
import com.voice.live.lispon.R;

/**
 * Binding for fragment_challenge_container: two tab items with their count badges over the page
 * pager. It holds no variables.
 */
public class ChallengeContainerBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings walks only this tree.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; every id view has the slot given here, below the count 6 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.my_inviter, 1);
        sViewsWithIds.put(R.id.my_inviter_tips, 2);
        sViewsWithIds.put(R.id.join_mine, 3);
        sViewsWithIds.put(R.id.join_mine_tips, 4);
        sViewsWithIds.put(R.id.content_vp, 5);
    }

    public final ViewPagerFixed contentVp;
    public final ColorfulTabStripItem joinMine;
    public final TextView joinMineTips;
    public final ColorfulTabStripItem myInviter;
    public final TextView myInviterTips;
    private final LinearLayout rootLayout;
    /**
     * -1 keeps every bit set until the constructor's invalidateAll replaces it with 0x1.
     */
    private long dirtyFlags = -1;

    public ChallengeContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.myInviter = (ColorfulTabStripItem) bindings[1];
        this.myInviterTips = (TextView) bindings[2];
        this.joinMine = (ColorfulTabStripItem) bindings[3];
        this.joinMineTips = (TextView) bindings[4];
        this.contentVp = (ViewPagerFixed) bindings[5];
        // Slot 0 is the root itself, and its layout tag is cleared once it has been mapped.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock pairs with the read-and-clear in executeBindings, so an invalidate that
                // lands during a pass leaves its bit set for the next pass.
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

    /**
     * The layout declares no variables, so every id is accepted and ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound to the views; a pass only clears the dirty flag.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flag is read and zeroed in one locked step, after which hasPendingBindings
            // returns false.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ChallengeContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one whose tag has been cleared, fails this check, and
        // bind throws with the tag it found.
        if (!"layout/fragment_challenge_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChallengeContainerBinding(bindingComponent, view);
    }
}
