/*
 * Shows the QA manager's list of RecommendAnswer items, with one view type for the whole list, set
 * in setAnswers. viewType 2 inflates the question layout with a RecommendAnswerHolder; any other
 * value uses the answer layout with a QaAnswerHolder, which is given the owning fragment. A
 * selected position turns on a bubble for one answer row. The fragment updates or removes items by
 * id after an edit screen returns.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

import java.util.List;

/**
 * Recommend answer在QA Manager复用逻辑
 */

public class QaAnswerAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, RecommendAnswer> {

    private int filterStatus;

    private int viewType;

    /**
     * Only a row whose position is above 0 and equals this value shows the bubble.
     */
    private int selectedPosition = 0;
    private QaListFragment fragment;
    public QaAnswerAdapter(final Context context, QaListFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Replaces the rows and sets the view type used by every row; this must run before binding,
     * because getItemViewType returns the stored value.
     */
    public void setAnswers(final List<RecommendAnswer> answers, final int viewType, final int filterStatus) {
        items.clear();
        items.addAll(answers);

        this.viewType = viewType;
        this.filterStatus = filterStatus;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view; the fragment follows it with appendAnswers or
     * notifyDataSetChanged.
     */
    public void clearAnswers() {
        items.clear();
    }

    public void appendAnswers(final List<RecommendAnswer> answers) {
        items.addAll(answers);
        notifyDataSetChanged();
    }

    /**
     * Matches by id and stops at the first match; an id that is not in the list changes nothing.
     */
    public void updateOrRemoveAnswer(final RecommendAnswer answer, final boolean isRemove) {
        RecommendAnswer origin = null;
        int position = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == answer.id) {
                origin = items.get(i);
                position = i;
                break;
            }
        }

        if (origin != null) {
            if (isRemove) {
                items.remove(origin);
                // position was captured in the loop before removal, so it still points at the
                // removed row.
                notifyItemRangeRemoved(position, 1);
            } else {
                // Only voice, duration, status, prices and tags are copied onto the existing
                // object; other fields keep their old values.
                origin.aVoice = answer.aVoice;
                origin.aVoiceSeconds = answer.aVoiceSeconds;
                origin.status = answer.status;
                origin.listenCoinPrice = answer.listenCoinPrice;
                origin.listenDiamondPrice = answer.listenDiamondPrice;
                origin.answerTags = answer.answerTags;
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Position 0 clears the selection and redraws the previously selected row so its bubble hides.
     * Other values are only stored and show up when that row is next bound; for example, 3 puts
     * the bubble on row 3.
     */
    public void setSelectedPosition(final int position) {
        if (position == 0) {
            int last = this.selectedPosition;
            this.selectedPosition = position;
            notifyItemChanged(last);
        } else {
            this.selectedPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof QaAnswerHolder) {
            if (position > 0 && position == selectedPosition) {
                ((QaAnswerHolder) holder).setBubbleVisible(true);
            } else {
                ((QaAnswerHolder) holder).setBubbleVisible(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public View createItemView(final ViewGroup parent, final int viewType) {
        if (viewType == 2) {
            return inflater.inflate(R.layout.adapter_question_item, parent, false);

        }else {
            return inflater.inflate(R.layout.adapter_answer_item, parent, false);

        }
    }

    @Override
    public ViewHolder newViewHolder(final View contentView, final int viewType) {
        if (viewType == 2) {
            return new RecommendAnswerHolder(contentView);
        } else {
            return new QaAnswerHolder(contentView,fragment);

        }
    }

    public void setFilterStatus(final int filterStatus) {
        this.filterStatus = filterStatus;
    }
}
