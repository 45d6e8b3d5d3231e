/*
 * Shows one podcast category as a titled block holding a three-column grid of its podcasts.
 * onViewHolderCreated builds the inner PodcastAdapter, grid layout and spacing decoration once per
 * holder. bindData then casts the bound object to PodcastCategory and pushes its podcasts into
 * that adapter, so binding must come after creation. The "more" link opens the full category list
 * and records a statistic, while tapping a podcast in the grid opens its detail page.
 */
package com.alredor.lispon.ui.podcast;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.PodcastCategoryItemBinding;
import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.datasource.model.podcast.PodcastCategory;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class PodcastCategoryHolder extends BaseAdapter2.ViewHolder<PodcastCategoryItemBinding, Object> implements View.OnClickListener{

    private PodcastAdapter podcastAdapter;

    @Override
    public void bindData(Object o) {
        bindCategory((PodcastCategory) o);
    }

    public PodcastCategoryHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onViewHolderCreated() {
        super.onViewHolderCreated();
        // The adapter lives as long as the holder and is reused for every category bound to it;
        // bindCategory only replaces its data.
        podcastAdapter = new PodcastAdapter(itemView.getContext());
        binding.recommendListRv.setAdapter(podcastAdapter);
        binding.recommendListRv.setHasFixedSize(true);
        binding.recommendListRv.addItemDecoration(new GridSpacingDecoration());
        // Three spans per row, which matches the modulo 3 in GridSpacingDecoration and the
        // one-third item width in PodcastAdapter.
        binding.recommendListRv.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        binding.moreTv.setOnClickListener(this);
    }

    public void bindCategory(PodcastCategory podcastCategory) {
        podcastAdapter.replaceData(podcastCategory.podcasts);
        // The link is hidden below six podcasts, e.g. podcastNum 5 hides it and 6 shows it;
        // INVISIBLE rather than GONE keeps its space in the layout.
        if (podcastCategory.podcastNum < 6) {
            binding.moreTv.setVisibility(View.INVISIBLE);
        }else {
            binding.moreTv.setVisibility(View.VISIBLE);
        }
        binding.titleTv.setText(podcastCategory.name);
        // The count is shown in parentheses, e.g. 12 becomes "(12)".
        binding.podcastNum.setText("(" + podcastCategory.podcastNum + ")");
    }

    @Override
    public void onClick(View view) {
        if (view == binding.moreTv) {
            // Casts the holder's data field to PodcastCategory, so this click only works on a
            // holder bound to a category; the list screen gets the category name and id.
            PodcastListActivity.start(itemView.getContext(), ((PodcastCategory) data).name, ((PodcastCategory) data).id);
            StatisticHelper2.recordValue("podcast_home_category", String.valueOf(((PodcastCategory) data).id));
        }
    }

    // Splits the spacing between the three grid columns
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Half of 5dp in pixels goes on each touching side, so two neighbouring cells leave a full
         * gap between them; e.g. 10 px gives 5 per side. Integer division drops an odd pixel, so
         * 15 px halves to 7.
         */
        int spacing = AppUtils.dpToPx(5.0F) / 2;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                int p = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                // Outer columns get spacing only on their inner side and the middle column on both
                // sides, so the left and right edges of the grid stay flush.
                int index = p % 3;
                if (index == 0) {
                    outRect.right = spacing;
                }else if (index == 1) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                }else {
                    outRect.left = spacing;
                }
            }
        }
    }

    private static final class PodcastAdapter extends BaseItemAdapter<Podcast> implements OnItemChildActionListener {

        public PodcastAdapter(Context context) {
            super(context, null, false);
            setItemClickListener(this);
            // One third of the screen width minus 48dp; e.g. 1080 px wide at 3x density gives
            // (1080 - 144) / 3 = 312 px per item.
            itemWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(48.0F))/3 ;
        }

        private int itemWidth;

        protected void bindItem(ItemViewHolder holder, Podcast data, int position) {
            holder.setText(R.id.music_name, data.name);
            holder.setText(R.id.music_writer, data.publisherName);
            if (GlideWrap.getGlide(context)!=null){
                ImageView imageView = (ImageView) holder.getView(R.id.music_img);
                GlideWrap.getGlide(context)
                        .load(data.coverImg)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .into(imageView);
                // Forces a square cover of itemWidth by itemWidth, but only when the view has no
                // TAG_SET_LAYOUT tag and its layout params are RelativeLayout ones.
                if (imageView.getTag(R.id.TAG_SET_LAYOUT) == null && imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    params.width = itemWidth;
                    params.height = itemWidth;
                    imageView.setLayoutParams(params);
                }
            }
            // The listen count is shown as a plain number.
            holder.setText(R.id.listen_num,String.valueOf(data.listenCount));
        }

        @Override
        public void onItemChildAction(ItemViewHolder holder, Object data, int eventType) {
            // Every child action goes to onItemClick whatever its event type, and onItemClick
            // ignores that value, so any tap opens the podcast detail page.
            onItemClick(holder, (Podcast) data, eventType);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.home_podcast_item;
        }

        public void onItemClick(ItemViewHolder viewHolder, Podcast data, int position) {
            PodcastDetailActivity.start(context, data.name, data.id);
        }
    }
}
