/*
 * Binds the item_recommend_user layout, which pulls in three other layouts: a sticky head and a
 * placeholder line under the root, and an item_user inside an inner LinearLayout. The constructor
 * maps seven slots, registers each included binding as a child and invalidates all. Invalidation,
 * pending checks and rebind passes are each forwarded to the three children in one fixed order,
 * because this binding has nothing of its own to set.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alredor.library.widget.SelectAllTextView;
import com.voice.live.lispon.R;

public class ItemRecommendUserBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final PlaceholderLineBinding placeholderLine;
    public final View separateLine;
    public final ItemRecommendUserStickyHeadBinding stickyHead;
    public final SelectAllTextView userCb;
    public final ItemUserBinding itemUser;

    public final LinearLayout recommendContainer;
    private final LinearLayout mRootView;
    private long mDirtyFlags = -1L;

    public ItemRecommendUserBinding(DataBindingComponent bindingComponent, View root) {
        // Passes three as the local field count to the base class.
        super(bindingComponent, root, 3);
        // Slots: 0 root, 1 recommendContainer, 2 stickyHead, 3 itemUser, 4 placeholderLine, 5
        // userCb and 6 separateLine.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mRootView = (LinearLayout)bindings[0];
        this.mRootView.setTag(null);
        this.placeholderLine = (PlaceholderLineBinding)bindings[4];
        setContainedBinding(this.placeholderLine);
        this.separateLine = (View)bindings[6];
        this.stickyHead = (ItemRecommendUserStickyHeadBinding)bindings[2];
        setContainedBinding(this.stickyHead);
        // The container has no entry in the id table, so mapBindings finds it by its binding tag;
        // it holds the item_user include.
        this.recommendContainer=(LinearLayout)bindings[1];


        // Clears that binding tag after mapping, as is done for the root.
        this.recommendContainer.setTag(null);
        this.userCb = (SelectAllTextView)bindings[5];
        this.itemUser = (ItemUserBinding)bindings[3];
        setContainedBinding(this.itemUser);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 8 is bit 3, one above the three local field slots passed to super; any nonzero value
            // makes hasPendingBindings true.
            this.mDirtyFlags = 8L;
        }
        // Each included binding is invalidated too, so a full refresh reaches all three.
        this.stickyHead.invalidateAll();
        this.itemUser.invalidateAll();
        this.placeholderLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Checks the children in order and stops at the first one with pending work.
        return this.stickyHead.hasPendingBindings() || this.itemUser.hasPendingBindings() || this.placeholderLine.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Children run in the order sticky head, user item, placeholder line, after this binding's
        // own flags are reset.
        executeBindingsOn(this.stickyHead);
        executeBindingsOn(this.itemUser);
        executeBindingsOn(this.placeholderLine);
    }

    public static ItemRecommendUserBinding bind(View view, DataBindingComponent bindingComponent) {
        if(!"layout/item_recommend_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemRecommendUserBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root (slot 0) includes the sticky head into slot 2 and the placeholder line into
        // slot 4.
        sIncludes.setIncludes(0, new String[]{"item_recommend_user_sticky_head", "placeholder_line"}, new int[]{2, 4}, new int[]{R.layout.item_recommend_user_sticky_head, R.layout.placeholder_line});
        // The inner container (slot 1) includes item_user into slot 3.
        sIncludes.setIncludes(1, new String[]{"item_user"}, new int[]{3}, new int[]{R.layout.item_user});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_cb, 5);
        sViewsWithIds.put(R.id.separate_line, 6);
    }
}
