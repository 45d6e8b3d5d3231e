/*
 * Binds the follow answer screen and carries one variable, showArrow, which picks the top drawable
 * of arrowText. setShowArrow, or setVariable on its behalf, stores the flag, sets dirty bit 4 and
 * requests a rebind. executeBindings then reads and clears mDirtyFlags and applies the matching
 * drawable when bit 4 or bit 8 is set. It also drives the empty recycler view and sticky head
 * includes, and the binding of the choose-user stub once that stub has been inflated.
 */
package com.alredor.lispon.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class FollowAnswerBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView arrowText;
    public final android.databinding.ViewStubProxy chooseUserStub;
    public final EmptyRecyclerViewBinding emptyRecyclerView;
    public final ItemRecommendUserStickyHeadBinding stickyHead;
    private long mDirtyFlags = -1;
    /**
     * Defaults to false, so the first pass shows the follow_type_arrow drawable.
     */
    private boolean mShowArrow;
    private final LinearLayout rootLayout;
    private final FrameLayout contentLayout;

    static {
        // contentLayout at slot 2 holds the empty recycler view (slot 3) and the sticky head (slot
        // 4).
        sIncludes.setIncludes(2, new String[]{"empty_recyclerview", "item_recommend_user_sticky_head"}, new int[]{3, 4}, new int[]{R.layout.empty_recyclerview, R.layout.item_recommend_user_sticky_head});
        // The choose-user stub is the only id lookup, at slot 5.
        sViewsWithIds.put(R.id.choose_user_layout, 5);
    }

    public FollowAnswerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.arrowText = (TextView) bindings[1];
        // arrowText is reached through its tag at slot 1 because the binding sets its drawable;
        // that tag is cleared after mapping.
        this.arrowText.setTag(null);
        this.chooseUserStub = new android.databinding.ViewStubProxy((ViewStub) bindings[5]);
        // Linking the stub to this binding lets the binding of the layout it inflates join this
        // binding's passes.
        this.chooseUserStub.setContainingBinding(this);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (FrameLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.emptyRecyclerView = (EmptyRecyclerViewBinding) bindings[3];
        setContainedBinding(this.emptyRecyclerView);
        this.stickyHead = (ItemRecommendUserStickyHeadBinding) bindings[4];
        setContainedBinding(this.stickyHead);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 marks a full invalidation, which makes executeBindings recompute the arrow
            // drawable.
            mDirtyFlags = 8;
        }
        this.emptyRecyclerView.invalidateAll();
        this.stickyHead.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.emptyRecyclerView.hasPendingBindings()) {
            return true;
        }
        if (this.stickyHead.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 25 is routed to setShowArrow and any other id returns false. The value is unboxed, so
        // a null or non-Boolean object throws.
        if (25 == variableId) {
            setShowArrow((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShowArrow(boolean ShowArrow) {
        // The value is stored before the bit is set and the rebind requested, so the next pass
        // reads it.
        this.mShowArrow = ShowArrow;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        // Notifies observers of property 25 before scheduling the rebind.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean ShowArrow = this.mShowArrow;
        Drawable arrowTextAndroidDrawableTopAndroidDrawableArrowButtonNotSelectedAndroidDrawableArrowButtonSelectedAndroidDrawableArrowTextView = null;
        // 0x4 marks a showArrow change, 0x8 a full invalidation
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (ShowArrow) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // For example, after construction the flags hold 8 and mShowArrow is false, which
            // gives follow_type_arrow. After setShowArrow(true) the flags hold 4, and
            // follow_type_arrow_show is chosen.
            arrowTextAndroidDrawableTopAndroidDrawableArrowButtonNotSelectedAndroidDrawableArrowButtonSelectedAndroidDrawableArrowTextView = ShowArrow ? getDrawableFromResource(arrowText, R.drawable.follow_type_arrow_show) : getDrawableFromResource(arrowText, R.drawable.follow_type_arrow);
        }
        // Without those bits the drawable is left untouched, so a pass caused only by the includes
        // keeps the arrow as it was.
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.arrowText, arrowTextAndroidDrawableTopAndroidDrawableArrowButtonNotSelectedAndroidDrawableArrowButtonSelectedAndroidDrawableArrowTextView);
        }
        executeBindingsOn(this.emptyRecyclerView);
        executeBindingsOn(this.stickyHead);
        // The stub has a binding only after it has been inflated, so before that nothing runs for
        // it.
        if (chooseUserStub.getBinding() != null) {
            executeBindingsOn(this.chooseUserStub.getBinding());
        }
    }

    public static FollowAnswerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws, naming the tag found, unless the root is tagged for this layout.
        if (!"layout/ui_follow_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowAnswerBinding(bindingComponent, view);
    }
}
