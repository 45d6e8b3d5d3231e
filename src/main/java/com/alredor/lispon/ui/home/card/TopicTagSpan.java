/*
 * A topic label in green text that opens the topic's player screen and records a click statistic
 * when tapped.
 */
package com.alredor.lispon.ui.home.card;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.challenge.TopicPlayerActivity;
import com.voice.live.lispon.R;

public class TopicTagSpan extends SelectableLinkMovement.HighlightSpan {

    /**
     * Resolved once from the application context when the class loads, and shared by all
     * instances.
     */
    private static int textColor = ContextCompat.getColor(LisponApp.getAppContext(), R.color.text_green_color);
    private static int lineColor = ContextCompat.getColor(LisponApp.getAppContext(), R.color.list_line_color);

    private int topicId;


    public TopicTagSpan(int topicId) {
        // The same colour is passed for normal and pressed text, so pressing changes only the
        // background.
        super(textColor, textColor, lineColor);
        this.topicId = topicId;
    }

    @Override
    public void onClick(View widget) {
        TopicPlayerActivity.startTopic(widget.getContext(), topicId);
        StatisticHelper2.recordOnce("click_topic_tag");
    }
}
