/*
 * Gives each RecyclerView item one of three offset rectangles: one for items in the first row, one
 * for the last row and one for the rest. With a GridLayoutManager the rows come from the span
 * count; any other layout manager treats each item as its own row.
 */
package com.alredor.lispon.ui;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private Rect firstRect;
    private Rect lastRect;
    private Rect middleRect;

    public SpacingItemDecoration(Rect firstRect, Rect lastRect, Rect middleRect) {
        this.firstRect = firstRect;
        this.lastRect = lastRect;
        this.middleRect = middleRect;
        // A null rect becomes an empty Rect, so those items get zero offsets.
        if (this.firstRect == null) {
            this.firstRect = new Rect();
        }
        if (this.lastRect == null) {
            this.lastRect = new Rect();
        }
        if (this.middleRect == null) {
            this.middleRect = new Rect();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter.getItemCount();
        int position = parent.getChildAdapterPosition(view);
        boolean isFirst = false;
        boolean isLast = false;
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            int mod = 0;
            isFirst = position < spanCount;
            // Example with span 3: 7 items gives mod 1, so only position 6 is last; 6 items gives
            // mod 0, so positions 3 to 5 are last.
            mod = itemCount % spanCount;

            // the last row holds either a full span or the remainder
            if (mod == 0) {
                isLast = position >= (itemCount - spanCount);
            } else {
                isLast = position >= (itemCount - mod);
            }
        } else {
            isFirst = position == 0;
            isLast = position == (itemCount - 1);
        }

        // First wins over last, so when everything fits in one row every item uses firstRect.
        Rect rect = isFirst ? firstRect : (isLast ? lastRect : middleRect);

        outRect.top = rect.top;
        outRect.left = rect.left;
        outRect.right = rect.right;
        outRect.bottom = rect.bottom;
    }

}
