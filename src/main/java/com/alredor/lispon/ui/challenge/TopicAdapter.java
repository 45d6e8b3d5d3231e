/*
 * Shows a ranked list of topics, with an optional footer row after the items. Each topic row
 * displays its rank as position + 1, and the first three ranks get their own text colors. The
 * footer is counted only when it is enabled and the list is not empty.
 */
package com.alredor.lispon.ui.challenge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.databinding.ListEndTextviewBinding;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

public class TopicAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, TopicDetail> {

    private boolean showFooter;

    public TopicAdapter(Context context, boolean showFooter) {
        super(context);
        this.showFooter = showFooter;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return inflater.inflate(R.layout.item_topic_list, parent, false);
        } else {
            return inflater.inflate(R.layout.list_end_textview, parent, false);
        }
    }

    @Override
    public int getItemCount() {
        // With the footer enabled, 0 items gives 0 rows, so no footer shows on its own, and 5
        // items gives 6 rows. With the footer disabled, 5 items gives 5 rows.
        if (!showFooter)
            return items.size();
        else
            return items.isEmpty() ? 0 : items.size() + 1; // footer
    }

    @Override
    public int getItemViewType(int position) {
        // The footer occupies the position just past the last item, and is type 1 only when the
        // footer is enabled.
        if (showFooter && position == items.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View itemView, int viewType) {

        if (viewType == 0)
            return new TopicViewHolder(itemView);
        else
            return new FooterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof TopicViewHolder) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;

            // Positions 0 to 2 each get a distinct color and every later row shares a fourth. The
            // text is position + 1, so position 0 shows "1".
            if (position == 0) {
                topicViewHolder.rankText.setTextColor(0xffffbd46);
            } else if (position == 1) {
                topicViewHolder.rankText.setTextColor(0xffddb674);
            } else if (position == 2) {
                topicViewHolder.rankText.setTextColor(0xffc2724d);
            } else {
                topicViewHolder.rankText.setTextColor(0xff999999); // 灰色
            }

            topicViewHolder.rankText.setText(String.valueOf(position + 1));
        }
    }

    /**
     * The footer's layout is static, so binding does nothing.
     */
    private static class FooterViewHolder extends BaseAdapter2.ViewHolder<ListEndTextviewBinding, Object> {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object footer) {
        }
    }

}
