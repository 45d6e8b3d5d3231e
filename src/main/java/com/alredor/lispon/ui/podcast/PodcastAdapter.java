/*
 * Flat podcast list adapter: each Podcast becomes a PodcastViewHolder row. incrementListenCount
 * bumps a podcast's listen count in place.
 */
package com.alredor.lispon.ui.podcast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

public class PodcastAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Podcast> {

    public PodcastAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.podcast_list_item, parent, false);
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View itemView, int viewType) {
        return new PodcastViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseAdapter2.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
    }

    public void incrementListenCount(int podcastId) {
        // Stops at the first matching id. With no notify call here, the new count shows on the
        // next bind of that row.
        for (Podcast podcast : items) {
            if (podcast.id == podcastId) {
                podcast.listenCount++;
                return;
            }
        }
    }
}
