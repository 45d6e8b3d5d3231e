/*
 * Binds a TopicDetail into a topic row with an optional picture, title, formatted listen count and
 * raw voice count, and opens the topic player for that topic when the row is tapped.
 */
package com.alredor.lispon.ui.challenge;

import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ItemMyTopicBinding;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.util.GlideWrap;

/**
 * 显示我说过的话题的 viewholder
 */
public class MyTopicViewHolder extends BaseAdapter2.ViewHolder {

    public MyTopicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
        bindTopic((TopicDetail) data);
    }

    public void bindTopic(final TopicDetail topic) {
        // With no Glide instance the picture view is left as the last bind set it. An empty
        // mediaPic1 hides the view but keeps its space.
        if (GlideWrap.getGlide(context) != null) {
            if (!TextUtils.isEmpty(topic.mediaPic1)) {
                ((ItemMyTopicBinding) binding).mediaPic.setVisibility(View.VISIBLE);
                GlideWrap.getGlide(context).load(topic.mediaPic1).crossFade().into(((ItemMyTopicBinding) binding).mediaPic);
            } else {
                ((ItemMyTopicBinding) binding).mediaPic.setVisibility(View.INVISIBLE);
            }
        }

        ((ItemMyTopicBinding) binding).topicTitle.setText(topic.title);
        ((ItemMyTopicBinding) binding).listenCount.setText(AppUtils.formatCount(topic.listenCount));
        ((ItemMyTopicBinding) binding).voiceCount.setText(String.valueOf(topic.voiceCount));
        ((ItemMyTopicBinding) binding).rootLayout.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every bind and captures topic, so a tap always opens the
            // topic currently bound, not one from an earlier bind.
            @Override
            public void onClick(View v) {
                //在此只显示详情
                TopicPlayerActivity.startTopic(context, topic.id);
                StatisticHelper2.recordOnce("my_topic_to_topic_detail");
            }
        });
    }
}
