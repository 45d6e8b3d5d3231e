/*
 * Answers whether a pull at a given point may start a refresh or a load-more. A view passes only
 * when it cannot scroll further in that direction. For a group, the answer comes from the child
 * under the point, found by isTransformedTouchPointInView and followed recursively down the tree.
 * canScrollUp and canScrollDown give the test for a single view. The PointF is shifted into each
 * child's coordinates on the way down and shifted back afterwards.
 */
package com.scwang.smartrefresh.layout.util;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class ScrollBoundaryUtil {
    /**
     * False when a visible target can still scroll up. Otherwise it descends into the topmost
     * child under point; with no point, or a non-group, the answer is true.
     */
    public static boolean canRefresh(View target, PointF point) {
        // The target's own scroll is checked before its children, so a scrollable list blocks
        // refresh even when the child under the finger is at its top.
        if (canScrollUp(target) && target.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (!(target instanceof ViewGroup) || point == null) {
            return true;
        }
        ViewGroup viewGroup = (ViewGroup) target;
        int count = viewGroup.getChildCount();
        PointF childPoint = new PointF();
        // Children are scanned from the highest index, the one drawn on top, and only the first
        // hit is followed.
        for (int i = count; i > 0; i--) {
            View child = viewGroup.getChildAt(i - 1);
            if (isTransformedTouchPointInView(viewGroup, child, point.x, point.y, childPoint)) {
                // E.g. point (50, 80) and a child at left 30, top 20 in an unscrolled parent: the
                // offset is (-30, -20), so the child is tested at (20, 60).
                point.offset(childPoint.x, childPoint.y);
                boolean res = canRefresh(child, point);
                // The offset is undone so the caller's point comes back unchanged.
                point.offset(-childPoint.x, -childPoint.y);
                return res;
            }
        }
        // No child under the point means nothing can block, so the pull is allowed.
        return true;
    }

    /**
     * Downward counterpart: false when a visible target can scroll down. Children are scanned in
     * index order, and when SmartUtil.isScrollableView(target) is true the target is treated as a leaf.
     */
    public static boolean canLoadmore(View target, PointF point, boolean isContentView) {
        if (canScrollDown(target) && target.getVisibility() == View.VISIBLE) {
            return false;
        }
        // The children of a view that SmartUtil reports as scrollable are not searched.
        if (!(target instanceof ViewGroup) || point == null || SmartUtil.isScrollableView(target)) {
            // For a non-content view the result is whether it can still scroll up.
            return isContentView ? true : canScrollUp(target);
        }
        ViewGroup viewGroup = (ViewGroup) target;
        int count = viewGroup.getChildCount();
        PointF childPoint = new PointF();
        // Unlike canRefresh, the lowest index wins when children overlap.
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (isTransformedTouchPointInView(viewGroup, child, point.x, point.y, childPoint)) {
                point.offset(childPoint.x, childPoint.y);
                boolean res = canLoadmore(child, point, isContentView);
                point.offset(-childPoint.x, -childPoint.y);
                return res;
            }
        }
        return isContentView ? true : canScrollUp(target);
    }

    public static boolean canScrollUp(View v) {
        // canScrollVertically needs API 14, so older versions inspect scroll state by hand.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (!(v instanceof AbsListView)) {
                return v.getScrollY() > 0;
            }
            AbsListView absListView = (AbsListView) v;
            ViewGroup group = (ViewGroup) v;
            // A list counts as scrolled when the first visible position is past 0 or the first
            // child's top sits above the top padding.
            return group.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || group.getChildAt(0).getTop() < v.getPaddingTop());
        }
        // A negative direction asks whether the content can still move toward its top.
        return v.canScrollVertically(-1);
    }

    public static boolean canScrollDown(View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (!(v instanceof AbsListView)) {
                return v.getScrollY() < 0;
            }
            AbsListView absListView = (AbsListView) v;
            ViewGroup app = (ViewGroup) v;
            int childCount = app.getChildCount();
            return childCount > 0 && (absListView.getLastVisiblePosition() < childCount + (-1) || app.getChildAt(childCount + (-1)).getBottom() > v.getPaddingBottom());
        }
        // A positive direction asks the same about the bottom end.
        return v.canScrollVertically(1);
    }

    /**
     * Maps a point from parent into child coordinates. E.g. parentX 50, parent scrollX 0, child
     * left 30 gives child x 20 and childPoint.x -30. Invisible children never match.
     */
    public static boolean isTransformedTouchPointInView(View parent, View child, float parentX, float parentY, PointF childPoint) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] point = {parentX, parentY};
        // Adding the parent's scroll puts the point in the parent's content space before the
        // child's position is subtracted.
        point[0] = point[0] + (parent.getScrollX() - child.getLeft());
        point[1] = point[1] + (parent.getScrollY() - child.getTop());
        // Left and top edges are inclusive, right and bottom exclusive.
        boolean isInsideChild = point[0] >= 0.0f && point[1] >= 0.0f && point[0] < ((float) child.getWidth()) && point[1] < ((float) child.getHeight());
        if (isInsideChild && childPoint != null) {
            // childPoint holds only the shift, not the new point, so callers apply it with offset.
            childPoint.set(point[0] - parentX, point[1] - parentY);
        }
        return isInsideChild;
    }
}
