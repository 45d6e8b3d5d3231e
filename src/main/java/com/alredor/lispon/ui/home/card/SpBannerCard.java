/*
 * Home card holding an auto-scrolling ViewPager of ranking banners. The constructor picks three
 * SpTypes for day, week and month, from either the VAQA or the live category. It pairs them by
 * index with the sub_titles string array, then calls startAutoScroll(5000). The pager adapter
 * reports 20000 pages and maps every position back onto a small pool of inflated views and onto
 * the types by modulo. Tapping a page opens the matching ranking screen and records the click.
 */
package com.alredor.lispon.ui.home.card;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.databinding.ItemSpBannerBinding;
import com.alredor.lispon.datasource.model.home.SpType;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.view.SpBannerView;
import com.alredor.lispon.ui.sp.category.RankActivity;
import com.alredor.lispon.ui.sp.varank.VarankActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class SpBannerCard extends BaseAdapter2.ViewHolder implements View.OnClickListener {

  /**
   * A type of 0 selects the VAQA rankings, and any other value selects the live rankings.
   */
  public SpBannerCard(View itemView, int type) {
    super(itemView);

    SpBannerPagerAdapter adapter = new SpBannerPagerAdapter(context);
    ((ItemSpBannerBinding) binding).viewPager.setAdapter(adapter);
    List<SpType> types = new ArrayList<>();
    // Subtitles are read with the same index as types, so the array needs at least three entries.
    String[] subtitles = context.getResources().getStringArray(R.array.sub_titles);
    if (type == 0) {
      types.add(SpType.VAQA_DAY);
      types.add(SpType.VAQA_WEEK);
      types.add(SpType.VAQA_MONTH);
    } else {
      types.add(SpType.LIVE_DAY);
      types.add(SpType.LIVE_WEEK);
      types.add(SpType.LIVE_MONTH);
    }
    adapter.setData(types, subtitles);
    ((ItemSpBannerBinding) binding).viewPager.startAutoScroll(5000);
  }

  @Override
  public void bindData(Object item) {
    bindType((SpType) item);
  }

  public void bindType(SpType type) {

  }

  public void reset() {
  }

  @Override
  public void onClick(View v) {
    RankActivity.start(v.getContext(),
        ((SpType) getData()).getCategory());
    StatisticHelper2.recordOnce("home_timeline_to_qa_show");
  }

  private static class SpBannerPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<SpType> types = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();

    private Context context;
    private String[] subtitles;

    public SpBannerPagerAdapter(Context context) {
      this.context = context;
    }

    public void setData(List<SpType> types, String[] subtitles) {
      this.subtitles = subtitles;
      this.types = types;
      // Views are inflated only on the first call, types.size() + 2 of them, which is 5 for three
      // types. Later calls keep that pool and only swap the data.
      if (pageViews.isEmpty()) {
        for (int i = 0; i <= types.size() + 1; i++) {
          pageViews.add(
              LayoutInflater.from(context).inflate(R.layout.item_home_sp, null, false));
        }
      }
      this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      // A large fixed count lets the pager keep scrolling, while instantiateItem wraps each
      // position by modulo.
      return 20000;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Views and data wrap separately. With 5 views and 3 types, position 7 uses view 2 and type
      // index 1, which is the week ranking.
      int pageIndex = position % pageViews.size();
      int dataIndex = position % types.size();
      View own = pageViews.get(pageIndex);
      // A pooled view that is still attached somewhere is detached first, because a view can have
      // only one parent.
      if (own.getParent() != null) {
        ((ViewGroup) own.getParent()).removeView(own);
      }
      // The raw pager position is stored on the view, so onClick can recover the type with the
      // same modulo.
      own.setTag(R.id.TAG_SET_POSITION, position);
      own.setOnClickListener(this);
      SpBannerView spBannerView = own.findViewById(R.id.sp_banner_view);
      spBannerView.load(types.get(dataIndex), subtitles[dataIndex], false);
      container.addView(own);
      return own;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes notifyDataSetChanged rebuild every page, so new types appear at once.
      return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
      int position = (int) v.getTag(R.id.TAG_SET_POSITION);
      SpType type = types.get(position % types.size());
      // Live rankings map day, week and anything else to date index 0, 1 and 2. Other categories
      // pass the type string unchanged.
      if (type.getCategory().equals("live")) {
        int dateType = 0;
        if (type.getType().equals("day")) {
          dateType = 0;
        } else if (type.getType().equals("week")) {
          dateType = 1;
        } else {
          dateType = 2;
        }
        VarankActivity.start(v.getContext(), type.getCategory(), dateType);
      } else {
        RankActivity
            .start(v.getContext(), type.getCategory(), type.getType());
      }
      // The click statistic is a JSON array string of the category and the type.
      String logoString = StatisticHelper2.toJsonArrayString(type.getCategory(), type.getType());
      StatisticHelper2.recordValue("click_sp_banner", logoString);
    }
  }
}
