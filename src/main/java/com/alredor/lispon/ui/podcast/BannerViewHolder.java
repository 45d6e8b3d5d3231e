/*
 * Top row of the home podcast list, showing an auto-scrolling banner pager with four indicator
 * dots. onViewHolderCreated builds the pager adapter and starts auto scroll, so it must run before
 * bindData, which calls showBanners and uses that adapter. Each bind passes the list to the
 * adapter, sets the adapter on the pager again and registers a page listener. That listener
 * enables exactly one dot, chosen by the page position modulo 4.
 */
package com.alredor.lispon.ui.podcast;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alredor.lispon.databinding.HomePodcastBannerVpBinding;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;

import java.util.List;

public class BannerViewHolder extends BaseAdapter2.ViewHolder {
    /**
     * Created once per holder and reused across binds; only its data changes.
     */
    private BannerAdapter bannerAdapter;

    @Override
    public void bindData(Object data) {
        // The data is the banner list that HomePodcastAdapter stores as its first item.
        showBanners((List<BannerInfo>) data);
    }

    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onViewHolderCreated() {
        super.onViewHolderCreated();
        // Auto scroll is started once, when the holder is created, with 4000 as its argument.
        bannerAdapter = new BannerAdapter(itemView.getContext());
        ((HomePodcastBannerVpBinding) binding).scrollVp.startAutoScroll(4000);
    }

    public void showBanners(List<BannerInfo> banners) {
        bannerAdapter.setBanners(banners);
        ((HomePodcastBannerVpBinding) binding).scrollVp.setAdapter(bannerAdapter);
        ((HomePodcastBannerVpBinding) binding).scrollVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot comes from the page position modulo 4 and does not depend on the banner
                // count. Page 6 gives 6 % 4 = 2, which enables dot2 and disables the other three.
                if (position % (4) == 0) {
                    ((HomePodcastBannerVpBinding) binding).dot0.setEnabled(true);
                    ((HomePodcastBannerVpBinding) binding).dot1.setEnabled(false);
                    ((HomePodcastBannerVpBinding) binding).dot2.setEnabled(false);
                    ((HomePodcastBannerVpBinding) binding).dot3.setEnabled(false);
                } else if (position % (4) == 1) {
                    ((HomePodcastBannerVpBinding) binding).dot0.setEnabled(false);
                    ((HomePodcastBannerVpBinding) binding).dot1.setEnabled(true);
                    ((HomePodcastBannerVpBinding) binding).dot2.setEnabled(false);
                    ((HomePodcastBannerVpBinding) binding).dot3.setEnabled(false);
                } else if (position % (4) == 2) {
                    ((HomePodcastBannerVpBinding) binding).dot0.setEnabled(false);
                    ((HomePodcastBannerVpBinding) binding).dot1.setEnabled(false);
                    ((HomePodcastBannerVpBinding) binding).dot2.setEnabled(true);
                    ((HomePodcastBannerVpBinding) binding).dot3.setEnabled(false);
                } else if (position % (4) == 3) {
                    ((HomePodcastBannerVpBinding) binding).dot0.setEnabled(false);
                    ((HomePodcastBannerVpBinding) binding).dot1.setEnabled(false);
                    ((HomePodcastBannerVpBinding) binding).dot2.setEnabled(false);
                    ((HomePodcastBannerVpBinding) binding).dot3.setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
