/*
 * Renders the topics section of the search home as a two-column grid of topic titles. The grid's
 * cells are TopicTitleHolder instances supplied by a private TopicGridAdapter. Tapping a title
 * opens that topic's player. The section's more button opens the full topic list, logs a one-off
 * statistic and posts a SearchFooter event on the default EventBus for subscribers elsewhere. Each
 * list passed to bindData replaces the grid's items.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ItemSearchHomeTopicBinding;
import com.alredor.lispon.databinding.SearchHomeTopicItemBinding;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.challenge.TopicListActivity;
import com.alredor.lispon.ui.challenge.TopicPlayerActivity;
import com.alredor.lispon.ui.home.card.TopicCardHolder;
import com.alredor.lispon.ui.search.result.SearchFooter;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TopicGridHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener {

    private Context context;
    private TopicGridAdapter topicAdapter;

    @Override
    public void bindData(Object data) {
        setTopics((List<TopicDetail>) data);
    }

    /**
     * The grid is configured once per holder: item prefetch is turned off, the size is declared
     * fixed, and TopicDividerDecoration gets 12dp and 16dp spacing.
     */
    public TopicGridHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        topicAdapter = new TopicGridAdapter(context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setItemPrefetchEnabled(false);
        ((ItemSearchHomeTopicBinding) binding).pullToRefresh.setLayoutManager(layoutManager);
        ((ItemSearchHomeTopicBinding) binding).pullToRefresh.setAdapter(topicAdapter);
        ((ItemSearchHomeTopicBinding) binding).pullToRefresh.addItemDecoration(new TopicCardHolder.TopicDividerDecoration(AppUtils.dpToPx(12f), AppUtils.dpToPx(16f)));
        ((ItemSearchHomeTopicBinding) binding).pullToRefresh.setHasFixedSize(true);

        ((ItemSearchHomeTopicBinding) binding).topicMore.setOnClickListener(this);
    }

    public void setTopics(List<TopicDetail> topics) {
        topicAdapter.setItems(topics);
    }

    @Override
    public void onClick(View v) {
        // Only the more button is registered with this listener, and the identity check keeps any
        // other view from triggering navigation.
        if (v == ((ItemSearchHomeTopicBinding) binding).topicMore) {
            TopicListActivity.start(context);
            StatisticHelper2.recordOnce("search_to_topic_list");
            // A new SearchFooter instance is posted on each tap.
            SearchFooter footer = new SearchFooter();
            EventBus.getDefault().post(footer);
        }
    }

    private static class TopicTitleHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener {

        private Context context;


        @Override
        public void bindData(Object data) {
            bindTopic((TopicDetail) data);
        }

        /**
         * The listener is attached once here and reads the base holder's data at click time, so it
         * acts on whichever topic was bound most recently.
         */
        public TopicTitleHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ((SearchHomeTopicItemBinding) binding).topicTv.setOnClickListener(this);
        }

        public void bindTopic(TopicDetail topicDetail) {
            ((SearchHomeTopicItemBinding) binding).topicTv.setText(topicDetail.title);
        }


        @Override
        public void onClick(View v) {
            // Opens the player for the bound topic by id and logs search_to_topic_detail.
            if (((SearchHomeTopicItemBinding) binding).topicTv == v) {
                TopicPlayerActivity.startTopic(context, ((TopicDetail) data).id);
                StatisticHelper2.recordOnce("search_to_topic_detail");
            }
        }
    }

    /**
     * Single-view-type adapter: every cell inflates search_home_topic_item and is wrapped in a
     * TopicTitleHolder, whatever the viewType.
     */
    private static class TopicGridAdapter extends BaseAdapter2 {

        @Override
        public ViewHolder newViewHolder(View itemView, int viewType) {
            return createHolder(itemView, viewType);
        }

        TopicGridAdapter(Context context) {
            super(context);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.search_home_topic_item, parent, false);
        }

        public TopicTitleHolder createHolder(View itemView, int viewType) {
            return new TopicTitleHolder(itemView);
        }
    }
}
