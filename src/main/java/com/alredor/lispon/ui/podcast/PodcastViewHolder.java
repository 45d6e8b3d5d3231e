/*
 * One row of a podcast list, filled from a single Podcast. It shows the cover, title, publisher,
 * update date with section count, listen count and an unread-section badge. Tapping the row opens
 * the podcast detail screen and clears the unread badge on both the model and the view.
 */
package com.alredor.lispon.ui.podcast;

import android.content.Context;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.PodcastListItemBinding;
import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class PodcastViewHolder extends BaseAdapter2.ViewHolder {
    private Context context;

    @Override
    public void bindData(Object data) {
        bind((Podcast) data);
    }

    public PodcastViewHolder(View itemView) {
        super(itemView);
        // Used for Glide, string resources and starting the detail screen.
        context = itemView.getContext();
    }

    public void bind(final Podcast item) {
        if (GlideWrap.getGlide(context) != null) {
            GlideWrap.getGlide(context).load(item.coverImg).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).crossFade().into(((PodcastListItemBinding) binding).coverPic);
        }

        ((PodcastListItemBinding) binding).title.setText(item.name);
        ((PodcastListItemBinding) binding).name.setText(item.publisherName);

        // The date and the formatted section count are joined with four spaces into one text.
        String time = AppUtils.formatDate(item.updateTime, "yyyy-MM-dd");
        time += ("    " + context.getResources().getString(R.string.podcast_section_number, item.sectionNum));
        ((PodcastListItemBinding) binding).time.setText(time);
        ((PodcastListItemBinding) binding).listenCount.setText(String.valueOf(item.listenCount));

        ((PodcastListItemBinding) binding).root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PodcastDetailActivity.start(context, item.name, item.id);
                // Zeroing the model keeps the badge hidden when this row is bound again. The
                // change is not sent anywhere from here.
                item.unreadSectionNum = 0;
                ((PodcastListItemBinding) binding).unreadSection.setVisibility(View.INVISIBLE);
            }
        });

        // The badge shows only for a positive count. Zero or a negative count hides it with
        // INVISIBLE, which keeps its space in the row.
        if (item.unreadSectionNum > 0) {
            ((PodcastListItemBinding) binding).unreadSection.setVisibility(View.VISIBLE);
            ((PodcastListItemBinding) binding).unreadSection.setText(String.valueOf(item.unreadSectionNum));
        } else {
            ((PodcastListItemBinding) binding).unreadSection.setVisibility(View.INVISIBLE);
        }
    }
}
