/*
 * RecyclerView adapter over a list of mixed items, where every row is an AnswerViewHolder built
 * from adapter_home_answer_item with the screen's source key and, if the context is a
 * LifecycleOwner, that owner. Answers are added at the front or the back depending on the request
 * action, and are removed by id or by author; every change triggers a full data-set notification.
 * Attaching to a RecyclerView starts a repeating TimelineUpdateTask on that view, which keeps
 * running until stopRefreshTask cancels it.
 */
package com.alredor.lispon.ui.search;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.config.TimelineUpdateTask;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RecommendAnswerAdapter2 extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {
    private ScheduledFuture refreshTask;
    private TimelineUpdateTask statsUpdater;
    private LifecycleOwner lifecycleOwner;
    private String source;

    public RecommendAnswerAdapter2(Context context, String source) {
        super(context);
        this.source = source;
        // A context that is not a LifecycleOwner leaves lifecycleOwner null, and view holders are
        // then built with null.
        if (context instanceof LifecycleOwner) {
            this.lifecycleOwner = (LifecycleOwner) context;
        }

    }

    public void refreshView() {
        notifyDataSetChanged();
    }

    /**
     * Notifies the given adapter rather than this one, so a wrapping adapter can be refreshed as a
     * whole.
     */
    public void notifyItemsChanged(RecyclerView.Adapter adapter) {
        adapter.notifyDataSetChanged();
    }

    public void addAnswers(List<RecommendAnswer> answers, RequestAction action) {
        // REFRESH puts the new answers above the existing ones; any other action appends them.
        if (action == RequestAction.REFRESH) {
            this.items.addAll(0, answers);
        } else {
            this.items.addAll(answers);
        }
        refreshView();
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.adapter_home_answer_item, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        return new AnswerViewHolder(lifecycleOwner, itemView, source);
    }

    @Override
    public void onViewHolderRecycled(ViewHolder holder) {
        // Holder cleanup runs before the base class's recycling.
        holder.onRecycled();
        super.onViewHolderRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // start update ui
        statsUpdater = new TimelineUpdateTask(recyclerView);
        refreshTask = ThreadUtil.scheduleRepeating(statsUpdater, 10L, 5L, TimeUnit.SECONDS);
    }

    public void stopRefreshTask() {
        if (refreshTask != null) {
            // Passing true allows a run already in progress to be interrupted.
            refreshTask.cancel(true);
        }
    }

    public void removeAnswerById(RecyclerView.Adapter adapter, long answerId) {
        // Iterator.remove allows deletion during the loop without a
        // ConcurrentModificationException; every matching answer is removed and items that are not
        // answers are skipped.
        Iterator<Object> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            Object i = iterator.next();
            if (i instanceof RecommendAnswer) {
                RecommendAnswer answer = (RecommendAnswer) i;
                if (answer.id == answerId) {
                    iterator.remove();
                }
            }
        }
        // The passed adapter is notified, so the caller can refresh a wrapping adapter.
        adapter.notifyDataSetChanged();
    }

    public void removeAnswersByUser(RecyclerView.Adapter adapter, long userId) {
        Iterator<Object> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            Object i = iterator.next();
            if (i instanceof RecommendAnswer) {
                RecommendAnswer answer = (RecommendAnswer) i;
                // Matching on aUserId removes every answer written by that user.
                if (answer.aUserId == userId) {
                    iterator.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
