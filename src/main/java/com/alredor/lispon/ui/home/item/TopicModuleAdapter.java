/*
 * Renders the home topic module as a titled ViewPager banner with a row of page dots, reusing the
 * shared tag-and-list layout with its list hidden. Each holder sets up its banner adapter and
 * clears the dot container once. Each bind gives the topics to TopicBannerAdapter, takes its page
 * count and, for two or more pages, rebuilds one dot per page. A page-change listener then keeps
 * exactly one dot enabled. currentPage and dots are fields of the delegate, so every holder it
 * creates shares them.
 */
package com.alredor.lispon.ui.home.item;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.alredor.lispon.databinding.ItemHomeTagAndListBinding;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.challenge.TopicListActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class TopicModuleAdapter extends BaseItemDelegate<TopicModuleAdapter.TopicModuleItem, ItemHomeTagAndListBinding> {

    public TopicModuleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_tag_and_list;
    }

    @Override
    public void onViewHolderCreated(DelegateViewHolder<ItemHomeTagAndListBinding, TopicModuleItem> holder) {
        super.onViewHolderCreated(holder);
        holder.binding.musicMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicListActivity.start(context);
            }
        });

        // The shared layout is adapted here: the list is hidden and the banner and dot container
        // are shown.
        holder.binding.topicBanner.setVisibility(View.VISIBLE);
        holder.binding.pullToRefresh.setVisibility(View.GONE);
        TopicBannerAdapter pagerAdapter = new TopicBannerAdapter(context);
        holder.binding.topicBanner.setAdapter(pagerAdapter);
        holder.binding.tagContainer.setVisibility(View.VISIBLE);
        holder.binding.tagContainer.removeAllViews();
    }

    /**
     * Updated by onPageSelected and read by bindItem to choose the enabled dot; shared by all
     * holders of this delegate.
     */
    int currentPage = 0;
    List<View> dots = new ArrayList<>();

    @Override
    public void bindItem(ItemHomeTagAndListBinding binding, TopicModuleItem item) {
        binding.tagTv.setText(item.title);
        StatisticHelper2.recordOnce("recommend_topic_show");
        TopicBannerAdapter pagerAdapter = (TopicBannerAdapter)binding.topicBanner.getAdapter();
        pagerAdapter.setTopics(item.topics);
        // The dot count follows the banner adapter's page count, which is taken after setTopics,
        // not from the number of topics.
        final int count = pagerAdapter.getPageCount();
        // Dots appear only for two or more pages; with fewer, the container keeps the views from
        // an earlier bind.
        if (count > 1) {
            binding.tagContainer.setVisibility(View.VISIBLE);
            binding.tagContainer.removeAllViews();
            dots.clear();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < count; i++) {
                View tagLayout = inflater.inflate(R.layout.item_viewpager_select, binding.tagContainer, false);
                dots.add(tagLayout);
                // Every dot starts disabled; the single enabled dot marks the selected page.
                tagLayout.setEnabled(false);
                binding.tagContainer.addView(tagLayout);
            }
            binding.topicBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Disables every dot, then enables the one at the selected position, so
                    // exactly one dot is on.
                    currentPage = position;
                    for (View view : dots) {
                        view.setEnabled(false);
                    }
                    dots.get(position).setEnabled(true);
                    StatisticHelper2.recordOnce("topic_view_pager_scroll_item");
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            for (View view : dots) {
                view.setEnabled(false);
            }
            // currentPage may be left over from a longer earlier list; it is clamped below
            // count before use.
            if (currentPage >= count) {
                currentPage = count - 1;
            }
            // After clamping, the enabled dot is always within range; for example, currentPage 4
            // with 3 pages becomes 2.
            dots.get(currentPage).setEnabled(true);
        }
    }

    /**
     * Topic card item with view type 6. Its key and action URL are public and final, while its
     * title and topics are read only by bindItem.
     */
    public static class TopicModuleItem implements ListItem {

        public final String moduleKey;
        private String title;
        private List<TopicDetail> topics;
        public final String actionUrl;

        public TopicModuleItem(String moduleKey, String title, List<TopicDetail> topics, String actionUrl) {
            this.moduleKey = moduleKey;
            this.title = title;
            this.topics = topics;
            this.actionUrl = actionUrl;
        }

        @Override
        public int getViewType() {
            return 6;
        }
    }
}
