/*
 * Adapter for a list of the user's topics: every row is inflated from item_my_topic and wrapped in
 * a MyTopicViewHolder.
 */
package com.alredor.lispon.ui.challenge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

/**
 * 我说过的话题列表
 */
public class ChallengeTopicAdapter extends BaseAdapter2 {
    public ChallengeTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int viewType) {
        return inflater.inflate(R.layout.item_my_topic, viewGroup, false);
    }

    public MyTopicViewHolder newTopicHolder(View itemView, int type) {
        return new MyTopicViewHolder(itemView);
    }

    /**
     * Every view type gets the same holder, so newTopicHolder is the single place that builds
     * rows.
     */
    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View itemView, int type) {
        return newTopicHolder(itemView, type);
    }
}
