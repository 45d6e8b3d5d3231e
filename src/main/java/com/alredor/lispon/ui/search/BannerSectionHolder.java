/*
 * Shows one horizontal strip of banners on the search home screen, with the kind of strip chosen
 * by bannerType (1, 2 or 3), which sets its title and the statistics keys it records. bindBanners
 * converts the banner list with LinkUtils.asBannerList, appends the Integer bannerType as a last
 * item and hands the list to BannerAdapter. That adapter maps BannerInfo items to BannerItemHolder
 * and anything else to the footer BannerMoreHolder. Item clicks open the banner link, and a footer
 * click opens BannerActivity for the same type. For type 3, the "search_week_new" value in the
 * "local_data" store remembers the id of the first banner last clicked, and bindBanners uses it to
 * show or hide the new mark.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alredor.library.utils.DensityUtils;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.BannerItemBinding;
import com.alredor.lispon.databinding.ItemSearchHomeBannerBinding;
import com.alredor.lispon.databinding.ViewHomeBannerFootBinding;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.SpacingItemDecoration;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.util.LinkUtils;
import com.alredor.lispon.view.SlopeTouchListener;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class BannerSectionHolder extends BaseAdapter2.ViewHolder<ItemSearchHomeBannerBinding, List<BannerInfo>> {

    /**
     * Created once per holder and reused across binds; the scroll listener compares its item count
     * with the last visible position to detect the footer.
     */
    private BannerAdapter bannerAdapter;

    private int bannerType;

    /**
     * Kept as a field so the scroll listener can call findLastVisibleItemPosition on it.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public void bindData(List<BannerInfo> bannerInfos) {
        bindBanners(bannerInfos);
    }

    /**
     * Builds the strip once per holder, so bannerType is fixed for the holder's life and the title
     * and "show" statistic are set at construction, not on each bind.
     */
    public BannerSectionHolder(View itemView, int bannerType) {
        super(itemView);
        this.bannerType = bannerType;
        // The two-argument constructor passes fixedWidth true, so every banner item is given the
        // fixed 152dp width.
        bannerAdapter = new BannerAdapter(itemView.getContext(), this.bannerType);
        layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.bannerRecyview.setLayoutManager(layoutManager);
        binding.bannerRecyview.setAdapter(bannerAdapter);
        binding.bannerRecyview.setHasFixedSize(true);
        binding.bannerRecyview.setOnTouchListener(new SlopeTouchListener(binding.bannerRecyview));
        int itemSpacing = DensityUtils.dp2px(LisponApp.getAppContext(), 12);
        int headSpacing = DensityUtils.dp2px(LisponApp.getAppContext(), 16);
        int footerSpacing = DensityUtils.dp2px(LisponApp.getAppContext(), 8);
        // Three Rects go to SpacingItemDecoration: 16dp left; 12dp left with 8dp right; and 12dp
        // left. Which items each applies to is decided by that class.
        binding.bannerRecyview.addItemDecoration(new SpacingItemDecoration(new Rect(headSpacing, 0, 0, 0),
                new Rect(itemSpacing, 0, footerSpacing, 0), new Rect(itemSpacing, 0, 0, 0)));
        // Any other bannerType leaves the layout's title text unchanged and records no statistic.
        switch (this.bannerType) {
            case 1:
                binding.title.setText(R.string.search_banner_hot);
                StatisticHelper2.recordOnce("search_home_banner_hot_show");
                break;
            case 2:
                binding.title.setText(R.string.official_activity_title);
                StatisticHelper2.recordOnce("search_home_banner_official_show");
                break;
            case 3:
                binding.title.setText(R.string.search_banner_week);
                StatisticHelper2.recordOnce("search_home_banner_week_show");
                break;
        }

        binding.bannerRecyview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only once scrolling settles to idle, so the footer test uses the resting
                // position rather than every intermediate frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The last adapter position is the "more" footer
                    switch (bannerType) {
                        case 1:
                            StatisticHelper2.recordOnce("search_home_banner_hot_scroll");
                            // The footer is always the last adapter item. For example, with 5
                            // banners the count is 6 and the footer sits at index 5, so a last
                            // visible position of 5 means the footer is at least partly on screen.
                            if (layoutManager.findLastVisibleItemPosition() == bannerAdapter.getItemCount() - 1) {
                                StatisticHelper2.recordOnce("search_home_banner_hot_scroll_to_more");
                            }
                            break;
                        case 2:
                            StatisticHelper2.recordOnce("search_home_banner_official_scroll");
                            if (layoutManager.findLastVisibleItemPosition() == bannerAdapter.getItemCount() - 1) {
                                StatisticHelper2.recordOnce("search_home_banner_official_scroll_to_more");
                            }
                            break;
                        case 3:
                            StatisticHelper2.recordOnce("search_home_banner_week_scroll");
                            if (layoutManager.findLastVisibleItemPosition() == bannerAdapter.getItemCount() - 1) {
                                StatisticHelper2.recordOnce("search_home_banner_week_scroll_to_more");
                            }
                            break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * A null list hides the whole section. An empty list still shows it, holding only the footer
     * item.
     */
    public void bindBanners(List<BannerInfo> banners) {
        if (banners == null) {
            binding.getRoot().setVisibility(View.GONE);
        } else {
            binding.getRoot().setVisibility(View.VISIBLE);
            List<Object> list = new ArrayList<>();
            list.addAll(LinkUtils.asBannerList(banners));
            // Footer item carries the banner type
            list.add(bannerType);
            bannerAdapter.setItems(list);
            if (bannerType == 3) {
                PreferenceStore preferences = PreferenceStoreFactory.getPreferences("local_data");
                // 0 is the default when no week banner has been clicked yet.
                int weekNew = preferences.getInt("search_week_new", 0);
                // The mark is hidden when nothing is stored or when the first banner's id equals
                // the stored id. For example, with 42 stored and a first banner id of 57, the mark
                // becomes visible until banner 57 is clicked at position 0.
                if (weekNew == 0 || (!banners.isEmpty() && banners.get(0).id == weekNew)) {
                    // INVISIBLE rather than GONE keeps the mark's space in the layout.
                    binding.newMark.setVisibility(View.INVISIBLE);
                } else {
                    binding.newMark.setVisibility(View.VISIBLE);
                }
                binding.emptyForWeek.setVisibility(View.VISIBLE);
            } else {
                binding.emptyForWeek.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Footer holder whose bound data is the Integer bannerType appended by bindBanners.
     */
    private static class BannerMoreHolder extends BaseAdapter2.ViewHolder<ViewHomeBannerFootBinding, Integer>
            implements View.OnClickListener {

        @Override
        public void bindData(Integer o) {
            bindFooter(o);
        }

        public BannerMoreHolder(View itemView) {
            super(itemView);
            binding.getRoot().setOnClickListener(this);
        }

        public void bindFooter(Integer releMore) {
        }

        /**
         * BannerActivity is started for any type; the click statistic is recorded only for types 1
         * to 3.
         */
        @Override
        public void onClick(View view) {
            int bannerType = getData();
            BannerActivity.start(view.getContext(), bannerType);
            switch (bannerType) {
                case 1:
                    StatisticHelper2.recordOnce("search_home_banner_hot_click _more");
                    break;
                case 2:
                    StatisticHelper2.recordOnce("search_home_banner_official_click _more");
                    break;
                case 3:
                    StatisticHelper2.recordOnce("search_home_banner_week_click _more");
                    break;
            }
        }
    }

    private static class BannerItemHolder extends BaseAdapter2.ViewHolder<BannerItemBinding, BannerInfo>
            implements View.OnClickListener {

        @Override
        public void bindData(BannerInfo info) {
            bindItem(info);
        }

        private boolean fullWidth;
        private int itemWidth;
        private Context context;
        private int bannerType;

        /**
         * fullWidth and width come from the adapter; bannerType selects the click statistic and
         * the week-banner bookkeeping.
         */
        public BannerItemHolder(View itemView, boolean fullWidth, int width, int bannerType) {
            super(itemView);
            binding.getRoot().setOnClickListener(this);
            context = itemView.getContext();
            this.fullWidth = fullWidth;
            this.itemWidth = width;
            this.bannerType = bannerType;
        }

        public void bindItem(BannerInfo bannerInfo) {
            // When GlideWrap returns null, no image load is requested and bannerImg keeps whatever
            // drawable it already has.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(bannerInfo.img)
                        .placeholder(R.drawable.home_banner_default_ic)
                        .error(R.drawable.home_banner_default_ic)
                        .into(binding.bannerImg);
            }
            if (fullWidth) {
                // The root view's existing layout params object is changed in place to the
                // adapter's fixed pixel width.
                itemView.getLayoutParams().width = itemWidth;
            } else {
                // Even positions push the image to the end and odd positions to the start, so
                // neighbours lean toward each other: position 0 aligns END and position 1 aligns
                // START.
                if (getAdapterPosition() % 2 == 0) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.bannerImg.getLayoutParams();
                    params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.bannerImg.getLayoutParams();
                    params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                }
            }
        }

        @Override
        public void onClick(View view) {
            // http links open in WebActivity under the "intent_extra_key_url" extra, and Lispon
            // links go through LinkUtils.openUrl. Any other link opens nothing, but the statistic
            // below is still recorded.
            String link = getData().link;
            if (LinkUtils.isHttpUrl(link)) {
                Intent intent = new Intent(view.getContext(), WebActivity.class);
                intent.putExtra("intent_extra_key_url", link);
                view.getContext().startActivity(intent);
            } else if (LinkUtils.isLisponUrl(link)) {
                LinkUtils.openUrl(context, link);
            }
            if (bannerType == 1) {
                StatisticHelper2.recordOnce("search_home_banner_hot_click");
            } else if (bannerType == 2) {
                StatisticHelper2.recordOnce("search_home_banner_official_click");
            } else if (bannerType == 3) {
                PreferenceStore preferences = PreferenceStoreFactory.getPreferences("local_data");
                int weekNew = preferences.getInt("search_week_new", 0);
                // Only a click on the first banner stores its id. That is the value bindBanners
                // compares with the first banner's id to hide the new mark.
                if (getAdapterPosition() == 0 && data.id != weekNew) {
                    preferences.putInt("search_week_new", data.id);
                }
                StatisticHelper2.recordOnce("search_home_banner_week_click");
            }
        }
    }


    /**
     * Items are a mix of BannerInfo banners and one trailing Integer footer, so the element type
     * is Object.
     */
    public static final class BannerAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {
        private int itemWidth;
        private boolean fixedWidth;
        private int bannerType;

        public BannerAdapter(Context context, boolean fixedWidth, int bannerType) {
            super(context);
            this.fixedWidth = fixedWidth;
            // 152dp is converted to pixels with the application context and passed to every
            // BannerItemHolder.
            itemWidth = DensityUtils.dp2px(LisponApp.getAppContext(), 152);
            this.bannerType = bannerType;
        }

        public BannerAdapter(Context context, int bannerType) {
            this(context, true, bannerType);
        }

        /**
         * View type 0 means a banner; 1 means anything else, which in this file is the Integer
         * footer.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof BannerInfo ? 0 : 1;
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return inflater.inflate(R.layout.view_home_banner_foot, parent, false);
            }
            return inflater.inflate(R.layout.adapter_home_banner_item, parent, false);
        }

        /**
         * Must use the same view-type numbers as createItemView so each inflated layout gets the
         * holder that matches its binding.
         */
        @Override
        public BaseAdapter2.ViewHolder newViewHolder(View view, int viewType) {
            if (viewType == 1) {
                return new BannerMoreHolder(view);
            }
            return new BannerItemHolder(view, fixedWidth, itemWidth, bannerType);
        }
    }

}
