/*
 * Refreshes answer statistics for the timeline rows that are on screen. run reads the RecyclerView
 * through a weak reference and gets the first and last visible positions from a
 * LinearLayoutManager or a one-span StaggeredGridLayoutManager. It widens short ranges with
 * computeVisibleRange and passes the range to loadAnswerInfos. loadAnswerInfos asks the adapter,
 * which must be an ItemProvider, for each item and sends one getQaInfoAnswerData request per
 * RecommendAnswer. Each successful reply is stamped with the pass's start time and stored in
 * HomeDataCache. Other layouts, no visible rows or a collected view only produce a log entry.
 */
package com.alredor.lispon.config;

import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.alredor.library.utils.Logger;
import com.alredor.library.widget.ItemProvider;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;

import java.lang.ref.WeakReference;

public class TimelineUpdateTask implements Runnable {
    /**
     * Held weakly so a pending task does not keep a destroyed view and its adapter from being
     * collected. run checks it before doing any work.
     */
    private WeakReference<RecyclerView> viewRef = null;

    public TimelineUpdateTask(RecyclerView recycleView) {
        viewRef = new WeakReference<>(recycleView);
    }


    @Override
    public void run() {
        if (viewRef.get() != null) {
            final RecyclerView.LayoutManager layoutManager = viewRef.get().getLayoutManager();
            final RecyclerView.Adapter adapter = viewRef.get().getAdapter();
            // The adapter type is checked before the layout manager, so a wrong adapter throws
            // even when nothing would be loaded.
            if (!(adapter instanceof ItemProvider)) {
                throw new IllegalArgumentException("The adapter must be the implements the ItemInterface");
            }
            ItemProvider itemProvider = (ItemProvider) adapter;
            if (layoutManager != null) {
                // GridLayoutManager extends LinearLayoutManager, so this branch must stay ahead of
                // the linear one, or grids would be treated as plain lists.
                if (layoutManager instanceof GridLayoutManager) {
                    Logger.info("UpdateTimeLineTask", "GridLayoutManager is not supported now.");
                } else if (layoutManager instanceof LinearLayoutManager) {
                    Logger.info("UpdateTimeLineTask", "LinearLayoutManager");
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // Either position is RecyclerView.NO_POSITION when no row is on screen, for
                    // example when the adapter is empty.
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                        Logger.info("UpdateTimeLineTask", "there is no visible item now");
                    } else {
                        int[] positions = computeVisibleRange(firstVisibleItemPosition, lastVisibleItemPosition, adapter.getItemCount());

                        Logger.info("UpdateTimeLineTask", "current visible position is %d and %d", positions[0], positions[1]);
                        loadAnswerInfos(itemProvider, positions[0], positions[1]);
                    }

                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) layoutManager;
                    int spanCount = lm.getSpanCount();
                    // 暂时只适配列数为1
                    if (spanCount == 1) {
                        // Each of these calls fills one slot per span, and the span count was
                        // checked to be one, so a single-entry array is enough.
                        int[] firstVisibleItemPositions = new int[1];
                        lm.findFirstVisibleItemPositions(firstVisibleItemPositions);

                        int[] lastVisibleItemPositions = new int[1];
                        lm.findLastVisibleItemPositions(lastVisibleItemPositions);
                        if (firstVisibleItemPositions[0] == RecyclerView.NO_POSITION || lastVisibleItemPositions[0] == RecyclerView.NO_POSITION) {
                            Logger.info("UpdateTimeLineTask", "there is no visible item now");
                        } else {
                            int[] positions = computeVisibleRange(firstVisibleItemPositions[0], lastVisibleItemPositions[0], adapter.getItemCount());
                            Logger.info("UpdateTimeLineTask", "current visible position is %d and %d", positions[0], positions[1]);
                            loadAnswerInfos(itemProvider, positions[0], positions[1]);
                        }
                    } else {
                        Logger.info("UpdateTimeLineTask", "for StaggeredGridLayoutManager,only support which span count is one");
                    }
                } else {
                    Logger.info("UpdateTimeLineTask", "unknown layout..");
                }
            }
        } else {
            Logger.warn("UpdateTimeLineTask", "the recycleview has been destroy...");
        }
    }


    /**
     * Covers firstVisible to lastVisible inclusive. Each reply is handled by its own anonymous
     * callback, which writes into HomeDataCache.
     */
    private void loadAnswerInfos(ItemProvider itemProvider, int firstVisible, int lastVisible) {
        // Captured once before the loop, so every reply from this pass gets the same
        // lastUpdateTime: the moment the requests began, not when each reply came back.
        final long startTime = SystemClock.elapsedRealtime();
        for (int i = firstVisible; i <= lastVisible; i++) {
            Object item = itemProvider.getItem(i);
            if (item instanceof RecommendAnswer) {
                RecommendAnswer answer = (RecommendAnswer) item;
                RemoteApi.getQaInfoAnswerData(answer.id, new AccountCallback<LspResponse<AnswerDataInfo>>() {

                    @Override
                    public void onCallback(LspResponse<AnswerDataInfo> response) {
                        handleAnswerInfo(response);
                    }

                    @Override
                    public void onError(int code, int errorType) {
                        Logger.debug("UpdateTimeLineTask", "load data info failed, error type is %d", errorType);
                    }

                    public void handleAnswerInfo(LspResponse<AnswerDataInfo> response) {
                        // Failed replies, or replies without data, leave HomeDataCache untouched.
                        if (response.isSuccess() && response.data != null) {
                            Logger.info("UpdateTimeLineTask", "data info is %s", response.data.toString());
                            response.data.lastUpdateTime = startTime;
                            HomeDataCache.getInstance().updateAnswerDataInfo(response.data);
                        }
                    }
                });
            } else {
                Logger.info("UpdateTimeLineTask", "current class is %s", item.getClass().toString());
            }
        }
    }

    /**
     * If the rows are five or more apart, the range is kept as is; a shorter range is widened by
     * two rows on each side and clamped to the adapter. Example: first 3, last 5, itemCount 7
     * gives diff 2, end 7 clamped to 6 and start 1, so rows 1 to 6 are loaded. First 0, last 6
     * gives diff 6, and the range stays 0 to 6.
     */
    private int[] computeVisibleRange(int firstVisiblePosition, int lastVisiblePosition, int itemCount) {
        int first, end;
        int[] positions = new int[2];
        int diff = lastVisiblePosition - firstVisiblePosition;
        if (diff >= 5) {
            positions[0] = firstVisiblePosition;
            positions[1] = lastVisiblePosition;
        } else {
            end = lastVisiblePosition + 2;
            if (end > itemCount - 1) {
                end = itemCount - 1;
            }

            first = firstVisiblePosition - 2;
            if (first < 0) {
                first = 0;
            }
            positions[0] = first;
            positions[1] = end;
        }
        return positions;
    }

}
