/*
 * Binds challenge search results into list rows. Each row shows the title and a voice count, and
 * tapping the title opens the topic player for that challenge and records a one-time click
 * statistic.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.view.View;

import com.alredor.lispon.datasource.model.challenge.IChallengeSearchInfo;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.challenge.TopicPlayerActivity;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.voice.live.lispon.R;

public class ChallengeSearchAdapter extends BaseItemAdapter<IChallengeSearchInfo> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_challenge_list_item;
    }

    ChallengeSearchAdapter(Context context) {
        // Passes null and false to the base constructor, and the row layout comes from
        // getLayoutId.
        super(context, null, false);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final IChallengeSearchInfo info, int position) {

        holder.setText(R.id.title_tv, info.getTitle());
        // The count text is the unit string resource formatted with the voice count as its
        // argument.
        holder.setText(R.id.count_tv, context.getString(R.string.unit, info.getVoiceCount()));

        // Only the title view reacts to taps, not the whole row.
        holder.setOnClickListener(R.id.title_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicPlayerActivity.startTopic(context, info.getId());

                StatisticHelper2.recordOnce("action_click_topic_item_in_search");
            }
        });
    }
}
