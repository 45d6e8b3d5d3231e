/*
 * Adapts a mixed list for the answer search tab: a List of topics renders as one topic row, and
 * each RecommendAnswer renders as an answer row. Rows can be removed by author or answer id, each
 * followed by a full redraw of the adapter passed in. Attaching to a list starts a repeating
 * exposure task, which cancelExposure stops. hasMore and moreKeyword are set by the fragment and
 * read by the topic row when it binds or is clicked.
 */
package com.alredor.lispon.ui.search;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.config.TimelineUpdateTask;
import com.alredor.lispon.databinding.ItemSearchChallengeListBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.challenge.IChallengeSearchInfo;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SearchResultAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {

    /**
     * Stays null when the context is not a LifecycleOwner; answer rows receive it as it is.
     */
    private LifecycleOwner lifecycleOwner;
    private TimelineUpdateTask exposureTracker;
    /**
     * Handle to the repeating exposure task, kept so cancelExposure can stop it.
     */
    private ScheduledFuture exposureTask;
    private boolean hasMore;
    private String moreKeyword;

    public SearchResultAdapter(Context context) {
        super(context);
        if (context instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) context;
        }
    }

    /**
     * Removes all matching answers, not just the first, and redraws the given adapter even when
     * nothing matched; topic rows are never removed.
     */
    public void removeByUser(RecyclerView.Adapter adapter, long uid) {
        Iterator<Object> iterator = items.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next instanceof RecommendAnswer && ((RecommendAnswer) next).aUserId == uid) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same walk as removeByUser, but matching on the answer id.
     */
    public void removeById(RecyclerView.Adapter adapter, long answerId) {
        Iterator<Object> iterator = items.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next instanceof RecommendAnswer && ((RecommendAnswer) next).id == answerId) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMoreKeyword(String moreKeyword) {
        this.moreKeyword = moreKeyword;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        exposureTracker = new TimelineUpdateTask(recyclerView);
        // The first run comes after 10 seconds, then one every 5 seconds until cancelExposure
        // cancels it.
        exposureTask = ThreadUtil.scheduleRepeating(exposureTracker, 10, 5, TimeUnit.SECONDS);
    }

    public void cancelExposure() {
        if (exposureTask != null) {
            // cancel(true) may interrupt a run that is in progress; the result is only logged.
            Logger.info("release", "cancel result is %s", exposureTask.cancel(true));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks an answer; anything else is type 0 and goes to the topic row.
        return getItem(position) instanceof RecommendAnswer ? 1 : 0;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return inflater.inflate(R.layout.adapter_home_answer_item, parent, false);
        }
        return inflater.inflate(R.layout.item_search_challenge_list, parent, false);
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View itemView, int viewType) {
        if (viewType == 1) {
            return new AnswerViewHolder(lifecycleOwner, itemView, "data_from_search_tag");
        } else {
            return new TopicViewHolder(itemView);
        }
    }

    /**
     * One row holding a nested topic list and a show-more button, both driven by the outer
     * adapter's fields.
     */
    static class TopicViewHolder extends BaseAdapter2.ViewHolder {

        ChallengeSearchAdapter topicAdapter;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicAdapter = new ChallengeSearchAdapter(context);
            ((ItemSearchChallengeListBinding) binding).challengesRv.setAdapter(topicAdapter);
            ((ItemSearchChallengeListBinding) binding).challengesRv.setLayoutManager(new LinearLayoutManager(context));
            ((ItemSearchChallengeListBinding) binding).showMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyword is read at click time, so it follows the latest search; a null
                    // keyword makes the click do nothing.
                    SearchResultAdapter adapter = (SearchResultAdapter) getAdapter();
                    String keyword = adapter.moreKeyword;
                    if (keyword != null) {
                        ChallengeSearchResultUI.start(v.getContext(), keyword);
                        StatisticHelper2.recordOnce("action_click_more_topic_search");
                    }
                }
            });
        }

        @Override
        public void bindData(Object data) {
            // The item is the raw topic list the fragment put into the adapter, cast unchecked.
            setTopics((List) data);
        }

        public void setTopics(List<IChallengeSearchInfo> topics) {
            topicAdapter.replaceData(topics);
            // hasMore is read at bind time, which is why the fragment sets it before handing over
            // the items.
            SearchResultAdapter adapter = (SearchResultAdapter) getAdapter();
            ((ItemSearchChallengeListBinding) binding).showMore.setVisibility(adapter.hasMore ? View.VISIBLE : View.GONE);
        }
    }
}
