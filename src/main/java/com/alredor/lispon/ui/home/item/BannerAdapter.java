/*
 * Pages an endless home banner. A PagerAdapter reports a huge page count and maps each position,
 * by modulo, onto a small pool of reusable ImageViews and onto the banner list; it loads each
 * image with Glide and handles taps. setBanners must run before any page is instantiated, because
 * it fills the banner list and, on its first call, the view pool. A tap opens the banner's link in
 * WebActivity or through LinkUtils and, when the banner has a report link, claims a task reward
 * whose balances are written to the repository. BannerPageTransformer shrinks pages as they move
 * away from the center.
 */
package com.alredor.lispon.ui.home.item;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Logger;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.TaskReward;
import com.alredor.lispon.event.RewardEvent;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.util.LinkUtils;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Banner data for the current list. It must be non-empty whenever a page is created or
     * clicked, because both paths take a position modulo its size.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    /**
     * Pool of inflated banner views, filled only once; pages reuse these views in rotation.
     */
    private List<View> views = new ArrayList<>();
    private Context context;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setBanners(List<BannerInfo> dataList) {
        banners = dataList;
        // The pool is sized from the first list only, at size + 2, so 3 banners give 5 views.
        // Later calls keep the existing pool whatever their list size.
        if (views.isEmpty()) {
            for (int i = 0; i <= dataList.size() + 1; i++) {
                views.add(LayoutInflater.from(context).inflate(R.layout.item_new_home_banner_item, null, false));
            }
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every
        // visible page from the new list.
        notifyDataSetChanged();
    }

    // Large fixed count so the banner can be scrolled endlessly in both directions
    @Override
    public int getCount() {
        return 20000;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view and the banner are chosen independently by modulo. With 3 banners and 5 views,
        // position 10001 uses view 1 (10001 % 5) and banner 0 (10001 % 3).
        int thisViewsSize = views.size();
        int realPos = position % thisViewsSize;
        int thisSize = banners.size();
        int thisPosition = position % thisSize;
        View thisView = views.get(realPos);
        // A pooled view may still be attached from an earlier position, because destroyItem leaves
        // views in place. It must be detached before it is added again, since a view can have only
        // one parent.
        if (thisView.getParent() != null) {
            ((ViewGroup) thisView.getParent()).removeView(thisView);
        }
        BannerInfo thisInfo = banners.get(thisPosition);
        final ImageView image = (ImageView) thisView;
        // Center-crops the image and then rounds its corners by 8 dp. The placeholder shows until
        // the image loads, and all data is cached on disk.
        com.bumptech.glide.Glide.with(image.getContext()).load(thisInfo.img).placeholder(R.drawable.home_banner_placeholder)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(context, AppUtils.dpToPx(8.0F), 0)})
                .into(image);
        // The raw pager position is stored so that onClick can find the banner with the same
        // modulo used here.
        thisView.setTag(R.id.TAG_SET_POSITION, position);
        thisView.setOnClickListener(this);

        container.setBackground(null);
        container.addView(thisView);
        return thisView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        // Recovers the banner from the stored position. A link that is neither an http URL nor an
        // app URL is not opened, but the report request below still runs.
        int pos = (int) v.getTag(R.id.TAG_SET_POSITION);
        BannerInfo info = banners.get(pos % banners.size());
        final String url = info.link;
        if (LinkUtils.isHttpUrl(url)) {
            Intent intent = new Intent(v.getContext(), WebActivity.class);
            intent.putExtra("intent_extra_key_url", url);
            v.getContext().startActivity(intent);
        } else if (LinkUtils.isLisponUrl(url)) {
            LinkUtils.openUrl(v.getContext(), url);
        }
        // A non-empty report link requests a task reward. On success both balances are stored, and
        // only reward type 1 posts a RewardEvent with the diamond amount and text.
        if (!TextUtils.isEmpty(info.reportLink)) {
            LisponApp.getInstance().getDataComponent().getWalletApi()
                    .fetchTaskReward(info.reportLink, new ResponseListener<TaskReward>() {
                        @Override
                        public void onSuccess(NetRequest request, ResponseData<TaskReward> response) {
                            LisponApp.getInstance().getAppComponent().getRepository().setDiamondBalance(response.getData().diamondBalance);
                            LisponApp.getInstance().getAppComponent().getRepository().setRechargeBalance(response.getData().rechargeBalance);
                            if(response.getData().type == 1){
                                EventBus.getDefault().post(new RewardEvent(response.getData().diamond, response.getData().text));
                            }
                        }
                        @Override
                        public void onError(NetRequest request, int requestCode) {
                            Logger.info("BannerClick", "request code is %s", requestCode);
                        }
                    });
        }
    }

    public static class BannerPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {

            ImageView backView = (ImageView) page;
            float scaleFactorX;
            float scaleFactorY;
            // Both branches compute 1 - k * |position|. The centered page (0) keeps full size, a
            // page one slot away (±1) scales to 0.93 wide and 0.7 tall, and at ±0.5 it scales to
            // 0.965 by 0.85.
            if (position <= 0) {
                scaleFactorX = 1 + 0.07f * position;
                scaleFactorY = 1 + 0.3f * position;
            } else {
                scaleFactorX = 1 - 0.07f * position;
                scaleFactorY = 1 - 0.3f * position;
            }
            // Alpha drops to 153 only when scaleFactorX is exactly zero; otherwise the image is
            // fully opaque.
            if (scaleFactorX == 0) {
                backView.setImageAlpha(153);
            } else {
                backView.setImageAlpha(255);
            }
            // Width is clamped to at least 0.8889, which applies once |position| passes about
            // 1.59. Height has no clamp.
            backView.setScaleX(Math.max(scaleFactorX, 0.8889f));
            backView.setScaleY(scaleFactorY);

        }
    }
}
