/*
 * Snaps a RecyclerView so that the target child's centre lines up with the middle of the
 * container, with special cases at both ends. The first item is left in place when it already
 * touches the start edge. When the last item touches the end, the helper starts a smooth scroll
 * toward the second-to-last item and reports zero distance. attachToRecyclerView has to run before
 * any snap calculation, because the distance code reads adapter positions and the adapter from the
 * stored RecyclerView.
 */
package com.alredor.lispon.view.topic;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;

public class CenterSnapHelper extends LinearSnapHelper {

    /**
     * Both helpers are created on first use and then cached, so they stay bound to the layout
     * manager they were first built with.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    private RecyclerView recyclerView;


    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {

        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            // getVerticalHelper builds a horizontal OrientationHelper, so this measures along the
            // x axis.
            out[0] = calculateDistanceToCenter(targetView, getVerticalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            // getHorizontalHelper builds a vertical OrientationHelper, so this measures along the
            // y axis.
            out[1] = calculateDistanceToCenter(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // Stored before delegating so that calculateDistanceToCenter can look up adapter
        // positions; attaching null stores null here as well.
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    private int calculateDistanceToCenter(View targetView, OrientationHelper helper) {


        // The first adapter item already touching the start edge needs no move.
        if(helper.getDecoratedStart(targetView) == 0 && recyclerView.getChildAdapterPosition(targetView) == 0){
            return 0;
        }

        // 最后一个子View已贴住末端时，滚动到倒数第二个位置
        if((helper.getDecoratedEnd(targetView) == helper.getEndAfterPadding() &&
                recyclerView.getChildAdapterPosition(targetView) == recyclerView.getAdapter().getItemCount() -1)){
            // With a single item the position becomes -1 and no scroll is started; with five items
            // it targets index 3.
            int position = recyclerView.getAdapter().getItemCount() - 2;
            if(position < 0){
                return 0;
            }
            // Returning 0 after starting the scroll leaves the movement to smoothScrollToPosition
            // instead of the snap.
            recyclerView.smoothScrollToPosition(position);
            return 0;
        }


        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedEnd(targetView) - helper.getDecoratedStart(targetView)) / 2;

        // Example: with start padding 0 and end 1080, the container centre is 540, and a child
        // spanning 600 to 800 (centre 700) yields 160 pixels to scroll forward.
        final int containerCenter = (helper.getEndAfterPadding() - helper.getStartAfterPadding()) / 2;

        return childCenter - containerCenter;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {

        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }

        return horizontalHelper;

    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {

        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        return verticalHelper;

    }
}
