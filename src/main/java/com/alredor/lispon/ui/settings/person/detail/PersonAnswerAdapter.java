/*
 * Feeds a person's answers to a RecyclerView, where the sort mode decides the source tag that rows
 * hand to the player, the view type and the layout. Modes 0 and 1 use AnswerViewHolder2 and any
 * other mode uses AnswerViewHolder. Lists are replaced with setAnswers or changed in place by
 * answer id or user id. While the adapter is attached to a RecyclerView, a repeating
 * TimelineUpdateTask is scheduled for it, and detaching cancels that task.
 */
package com.alredor.lispon.ui.settings.person.detail;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.config.TimelineUpdateTask;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PersonAnswerAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, RecommendAnswer> {

    /**
     * Writing this field directly leaves sourceTag unchanged; setSortMode keeps the two in step.
     */
    public int sortMode = 0;

    /**
     * Read by the row holders and passed to the player before playback starts.
     */
    private String sourceTag = "data_from_person_new";
    private ScheduledFuture refreshTask;
    private LifecycleOwner lifecycleOwner;
    /**
     * Only ever 1 here, since nothing in this class assigns it.
     */
    private int listType = 1;

    public PersonAnswerAdapter(Context context) {
        super(context);

        // Stays null when the context is not a LifecycleOwner, and is passed to every holder as it
        // is.
        if (context instanceof LifecycleOwner) {
            this.lifecycleOwner = (LifecycleOwner) context;
        }
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public int getListType() {
        return listType;
    }

    /**
     * Values other than 0, 1 and 2 change sortMode but keep the previous sourceTag.
     */
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        switch (sortMode) {
            case 0:
                sourceTag = "data_from_person_new";
                break;
            case 1:
                sourceTag = "data_from_person_hot";
                break;
            case 2:
                sourceTag = "data_from_person_question";
                break;
        }
    }

    public void setAnswers(List<RecommendAnswer> answers, int sort) {
        // The mode is set before the refresh, so getItemViewType already reports the new mode when
        // rows rebind.
        setSortMode(sort);
        this.items.clear();
        this.items.addAll(answers);
        notifyDataSetChanged();
    }

    /**
     * Updates only the first answer with a matching id and rebinds just that row.
     */
    public void updateListened(int id, boolean listened) {
        for (int i = 0; i < getItemCount(); i++) {
            RecommendAnswer ans = this.items.get(i);
            if (ans.id == id) {
                ans.listened = listened;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removes the first answer with a matching id and returns whether one was found. The whole
     * list is refreshed because the following positions shift.
     */
    public boolean removeAnswerById(long id) {
        boolean removed = false;
        for (int i = 0; i < getItemCount(); i++) {
            RecommendAnswer ans = this.items.get(i);
            if (ans.id == id) {
                this.items.remove(ans);
                notifyDataSetChanged();
                removed = true;
                break;
            }
        }
        return removed;
    }

    /**
     * Copies the signed-in user's profile into the first answer that user wrote and rebinds it;
     * nothing changes when no user or profile is available.
     */
    public void updateOwnerInfo() {
        for (int i = 0; i < getItemCount(); i++) {
            RecommendAnswer ans = this.items.get(i);
            Account user = AccountManager.getUser();
            if (user != null && ans != null && user.getUid() == ans.aUserId && user.userCenter != null) {
                ans.aUserNick = user.userCenter.userNick;
                ans.aIntroduction = user.userCenter.introduction;
                ans.aUserPortrait = user.userCenter.portrait;
                ans.aVoice = user.userCenter.myvoice;
                ans.aVoiceSeconds = user.userCenter.myvoiceLength;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void removeAnswersByUser(long userId) {
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove would cause inside a for-each loop. The refresh runs even when nothing was
        // removed.
        Iterator<RecommendAnswer> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            RecommendAnswer ans = iterator.next();
            if (ans.aUserId == userId) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void refreshAdapter(RecyclerView.Adapter adapter) {
        adapter.notifyDataSetChanged();
    }

    // The view type follows the sort mode: 0 new, 1 hot, 2 question.
    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, because it depends only on sortMode and not on position.
        return sortMode == 0 ? 0 : (sortMode == 1 ? 1 : 2);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // Must stay in step with newViewHolder: types 0 and 1 pair the question layout with
        // AnswerViewHolder2, and every other type pairs the item layout with AnswerViewHolder.
        switch (viewType) {
            case 0:
            case 1:
                return inflater.inflate(R.layout.adapter_person_answer_question, parent, false);
            default:
                return inflater.inflate(R.layout.adapter_person_answer_item, parent, false);
        }
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        switch (viewType) {
            case 0:
            case 1:
                return new AnswerViewHolder2(lifecycleOwner, itemView);
            default:
                return new AnswerViewHolder(lifecycleOwner, itemView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Runs first after 10 s and then every 5 s. Any earlier task is cancelled before a new
        // one is scheduled, so only one runs at a time.
        cancelRefresh();
        refreshTask = ThreadUtil.scheduleRepeating(new TimelineUpdateTask(recyclerView), 10, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancelling on detach stops the repeating task from continuing to work on a list that no
        // longer shows this adapter.
        cancelRefresh();
    }

    public void cancelRefresh() {
        if (refreshTask != null) {
            // Passing false lets a run already in progress finish without interruption; calling
            // this again on a cancelled task has no effect.
            refreshTask.cancel(false);
        }
    }
}
