/*
 * Feeds the home podcast list. Item 0 is the banner list object itself, shown by BannerViewHolder;
 * every later item is a PodcastCategory, shown by PodcastCategoryHolder. View types come from
 * position alone, so the banner entry has to sit at index 0 before categories are added.
 * setCategories keeps whatever is at index 0 and replaces everything after it. None of the
 * mutators here call notifyDataSetChanged.
 */
package com.alredor.lispon.ui.podcast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.datasource.model.podcast.PodcastCategory;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class HomePodcastAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {
    private List<BannerInfo> banners = new ArrayList<>();
    private List<PodcastCategory> categories = new ArrayList<>();


    public HomePodcastAdapter(Context context) {
        super(context);
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners.clear();
        this.banners.addAll(banners);

        // The whole banners list goes in as one item at the front. A second call inserts a second
        // banner row rather than replacing the first.
        items.add(0, this.banners);
    }

    public void appendCategories(List<PodcastCategory> categories) {
        // The field keeps only the latest page of categories, while items accumulates every
        // appended page.
        this.categories.clear();
        this.categories.addAll(categories);

        items.addAll(this.categories);
    }

    public void setCategories(List<PodcastCategory> categories) {
        this.categories.clear();
        this.categories.addAll(categories);

        // Requires a non-empty items list; on an empty list get(0) throws
        // IndexOutOfBoundsException.
        Object object = items.get(0);
        items.clear();
        items.add(object);
        items.addAll(this.categories);
    }

    /**
     * Only the first podcast with this id, in the first category that contains it, is bumped.
     * Nothing is redrawn until the next bind.
     */
    public void incrementListenCount(int podcastId) {
        for (Object item : items) {
            if (!(item instanceof PodcastCategory)) {
                continue;
            }

            PodcastCategory category = (PodcastCategory) item;
            for (Podcast podcast : category.podcasts) {
                if (podcast.id != podcastId) {
                    continue;
                }

                podcast.listenCount++;
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always gets the banner view, whatever object is stored there.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return inflater.inflate(R.layout.home_podcast_banner_vp, parent, false);
        } else {
            return inflater.inflate(R.layout.podcast_category_item, parent, false);
        }
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View itemView, int viewType) {
        if (viewType == 0) {
            return new BannerViewHolder(itemView);
        } else {
            return new PodcastCategoryHolder(itemView);
        }
    }
}
