/*
 * Sizes a single row in two passes over the children that are not GONE. onMeasure finds the last
 * such child through getEndChild and measures it against the full width. It then measures the rest
 * in child order, each against what the padding, the end child and the earlier children have left.
 * The row's width is that running sum and its height is the tallest child's. onLayout then places
 * every child left to right in child order at its measured width, centred in the inner height.
 * Both passes read margins through MarginLayoutParams, which the layout-param overrides guarantee.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row whose last child follows the others but is never pushed out: the last child (e.g. a like
 * count after a comment) is measured first, and the children before it share only the width it
 * leaves. A short comment keeps the count right beside it; a long one wraps before the count.
 * Children are centred vertically.
 */
public class ConstrainEndLayout extends ViewGroup {

    public ConstrainEndLayout(Context context) {
        this(context, null);
    }

    public ConstrainEndLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstrainEndLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scans from the back, so trailing GONE children are skipped. Returns null when every child is
     * GONE or there are none; onMeasure then measures only the others.
     */
    private View getEndChild() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getVisibility() != GONE) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View end = getEndChild();
        int used = getPaddingLeft() + getPaddingRight();
        int height = 0;
        if (end != null) {
            // Measured with only the padding counted as used, so it gets its full wanted width
            // first. For example, a 300px row with no padding and a 60px end child leaves 240px
            // for the rest.
            measureChildWithMargins(end, widthMeasureSpec, used, heightMeasureSpec, 0);
            used += widthWithMargins(end);
            height = heightWithMargins(end);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == end || child.getVisibility() == GONE) {
                continue;
            }
            // widthUsed grows with each child, so a child before the end one is offered only what
            // the padding, the end child and the children before it have left.
            measureChildWithMargins(child, widthMeasureSpec, used, heightMeasureSpec, 0);
            used += widthWithMargins(child);
            height = Math.max(height, heightWithMargins(child));
        }
        height += getPaddingTop() + getPaddingBottom();
        // used can go past the offered width when children have fixed sizes. resolveSize caps it
        // at an AT_MOST size, and an EXACTLY size replaces it.
        setMeasuredDimension(resolveSize(Math.max(used, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int innerTop = getPaddingTop();
        int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
        // The end child is last in the child order, so laying out in order puts it after the rest.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            // Centres the margin box in the inner height. With a 100px inner height and a 40px
            // child without margins, the child starts 30px below the top padding.
            int childTop = innerTop + lp.topMargin + (innerHeight - heightWithMargins(child)) / 2;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // Steps by the margins as well, so a right margin on one child becomes space before
            // the next.
            left += widthWithMargins(child);
        }
    }

    private static int widthWithMargins(View child) {
        // This cast is why checkLayoutParams accepts only MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int heightWithMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Keeps the margins when the given params carry them. Otherwise only width and height are
        // copied, and the margins start at zero.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
