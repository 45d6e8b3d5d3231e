/*
 * Item decoration for a horizontal list. The first item gets the full edge spacing on its left,
 * the last item gets it on its right, and every inner gap is split in half between its two
 * neighbours. For example, with edge 12 and inner 8, item 0 gets left 12 and right 4, a middle
 * item gets 4 and 4, and the last item gets 4 and 12.
 */
package com.alredor.lispon.ui.home.card;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {

  private int edgeSpacing;
  private int innerSpacing;

  public HorizontalSpaceDecoration(int edgeSpacing, int innerSpacing) {
    this.edgeSpacing = edgeSpacing;
    this.innerSpacing = innerSpacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    RecyclerView.Adapter adapter = parent.getAdapter();
    // Without an adapter, count stays -1, so no position can equal count - 1 and the last-item
    // branch is never taken.
    int count = -1;
    if (adapter != null) {
      count = adapter.getItemCount();
    }
    final int position = parent.getChildViewHolder(view).getAdapterPosition();
    // A view that has no adapter position, such as one being removed, gets no offset.
    if (position == -1) {
      return;
    }
    // A single-item list takes this branch only, so it gets the edge spacing on the left and half
    // the inner spacing on the right.
    if (position == 0) {
      outRect.left = edgeSpacing;
      outRect.right = innerSpacing / 2;
    } else if (position == count - 1) {
      outRect.right = edgeSpacing;
      outRect.left = innerSpacing / 2;
    } else {
      outRect.left = innerSpacing / 2;
      outRect.right = innerSpacing / 2;
    }
  }
}
