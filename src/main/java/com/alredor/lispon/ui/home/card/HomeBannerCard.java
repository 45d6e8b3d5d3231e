/*
 * Home card showing a horizontal strip of banner images followed by one footer tile. bindCards
 * converts the card's data with LinkUtils.asBannerList, appends the card name as a String, and
 * hands the mixed list to BannerAdapter. The adapter picks the layout and holder by runtime type:
 * a BannerInfo becomes an image holder, anything else becomes the footer. Tapping an image opens
 * an http link in WebActivity or a lispon link through LinkUtils. Tapping the footer opens
 * OpPositionActivity with the card name.
 */
package com.alredor.lispon.ui.home.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.RequestManager;
import com.alredor.library.utils.DensityUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.BannerItemBinding;
import com.alredor.lispon.databinding.BannerListBinding;
import com.alredor.lispon.databinding.ViewHomeBannerFootBinding;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.home.HomeCards;
import com.alredor.lispon.ui.SpacingItemDecoration;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.activity.OpPositionActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.util.LinkUtils;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerCard extends BaseAdapter2.ViewHolder {
  private BannerAdapter bannerAdapter;

  public HomeBannerCard(View itemView) {
    super(itemView);
    // The adapter is created once per holder, and later bindings only replace its items. The
    // one-argument constructor gives it fixed-width items.
    bannerAdapter = new BannerAdapter(itemView.getContext());
    LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    ((BannerListBinding) binding).bannerList.setLayoutManager(manager);
    ((BannerListBinding) binding).bannerList.setAdapter(bannerAdapter);
    ((BannerListBinding) binding).bannerList.setHasFixedSize(true);
    // Spacings are converted from dp to px once, at construction: 12dp for edges, 16dp for the top
    // and 8dp between items. SpacingItemDecoration decides how the three rects are applied.
    int edgeSpacing = DensityUtils.dpToPx(LisponApp.getContext(), 12.0F);
    int topSpacing = DensityUtils.dpToPx(LisponApp.getContext(), 16.0F);
    int innerHorizontalSpacing = DensityUtils.dpToPx(LisponApp.getContext(), 8.0F);
    ((BannerListBinding) binding).bannerList
        .addItemDecoration(new SpacingItemDecoration(
            new Rect(topSpacing, topSpacing, 0, edgeSpacing),
            new Rect(edgeSpacing, topSpacing, innerHorizontalSpacing, edgeSpacing),
            new Rect(edgeSpacing, topSpacing, 0, edgeSpacing)));
  }

  public void bindCards(HomeCards card) {
    // The capacity is the banner count plus one, for the footer entry. The name is added after all
    // the banners, so the footer comes last.
    List<Object> data = new ArrayList<>(card.data.size() + 1);
    data.addAll(LinkUtils.asBannerList(card.data));
    data.add(card.name);
    bannerAdapter.setItems(data);
  }

  @Override
  public void bindData(Object item) {
    bindCards((HomeCards) item);
  }

  private static class BannerItemHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener {
    private Context context;
    /**
     * When true, every item's root gets the adapter's item width. When false, the image is aligned
     * by position parity instead.
     */
    private boolean fixedWidth = false;
    private int width;

    public BannerItemHolder(View itemView, boolean fixedWidth, int width) {
      super(itemView);
      ((BannerItemBinding) binding).getRoot().setOnClickListener(this);
      context = itemView.getContext();
      this.fixedWidth = fixedWidth;
      this.width = width;
    }

    @Override
    public void bindData(Object item) {
      bindBanner((BannerInfo) item);
    }

    public void bindBanner(BannerInfo banner) {
      RequestManager requestManager = GlideWrap.getGlide(context);
      // When GlideWrap returns null, no image is requested, but the width or gravity below is
      // still set.
      if (requestManager != null)
        requestManager
            .load(banner.img)
            .placeholder(R.drawable.home_banner_default_ic)
            .error(R.drawable.home_banner_default_ic)
            .into(((BannerItemBinding) binding).bannerImg);
      // For example, with the default 152dp width, each item's root is set to that many px.
      // Otherwise position 0 aligns its image to the end and position 1 to the start, so the
      // images of neighbouring items face each other.
      if (fixedWidth)
        itemView.getLayoutParams().width = width;
      else {
        if (getAdapterPosition() % 2 == 0) {
          ((FrameLayout.LayoutParams) ((BannerItemBinding) binding).bannerImg.getLayoutParams()).gravity =
              Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
          ((FrameLayout.LayoutParams) ((BannerItemBinding) binding).bannerImg.getLayoutParams()).gravity =
              Gravity.START | Gravity.CENTER_VERTICAL;
        }
      }
    }

    @Override
    public void onClick(View v) {
      // getData is read at click time, so the link is that of the banner last bound to this
      // holder.
      BannerInfo banner = (BannerInfo) getData();
      String link = banner.link;
      // A link that is neither an http URL nor a lispon URL is ignored.
      if (LinkUtils.isHttpUrl(link)) {
        Intent intent = new Intent(v.getContext(), WebActivity.class);
        intent.putExtra("intent_extra_key_url", link);
        v.getContext().startActivity(intent);
      } else if (LinkUtils.isLisponUrl(link)) {
        LinkUtils.openUrl(context, link);
      }
    }
  }

  private static class BannerFootHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener {

    public BannerFootHolder(View itemView) {
      super(itemView);
      ((ViewHomeBannerFootBinding) binding).getRoot().setOnClickListener(this);
    }

    @Override
    public void bindData(Object item) {
      bindSubtitle((String) item);
    }

    public void bindSubtitle(String filterName) {
    }

    @Override
    public void onClick(View v) {
      // The footer's data is the card name that bindCards appended, and it is passed on as the
      // screen's argument.
      OpPositionActivity.launch(v.getContext(), ((String) getData()));
    }
  }

  public static final class BannerAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {
    private boolean fixedWidth;
    private int itemWidth;

    @Override
    public int getItemViewType(int position) {
      // Type 0 means a BannerInfo, and type 1 means anything else, such as the card name String.
      // createItemView and newViewHolder must use the same mapping.
      return items.get(position) instanceof BannerInfo ? 0 : 1;
    }

    public BannerAdapter(Context context, boolean fixedWidth) {
      super(context);
      this.fixedWidth = fixedWidth;
      // The item width is 152dp in px, computed with the application context rather than the one
      // passed in.
      itemWidth = DensityUtils.dpToPx(LisponApp.getContext(), 152.0F);
    }

    public BannerAdapter(Context context) {
      // The one-argument constructor, which HomeBannerCard uses, always fixes the item width.
      this(context, true);

    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
      return viewType == 1 ?
          inflater.inflate(R.layout.view_home_banner_foot, parent, false)
          : inflater.inflate(R.layout.adapter_home_banner_item, parent, false);
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View v, int viewType) {
      return viewType == 1 ?
          new BannerFootHolder(v) : new BannerItemHolder(v, fixedWidth, itemWidth);
    }
  }
}
