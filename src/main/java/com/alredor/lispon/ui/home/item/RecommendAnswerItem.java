/*
 * Shows a titled home section of recommended answers. Each holder owns a vertical RecyclerView
 * with its own answer adapter, and each bind replaces that adapter's data and sets the title. A
 * "more" button opens RecommendMusicActivity for the bound section's tag. RecommendAnswerData
 * carries the title, answers and tag, and reports view type 3.
 */
package com.alredor.lispon.ui.home.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alredor.lispon.databinding.ItemHomeTagAndListBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.category.CategoryAnswerHolder;
import com.alredor.lispon.ui.home.activity.RecommendMusicActivity;
import com.voice.live.lispon.R;

import java.util.List;

public class RecommendAnswerItem extends BaseItemDelegate<RecommendAnswerItem.RecommendAnswerData, ItemHomeTagAndListBinding> {
    public RecommendAnswerItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_tag_and_list;
    }

    @Override
    public void onViewHolderCreated(final DelegateViewHolder<ItemHomeTagAndListBinding, RecommendAnswerData> holder) {
        super.onViewHolderCreated(holder);
        holder.binding.pullToRefresh.setLayoutManager(new LinearLayoutManager(context));
        // The answer adapter is created once per holder and reused; bindItem only swaps its data.
        CategoryAnswerHolder.AnswerAdapter answerAdapter = new CategoryAnswerHolder.AnswerAdapter(context, 1);
        holder.binding.pullToRefresh.setAdapter(answerAdapter);
        holder.binding.musicMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads holder.item at click time, so the tag name and id come from whatever data
                // is bound then.
                RecommendMusicActivity.launch(context, holder.item.tagName, holder.item.tagId);
                StatisticHelper2.recordOnce("home_answer_list");
            }
        });
        holder.binding.pullToRefresh.setHasFixedSize(true);
    }

    @Override
    public void bindItem(ItemHomeTagAndListBinding binding, RecommendAnswerData data) {
        ((CategoryAnswerHolder.AnswerAdapter) binding.pullToRefresh.getAdapter()).replaceData(data.answers);
        binding.tagTv.setText(data.title);
    }

    public static class RecommendAnswerData implements ListItem {
        private String title;
        private List<RecommendAnswer> answers;
        private String tagName, tagId;

        public RecommendAnswerData(String title, List<RecommendAnswer> answers, String tagName, String tagId) {
            // answers must be non-null. Each answer's config gets a "play_full" entry, which
            // changes the caller's answer objects before they are stored.
            for (RecommendAnswer answer : answers) {
                answer.config.put("play_full", new Object());
            }
            this.title = title;
            this.answers = answers;
            this.tagId = tagId;
            this.tagName = tagName;
        }

        @Override
        public int getViewType() {
            return 3;
        }
    }
}
