package com.alredor.lispon.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class FollowAnswerBinding extends android.a.j {
    private static final android.a.j.b_2 sIncludes = new android.a.j.b_2(6);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView arrowText;
    public final android.a.k chooseUserStub;
    public final EmptyRecyclerViewBinding emptyRecyclerView;
    public final ItemRecommendUserStickyHeadBinding stickyHead;
    private long mDirtyFlags = -1;
    private boolean mShowArrow;
    private final LinearLayout rootLayout;
    private final FrameLayout contentLayout;

    static {
        sIncludes.a(2, new String[]{"empty_recyclerview", "item_recommend_user_sticky_head"}, new int[]{3, 4}, new int[]{R.layout.empty_recyclerview, R.layout.item_recommend_user_sticky_head});
        sViewsWithIds.put(R.id.choose_user_layout, 5);
    }

    public FollowAnswerBinding(android.a.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = a(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.arrowText = (TextView) bindings[1];
        this.arrowText.setTag(null);
        this.chooseUserStub = new android.a.k((ViewStub) bindings[5]);
        this.chooseUserStub.a(this);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (FrameLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.emptyRecyclerView = (EmptyRecyclerViewBinding) bindings[3];
        b(this.emptyRecyclerView);
        this.stickyHead = (ItemRecommendUserStickyHeadBinding) bindings[4];
        b(this.stickyHead);
        a(root);
        d();
    }

    @Override
    public void d() {
        synchronized (this) {
            mDirtyFlags = 8;
        }
        this.emptyRecyclerView.d();
        this.stickyHead.d();
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.emptyRecyclerView.e()) {
            return true;
        }
        if (this.stickyHead.e()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean a(int variableId, Object variable) {
        boolean variableSet = true;
        if (25 == variableId) {
            setShowArrow((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShowArrow(boolean ShowArrow) {
        this.mShowArrow = ShowArrow;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        a(25);
        super.g();
    }

    @Override
    protected void c() {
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
            arrowTextAndroidDrawableTopAndroidDrawableArrowButtonNotSelectedAndroidDrawableArrowButtonSelectedAndroidDrawableArrowTextView = ShowArrow ? b(arrowText, R.drawable.follow_type_arrow_show) : b(arrowText, R.drawable.follow_type_arrow);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            android.a.a.c_2.b(this.arrowText, arrowTextAndroidDrawableTopAndroidDrawableArrowButtonNotSelectedAndroidDrawableArrowButtonSelectedAndroidDrawableArrowTextView);
        }
        a(this.emptyRecyclerView);
        a(this.stickyHead);
        if (chooseUserStub.b() != null) {
            a(this.chooseUserStub.b());
        }
    }

    public static FollowAnswerBinding bindView(View view, android.a.d_2 bindingComponent) {
        if (!"layout/ui_follow_answer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowAnswerBinding(bindingComponent, view);
    }
}
