/*
 * Serves the home banner carousel. It reports a fixed 100 pages and maps each page onto the banner
 * list by modulo, so the banners repeat as the user swipes. Each page loads its image with Glide
 * and opens the banner's link when tapped. Because getItemPosition returns POSITION_NONE, a
 * setBanners call that triggers notifyDataSetChanged makes the pager rebuild every page from the
 * new list.
 */
package com.alredor.lispon.ui.podcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.util.LinkUtils;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<ImageView> imageViews = new ArrayList<>();
    private List<BannerInfo> banners = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public BannerAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        context = ctx;
    }

    /**
     * A null list is ignored and the old banners stay; an empty list clears them.
     */
    public void setBanners(List<BannerInfo> banners) {
        if (banners != null) {
            this.banners.clear();
            this.banners.addAll(banners);
            notifyDataSetChanged();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.home_podcast_banner_imageview,
                container, false);
        if (imageView != null) {
            if(!banners.isEmpty()) {
                // Wraps the page number onto the banners. With 3 banners, page 7 maps to 7 % 3 =
                // 1, the second banner.
                final int index = position % banners.size();
                // Image loading is skipped when GlideWrap returns null, leaving the inflated view
                // without a picture.
                if (GlideWrap.getGlide(context) != null) {
                    GlideWrap.getGlide(context).load(banners.get(index).img).into(imageView);
                }
                container.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The link is looked up at tap time. Web URLs open in WebActivity through
                        // the URL extra, app links go through LinkUtils, and any other link is
                        // ignored.
                        String link = banners.get(index).link;
                        if (LinkUtils.isHttpUrl(link)) {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("intent_extra_key_url", link);
                            context.startActivity(intent);
                        } else if (LinkUtils.isLisponUrl(link)) {
                            LinkUtils.openUrl(context, link);
                        }
                    }
                });
            }
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count does not depend on how many banners there are.
        return 100;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated after notifyDataSetChanged instead of keeping stale
        // images.
        return POSITION_NONE;
    }

}
