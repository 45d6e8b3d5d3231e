/*
 * Hosts the home banner carousel as a list delegate. Each new holder gets its own BannerAdapter,
 * page transformer and auto-scroll, and each bind pushes the banner list into that adapter and
 * jumps to the middle of its page range. BannerData carries the banners and reports view type 0.
 */
package com.alredor.lispon.ui.home.item;

import android.content.Context;

import com.alredor.lispon.databinding.NewHomeBannerBinding;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.voice.live.lispon.R;

import java.util.List;

public class BannerItem extends BaseItemDelegate<BannerItem.BannerData, NewHomeBannerBinding> {
    public BannerItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_home_banner;
    }

    @Override
    public void onViewHolderCreated(DelegateViewHolder<NewHomeBannerBinding, BannerData> holder) {
        BannerAdapter adapter = new BannerAdapter(context);
        holder.binding.banner.setAdapter(adapter);
        holder.binding.banner.setAdapter(adapter);
        holder.binding.banner.setPageTransformer(false, new BannerAdapter.BannerPageTransformer());
        // The auto-scroll interval is passed as 5 * 1000.
        holder.binding.banner.startAutoScroll(5 * 1000);
    }

    @Override
    public void bindItem(NewHomeBannerBinding binding, BannerData data) {
        // Relies on the BannerAdapter installed in onViewHolderCreated for this holder.
        BannerAdapter adapter  = (BannerAdapter) binding.banner.getAdapter();
        adapter.setBanners(data.banners);
        adapter.notifyDataSetChanged();
        // getCount() / 2 is 10000, which leaves room to scroll either way. With 3 banners that
        // page shows banner 1 (10000 % 3), not banner 0.
        binding.banner.setCurrentItem(adapter.getCount() / 2);
    }

    public static class BannerData implements ListItem {
        private List<BannerInfo> banners;


        public BannerData(List<BannerInfo> banners) {
            this.banners = banners;
        }

        @Override
        public int getViewType() {
            return 0;
        }
    }
}
