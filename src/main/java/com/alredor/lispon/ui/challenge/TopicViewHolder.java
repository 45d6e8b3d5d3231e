/*
 * Binds one topic into its row: the creator's portrait, an optional media picture, the title, the
 * listen and voice counts, and the creator's nickname. A tap on the row opens the topic player for
 * that topic's id and records a statistic event. rankText is exposed so the adapter can set the
 * rank number and its color.
 */
package com.alredor.lispon.ui.challenge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ItemTopicListBinding;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class TopicViewHolder extends BaseAdapter2.ViewHolder {

    private Context context;
    /**
     * Public so that TopicAdapter can set the rank text and its color after the base bind.
     */
    public TextView rankText;

    public TopicViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        rankText = ((ItemTopicListBinding) binding).topicIndex;

    }

    @Override
    public void bindData(Object record) {
        bindTopic((TopicDetail) record);
    }

    public void bindTopic(final TopicDetail topic) {
        // If the Glide wrapper returns null, both images are skipped, and the media picture keeps
        // its earlier visibility. The text fields are still bound.
        if (GlideWrap.getGlide(context) != null) {
            GlideWrap.getGlide(context)
                    .load(topic.userPortrait)
                    .placeholder(R.drawable.avatar_default_ic)
                    .error(R.drawable.avatar_default_ic)
                    .crossFade()
                    .into(((ItemTopicListBinding) binding).portrait);

            // An empty picture URL hides the view, so a recycled row never shows another topic's
            // picture.
            if (!TextUtils.isEmpty(topic.mediaPic1)) {
                ((ItemTopicListBinding) binding).mediaPic.setVisibility(View.VISIBLE);
                GlideWrap.getGlide(context)
                        .load(topic.mediaPic1)
                        .crossFade()
                        .into(((ItemTopicListBinding) binding).mediaPic);
            } else {
                ((ItemTopicListBinding) binding).mediaPic.setVisibility(View.GONE);
            }
        }

        ((ItemTopicListBinding) binding).topicTitle.setText(topic.title);

        ((ItemTopicListBinding) binding).listenCount.setText(AppUtils.formatCount((float) topic.listenCount));
        ((ItemTopicListBinding) binding).voiceCount.setText(String.valueOf(topic.voiceCount));
        ((ItemTopicListBinding) binding).userNick.setText(context.getResources().getString(R.string.topic_who_create, topic.userNick));

        ((ItemTopicListBinding) binding).rootLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                TopicPlayerActivity.startTopic(context, topic.id);
                StatisticHelper2.recordOnce("topic_list_to_topic_detail");
            }
        });
    }

}
