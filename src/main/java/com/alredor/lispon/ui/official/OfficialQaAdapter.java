/*
 * Backs the official Q&A screen's list. Its items hold an optional pinned OfficialQA at index 0,
 * followed by RecommendAnswer rows. View type 0 marks the header and 1 marks an answer, and the
 * type chooses both the layout and the holder. answerStart marks the first answer index and bounds
 * the scans that update answers in place. The header's tabs switch the hosting activity's sort and
 * the dataSourceTag that answer rows pass to the player, and while attached a repeating
 * TimelineUpdateTask runs until stopRefresh cancels it.
 */
package com.alredor.lispon.ui.official;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.library.widget.tabstrip.ColorfulTabStripItem;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.config.TimelineUpdateTask;
import com.alredor.lispon.databinding.ItemOfficialQaBinding;
import com.alredor.lispon.datasource.model.OfficialQA;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.qamanager.AnswerQuestionActivity;
import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class OfficialQaAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {

    /**
     * Kept so that setAnswers can put the question back at the front after clearing items.
     */
    private OfficialQA pinnedQa;
    /**
     * The index of the first answer: 1 once a pinned question is set, otherwise 0.
     */
    private int answerStart = 0;
    /**
     * The playback source tag. It starts on the newest sort and follows the header tabs.
     */
    private String dataSourceTag = "data_from_official_new";
    private OfficialQaActivity activity;
    private ScheduledFuture refreshTask;
    private int listenFrom;

    /**
     * The context must be an OfficialQaActivity, or the cast fails. The header's tabs and answer
     * button call into that activity.
     */
    public OfficialQaAdapter(Context context, int listenFrom) {
        super(context);
        activity = (OfficialQaActivity) this.context;
        this.listenFrom = listenFrom;
    }

    /**
     * The question ends up at index 0 in all three cases: an empty list, a list already starting
     * with a question (replaced), or a list starting with answers (inserted). Only the insert case
     * signals an insertion, and every case ends with a change notice for index 0.
     */
    public void setPinnedQa(OfficialQA pinnedQa) {
        this.pinnedQa = pinnedQa;
        if (items.isEmpty()) {
            items.add(0, pinnedQa);
        } else {
            if (items.get(0) instanceof OfficialQA) {
                items.set(0, pinnedQa);
            } else {
                items.add(0, pinnedQa);
                notifyItemInserted(0);
            }
        }
        answerStart = 1;
        notifyItemChanged(0);
    }

    /**
     * Rebuilds the list from scratch, with the pinned question first when one is set, and then
     * does a full refresh.
     */
    public void setAnswers(List<RecommendAnswer> answers) {
        items.clear();
        if (pinnedQa != null) {
            items.add(pinnedQa);
        }
        items.addAll(answers);
        notifyDataSetChanged();
    }

    /**
     * 更新指定id的回答的listened字段并刷新该项
     */
    public void updateListened(int id, boolean listened) {
        // The scan stops at the first answer with this id, so a later duplicate keeps its old
        // flag.
        for (int i = answerStart; i < getItemCount(); i++) {
            RecommendAnswer answer = (RecommendAnswer) items.get(i);
            if (answer.id == id) {
                answer.listened = listened;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Copies the signed-in user's profile into the first answer they wrote and redraws only that
     * row. With no signed-in user, every row is skipped.
     */
    public void refreshOwnerInfo() {
        for (int i = answerStart; i < getItemCount(); i++) {
            RecommendAnswer answer = (RecommendAnswer) items.get(i);
            Account account = AccountManager.getUser();
            if (account == null || answer == null) {
                continue;
            }
            if (account.getUid() == answer.aUserId && account.userCenter != null) {
                answer.aUserNick = account.userCenter.userNick;
                answer.aIntroduction = account.userCenter.introduction;
                answer.aUserPortrait = account.userCenter.portrait;
                answer.aVoice = account.userCenter.myvoice;
                answer.aVoiceSeconds = account.userCenter.myvoiceLength;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Rebinds the rows from answerStart onward, so every answer row redraws with current data.
     */
    public void refreshAnswers() {
        notifyItemRangeChanged(answerStart, getItemCount());
    }

    /**
     * Every answer by the user is removed. Removing through the iterator avoids a
     * ConcurrentModificationException, and the pinned question never matches because it is not a
     * RecommendAnswer.
     */
    public void removeAnswersByUser(long userId) {
        Iterator<Object> it = items.iterator();
        while (it.hasNext()) {
            Object i = it.next();
            if (i instanceof RecommendAnswer && ((RecommendAnswer) i).aUserId == userId) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every answer with this id. It notifies the adapter passed in, which need not be this
     * one.
     */
    public void removeAnswerById(RecyclerView.Adapter holder, long id) {
        Iterator<Object> it = items.iterator();
        while (it.hasNext()) {
            Object i =it.next();
            if (i instanceof RecommendAnswer && ((RecommendAnswer) i).id == id) {
                it.remove();
            }
        }
        holder.notifyDataSetChanged();
    }

    public String getDataSourceTag() {
        return dataSourceTag;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        return object instanceof OfficialQA ? 0 : 1;
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int i) {
        return i == 0 ?
                inflater.inflate(R.layout.item_official_qa, viewGroup, false):
                inflater.inflate(R.layout.item_official_answer, viewGroup, false);
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View itemView, int viewType) {
        return viewType == 0 ? new OfficialQaViewHolder(itemView) : new OfficialAnswerViewHolder(itemView, listenFrom);
    }

    /**
     * The header listeners are set again on every bind, and the question is always read from index
     * 0.
     */
    @Override
    public void onBindViewHolder(BaseAdapter2.ViewHolder viewHolder, final int i) {
        super.onBindViewHolder(viewHolder, i);
        if (viewHolder instanceof OfficialQaViewHolder) {
            final OfficialQA qa = (OfficialQA) items.get(0);
            OfficialQaViewHolder holder = (OfficialQaViewHolder) viewHolder;
            holder.newTab.setOnClickListener(v -> {
                // Sort type 1 goes with the new tag and 0 with the hot tag, and each tab sets both
                // checked states by hand.
                activity.setSortType(1);
                dataSourceTag = "data_from_official_new";
                holder.newTab.setChecked(true);
                holder.hotTab.setChecked(false);
            });
            holder.hotTab.setOnClickListener(v -> {
                activity.setSortType(0);
                dataSourceTag = "data_from_official_hot";
                holder.newTab.setChecked(false);
                holder.hotTab.setChecked(true);
            });
            holder.linkButton.setOnClickListener(v -> WebActivity.start(v.getContext(), qa.jumpUrl, ""));
            // Answering needs a signed-in user. Without one, the account screen opens instead.
            holder.answerButton.setOnClickListener(v -> {
                if (AccountManager.isLoggedIn()) {
                    AnswerQuestionActivity.start(activity, qa.id, 1);
                } else {
                    AccountManagerActivity.start(v.getContext());
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The first run comes after 10 seconds and then repeats every 5 seconds, with this list as
        // the target.
        refreshTask = ThreadUtil.scheduleRepeating(new TimelineUpdateTask(recyclerView), 10, 5, TimeUnit.SECONDS);
    }

    /**
     * Stops the repeating timeline refresh; the activity calls it when it is destroyed.
     */
    public void stopRefresh() {
        // cancel(false) lets a run already in progress finish. The field is cleared so that a
        // second call does nothing.
        if (refreshTask != null) {
            refreshTask.cancel(false);
            refreshTask = null;
        }
    }

    /**
     * Field initialisers run after super(itemView) returns, so they read the binding that the base
     * constructor set up.
     */
    private static class OfficialQaViewHolder extends BaseAdapter2.ViewHolder {
        public ColorfulTabStripItem newTab = ((ItemOfficialQaBinding) binding).tabNew;
        public ColorfulTabStripItem hotTab = ((ItemOfficialQaBinding) binding).tabHot;
        public TextView answerButton = ((ItemOfficialQaBinding) binding).tvAnswer;
        public TextView linkButton = ((ItemOfficialQaBinding) binding).tvLink;

        @Override
        public void bindData(Object data) {
            bindQa((OfficialQA) data);
        }

        public OfficialQaViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The answer count is shown as the number followed by the qa_title_ans string.
         */
        public void bindQa(OfficialQA officialQA) {
            if (officialQA != null) {
                ((ItemOfficialQaBinding) binding).setKeyword(officialQA.keyword);
                ((ItemOfficialQaBinding) binding).setContent(officialQA.content);
                // The link row is hidden when there is no jumpUrl. Otherwise its title gets " >"
                // appended.
                if (TextUtils.isEmpty(officialQA.jumpUrl)) {
                    ((ItemOfficialQaBinding) binding).tvLink.setVisibility(View.GONE);
                } else {
                    ((ItemOfficialQaBinding) binding).tvLink.setVisibility(View.VISIBLE);
                    ((ItemOfficialQaBinding) binding).setTitle(officialQA.title + " >");
                }
                ((ItemOfficialQaBinding) binding).setAnswerNum(officialQA.answerNum +
                        LisponApp.getInstance().getResources().getString(R.string.qa_title_ans));
                ((ItemOfficialQaBinding) binding).mediaView.setData(officialQA.medias);
            }
        }
    }
}
