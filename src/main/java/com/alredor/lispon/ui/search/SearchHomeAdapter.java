/*
 * Drives the search home screen as a fixed list of six rows, where each position always holds one
 * section. Position 0 is the hall entry row with no data, 1 the topic list, 2 the voice activity
 * card, and 3 to 5 three banner lists. Each setter replaces its slot and redraws everything.
 * getItemViewType returns the position itself, capped at 5, and newViewHolder and createItemView
 * turn that type into a holder and a layout.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.databinding.ItemSearchHomeHallBinding;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.VoiceActivityInfo;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

import java.util.List;

public class SearchHomeAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {
    public SearchHomeAdapter(Context context) {
        super(context);
        this.context = context;
        // Six placeholder slots exist from the start, so the setters' set(index) calls never go
        // out of range; slots stay null until their data arrives.
        items.add(null);
        items.add(null);
        items.add(null);
        items.add(null);
        items.add(null);
        items.add(null);
    }

    public void setTopics(List<TopicDetail> items) {
        this.items.set(1, items);
        notifyDataSetChanged();
    }

    public void setBanners3(List<BannerInfo> items) {
        this.items.set(3, items);
        notifyDataSetChanged();
    }

    public void setBanners4(List<BannerInfo> items) {
        this.items.set(4, items);
        notifyDataSetChanged();
    }

    public void setBanners5(List<BannerInfo> items) {
        this.items.set(5, items);
        notifyDataSetChanged();
    }

    public void setVoiceCard(VoiceActivityInfo info) {
        items.set(2, info);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int type) {
        // Banner types 3, 4 and 5 become section numbers 1, 2 and 3, matching the banner types the
        // fragment requests for those slots.
        return type == 0
                ? new HallViewHolder(itemView)
                : type == 1
                        ? new TopicGridHolder(itemView)
                        : type == 2 ? new VoiceActivityHolder(itemView) : new BannerSectionHolder(itemView, type - 2);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return viewType == 0
                ? inflater.inflate(R.layout.item_search_home_hall, parent, false)
                : viewType == 1 ? inflater.inflate(R.layout.item_search_home_topic, parent, false) : viewType == 2 ?
                        inflater.inflate(R.layout.item_search_card_voice, parent, false)
                        : inflater.inflate(R.layout.item_search_home_banner, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past 5 are also treated as type 5, a banner section.
        return position == 0
                ? 0
                : position == 1 ? 1 : position == 2 ? 2 : position == 3 ? 3 : position == 4 ? 4 : 5;
    }

    /**
     * Static hall entry row whose three buttons each open a ranking screen.
     */
    private static class HallViewHolder extends ViewHolder<ItemSearchHomeHallBinding, Object> implements View.OnClickListener {
        private Context context;

        public HallViewHolder(View itemView) {
            super(itemView);
            // The view's own context is kept for starting activities from the click handler.
            context = itemView.getContext();
            binding.popu.setOnClickListener(this);
            binding.speedUp.setOnClickListener(this);
            binding.hall.setOnClickListener(this);
        }

        /**
         * Nothing to bind; the row has fixed content.
         */
        @Override
        public void bindData(Object data) {
        }

        @Override
        public void onClick(View v) {
            // The buttons differ only in target activity and type extra: hall opens
            // PopularActivity with TYPE_PALACE, popu opens it with TYPE_HUMAN, and speedUp opens
            // NewPopularActivity with TYPE_PALACE.
            if (binding.hall == v) {
                Intent intent = new Intent(context, PopularActivity.class);
                intent.putExtra("intent_extra_type", PopularActivity.TYPE_PALACE);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the view's context
                // is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (binding.popu == v) {
                Intent intent = new Intent(context, PopularActivity.class);
                intent.putExtra("intent_extra_type", PopularActivity.TYPE_HUMAN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (binding.speedUp == v) {
                Intent intent = new Intent(context, NewPopularActivity.class);
                intent.putExtra("intent_extra_type", PopularActivity.TYPE_PALACE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
