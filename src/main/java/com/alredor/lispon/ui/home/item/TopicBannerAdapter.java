/*
 * Builds the pages of a topic ranking carousel. setTopics works out the page count and grows the
 * view pool. instantiateItem then fills one pooled page with up to three consecutive topics and
 * attaches it to the pager. Each slot shows the topic's global rank, colored by rank, with
 * portrait, optional cover picture, counters and creator name, and opens the topic player on tap.
 * setTopics must run before the pager asks for pages, because instantiateItem divides by the pool
 * size and reads the topic list.
 */
package com.alredor.lispon.ui.home.item;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.RoundAngleImageView;
import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.challenge.TopicPlayerActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows topics three per page in a ViewPager; every page reuses a view from a pool that grows to
 * the page count.
 */
public class TopicBannerAdapter extends PagerAdapter {

  private Context context;
  private List<TopicDetail> topics = new ArrayList<>();
  private List<View> itemViews = new ArrayList<>();
  private int pageCount;

  public TopicBannerAdapter(Context context) {
    this.context = context;
  }

  public void setTopics(List<TopicDetail> topics) {
    this.topics = topics;
    // Rounds up. For 7 topics, 7 / 3 = 2, plus 1 for the remainder, gives 3 pages, while 6 topics
    // give exactly 2 and an empty list gives 0.
    pageCount = topics.size() / 3 + (topics.size() % 3 == 0 ? 0 : 1);
    // Views are inflated only when the pool is too small; later calls keep the existing pool and
    // add views for any extra pages.
    if (itemViews.size() < pageCount) {
      for (int i = itemViews.size(); i < pageCount; i++) {
        itemViews.add(LayoutInflater.from(context).inflate(R.layout.item_topic_banner, null, false));
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return pageCount;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The pool is never smaller than the page count, so this normally maps a position to the view
    // with the same index.
    int realPosition = position % itemViews.size();
    View view = itemViews.get(realPosition);
    // destroyItem leaves pages attached, so a reused view may still sit in a parent; it has to be
    // detached before addView, which rejects a view that already has a parent.
    if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    int start = position * 3;
    // The last page may be short. With 7 topics, page 2 starts at 6, and 6 + 3 exceeds 7, so end
    // is 6 and count is 1; full pages give a count of 3.
    int end = start + 3 > topics.size() ? topics.size() - 1 : start + 3 - 1;
    int count = end - start + 1;
    LinearLayout topicLayout = (LinearLayout) view.findViewById(R.id.content);
    for (int i = 0; i < count; i++) {
      View topicView = topicLayout.getChildAt(i);
      topicView.setVisibility(View.VISIBLE);
      TopicItemHolder holder = new TopicItemHolder(topicView);
      int currentPosition = position * 3 + i;
      TopicDetail topic = topics.get(currentPosition);
      // Colors follow the global rank, so only the first page gets the three highlight colors and
      // every later slot is grey.
      if (currentPosition == 0) {
        holder.topicIndex.setTextColor(0xffffbd46);
      } else if (currentPosition == 1) {
        holder.topicIndex.setTextColor(0xffddb674);
      } else if (currentPosition == 2) {
        holder.topicIndex.setTextColor(0xffc2724d);
      } else {
        holder.topicIndex.setTextColor(0xff999999);
      }

      holder.topicIndex.setText(String.valueOf(currentPosition + 1));
      // When the Glide wrapper returns null, no images load and the cover keeps whatever
      // visibility the reused view last had.
      if (GlideWrap.getGlide(context) != null) {
        GlideWrap.getGlide(context).load(topic.userPortrait)
            .placeholder(R.drawable.avatar_default_ic)
            .error(R.drawable.avatar_default_ic)
            .crossFade().into(holder.portrait);

        if (!TextUtils.isEmpty(topic.mediaPic1)) {
          holder.mediaPic.setVisibility(View.VISIBLE);
          GlideWrap.getGlide(context).load(topic.mediaPic1).crossFade().into(holder.mediaPic);
        } else {
          holder.mediaPic.setVisibility(View.GONE);
        }
      }

      holder.topicTitle.setText(topic.title);
      holder.listenCount.setText(AppUtils.formatCount((float) topic.listenCount));
      holder.voiceCount.setText(String.valueOf(topic.voiceCount));
      holder.userNick.setText(context.getResources().getString(R.string.topic_who_create, topic.userNick));

      // The listener is replaced on every bind and captures this slot's topic, so a reused view
      // opens the topic it currently shows.
      holder.root.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          TopicPlayerActivity.startTopic(context, topic.id);
          StatisticHelper2.recordOnce("topic_list_to_topic_detail");
        }
      });
    }

    // INVISIBLE rather than GONE keeps the empty slots' space, so a short last page lays out like
    // a full one.
    for (int i = count; i < topicLayout.getChildCount(); i++) {
      topicLayout.getChildAt(i).setVisibility(View.INVISIBLE);
    }

    container.setBackground(null);
    container.addView(view);
    return view;
  }

  /**
   * Pages are not removed here; instantiateItem detaches a view from its old parent when that view
   * is reused.
   */
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
  }

  public int getPageCount() {
    return pageCount;
  }

  /**
   * Looks up a slot's child views; a new holder is built for each slot every time a page is
   * instantiated.
   */
  public class TopicItemHolder {

    public TextView listenCount;
    public RoundAngleImageView mediaPic;
    public RoundImageView portrait;
    public TextView topicIndex;
    public TextView topicTitle;
    public TextView userNick;
    public TextView voiceCount;
    public View root;

    public TopicItemHolder(View view) {
      root = view;
      listenCount = view.findViewById(R.id.listen_count);
      mediaPic = view.findViewById(R.id.media_pic);
      portrait = view.findViewById(R.id.portrait);
      topicIndex = view.findViewById(R.id.topic_index);
      topicTitle = view.findViewById(R.id.topic_title);
      userNick = view.findViewById(R.id.user_nick);
      voiceCount = view.findViewById(R.id.voice_count);

    }
  }
}
