/*
 * Feeds a RecyclerView from one Object list that holds an optional leading row of recommended
 * users followed by answer rows. firstAnswerIndex, set by setData, marks where the answers begin,
 * and the update loops and range notices start there. Answers can be changed in place (the
 * listened flag, or the signed-in user's own profile), removed by author or id, or added at the
 * front or the end. Attaching to a RecyclerView starts a repeating TimelineUpdateTask, which
 * cancelExposureTask stops.
 */
package com.alredor.lispon.ui.search;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.config.TimelineUpdateTask;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SimpleUserInfo;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.library.utils.ThreadUtil;
import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RecommendAnswerAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {

    /**
     * Holds 0 when there is no user row and 1 when there is one. Only setData sets it, and since
     * removals touch only answers, the user row stays at index 0.
     */
    private int firstAnswerIndex;
    /**
     * Null unless the constructing context is a LifecycleOwner, and it is passed as is to each
     * AnswerViewHolder.
     */
    private LifecycleOwner lifecycleOwner;
    private TimelineUpdateTask exposureTracker;
    /**
     * Handle of the repeating task started in onAttachedToRecyclerView, kept so that
     * cancelExposureTask can cancel it.
     */
    private ScheduledFuture exposureTask;
    private String source;

    public RecommendAnswerAdapter(Context context, String source) {
        super(context);
        this.source = source;
        if (context instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) context;
        }
    }

    /**
     * The whole user list becomes a single row object, and each answer becomes its own row, so
     * answers must not be null. Example: 3 users and 5 answers give 6 rows with firstAnswerIndex
     * 1, while an empty user list gives 5 rows with firstAnswerIndex 0.
     */
    public void setData(List<SimpleUserInfo> list, List<RecommendAnswer> answers) {
        items.clear();
        if (list != null && list.size() > 0) {
            items.add(list);
        }
        // The answers start after the user row, or at row 0 when there is none.
        firstAnswerIndex = items.size();
        items.addAll(answers);
        notifyDataSetChanged();
    }

    /**
     * Casts each row from firstAnswerIndex onward to RecommendAnswer and stops at the first id
     * match, redrawing only that row.
     */
    public void updateListened(int aid, boolean listened) {
        for (int i = firstAnswerIndex; i < getItemCount(); i++) {
            RecommendAnswer answer = (RecommendAnswer) items.get(i);
            if (answer.id == aid) {
                answer.listened = listened;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Copies the signed-in user's current nick, introduction, portrait and voice fields into the
     * first answer written by that user and redraws that row. Because of the break, later answers
     * by the same user are left unchanged. Nothing happens when no one is signed in or the account
     * has no userCenter.
     */
    public void refreshCurrentUserAnswers() {
        for (int i = firstAnswerIndex; i < getItemCount(); i++) {
            RecommendAnswer answer = (RecommendAnswer) items.get(i);
            Account me = AccountManager.getUser();
            if (me != null && answer != null && me.getUid() == answer.aUserId && me.userCenter != null) {
                answer.aUserNick = me.userCenter.userNick;
                answer.aIntroduction = me.userCenter.introduction;
                answer.aUserPortrait = me.userCenter.portrait;
                answer.aVoice = me.userCenter.myvoice;
                answer.aVoiceSeconds = me.userCenter.myvoiceLength;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removes every answer whose author matches uid, and the user row survives because only
     * RecommendAnswer items are tested. The full refresh goes to the adapter passed in.
     */
    public void removeAnswersByUser(RecyclerView.Adapter adapter, long uid) {
        Iterator<Object> iterator = items.iterator();
        while (iterator.hasNext()) {
            Object type = iterator.next();
            if (type instanceof RecommendAnswer) {
                RecommendAnswer answer = (RecommendAnswer) type;
                if (answer.aUserId == uid) {
                    iterator.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Works like removeAnswersByUser but matches the answer id, and removes every match.
     */
    public void removeAnswerById(RecyclerView.Adapter adapter, long aid) {
        Iterator<Object> iterator = items.iterator();
        while (iterator.hasNext()) {
            Object type = iterator.next();
            if (type instanceof RecommendAnswer) {
                RecommendAnswer answer = (RecommendAnswer) type;
                if (answer.id == aid) {
                    iterator.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshAnswers() {
        notifyItemRangeChanged(firstAnswerIndex, getItemCount());
    }

    public void refreshAnswersOn(RecyclerView.Adapter adapter) {
        adapter.notifyItemRangeChanged(firstAnswerIndex, getItemCount());
    }

    /**
     * REFRESH inserts the new answers at the head of the answer section, right after the user row,
     * and any other action appends them. Example: with 6 rows and firstAnswerIndex 1, appending 4
     * answers gives 10 rows and an insertion notice for 4 items at position 10 - 4 = 6. Either way
     * a range change over the answers follows.
     */
    public void addAnswers(List<RecommendAnswer> answers, RequestAction action) {
        if (action == RequestAction.REFRESH) {
            items.addAll(firstAnswerIndex, answers);
            notifyItemRangeInserted(firstAnswerIndex, answers.size());
        } else {
            items.addAll(answers);
            notifyItemRangeInserted(items.size() - answers.size(), answers.size());
        }
        refreshAnswers();
    }

    // the user row, when there is one, holds the recommended users (type 34), the rest are answers (type 4)
    @Override
    public int getItemViewType(int position) {
        return position < firstAnswerIndex ? 34 : 4;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // Type 34 inflates the top-users strip, and every other type inflates an answer card.
        if (viewType == 34) {
            return inflater.inflate(R.layout.adapter_new_pop_top, parent, false);
        } else {
            return inflater.inflate(R.layout.adapter_home_answer_item, parent, false);
        }
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View view, int viewType) {
        if (viewType == 34) {
            return new TopUsersViewHolder(view);
        } else {
            return new AnswerViewHolder(lifecycleOwner, view, source);
        }
    }

    @Override
    public void onViewHolderRecycled(BaseAdapter2.ViewHolder holder) {
        // Lets the holder release its own state before the base adapter's recycle handling runs.
        holder.onRecycled();
        super.onViewHolderRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The tracker is given the RecyclerView it works on, and ThreadUtil runs it repeatedly on
        // a timer measured in seconds.
        exposureTracker = new TimelineUpdateTask(recyclerView);
        exposureTask = ThreadUtil.scheduleRepeating(exposureTracker, 10L, 5L, TimeUnit.SECONDS);
    }

    public void cancelExposureTask() {
        if (exposureTask != null) {
            // cancel(true) also interrupts a run that is in progress.
            exposureTask.cancel(true);
        }
    }

}
