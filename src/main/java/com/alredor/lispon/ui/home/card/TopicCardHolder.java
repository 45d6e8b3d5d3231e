/*
 * Home card showing topics in a two-column grid, with a "more" link that opens the full topic
 * list. The holder owns one TopicAdapter, whose items are replaced on each bindData. Each item
 * shows a title that opens the topic player. TopicDividerDecoration reserves space in
 * getItemOffsets and then draws line drawables in that space in onDrawOver. It draws a vertical
 * line right of each left-column cell and a horizontal line under cells. Clicks record one-time
 * statistics.
 */
package com.alredor.lispon.ui.home.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.ItemHomeTopicBinding;
import com.alredor.lispon.databinding.TopicBinding;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.challenge.TopicListActivity;
import com.alredor.lispon.ui.challenge.TopicPlayerActivity;
import com.voice.live.lispon.R;

import java.util.List;

public class TopicCardHolder extends BaseAdapter2.ViewHolder {
  private TopicAdapter topicAdapter;

  public TopicCardHolder(View itemView) {
    super(itemView);
    // context is the field that the base holder sets, used here for the adapter and the grid.
    topicAdapter = new TopicAdapter(context);
    ((TopicBinding) binding).topicRv.setAdapter(topicAdapter);
    ((TopicBinding) binding).topicRv.setLayoutManager(
        new GridLayoutManager(context, 2));
    ((TopicBinding) binding).topicRv
        .addItemDecoration(new TopicDividerDecoration(AppUtils.dpToPx(12.0F), AppUtils.dpToPx(16.0F)));
    ((TopicBinding) binding).moreTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TopicListActivity.start(v.getContext());
        StatisticHelper2.recordOnce("action_click_more_topic_timeline");
      }
    });
  }

  public void bindTopics(List<TopicDetail> topics) {
    topicAdapter.setItems(topics);
  }

  @Override
  public void bindData(Object item) {
    // Unchecked cast: the item must be a List<TopicDetail>.
    bindTopics((List<TopicDetail>) item);
  }

  public static class TopicDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixels trimmed from the top and bottom of the vertical line. The card passes 12dp.
     */
    private int insetVertical;
    /**
     * Left indent of the horizontal line under left-column cells. The card passes 16dp.
     */
    private int insetStart;

    private Drawable dividerDrawable;
    private Drawable edgeDivider;

    public TopicDividerDecoration(int insetVertical, int insetStart) {
      // Both drawables load the same line resource but are separate objects, so setBounds on one
      // does not move the other.
      dividerDrawable =
          ContextCompat.getDrawable(LisponApp.getContext(), R.drawable.line);
      edgeDivider = ContextCompat.getDrawable(LisponApp.getContext(), R.drawable.line);
      this.insetVertical = insetVertical;
      this.insetStart = insetStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
      // A left-column cell reserves the line's width on its right for the vertical divider. Every
      // cell reserves the line's height below it.
      if (lp.getSpanIndex() == 0) {
        outRect.set(0, 0, edgeDivider.getIntrinsicWidth(),
            dividerDrawable.getIntrinsicHeight());
      } else {
        outRect.set(0, 0, 0, dividerDrawable.getIntrinsicHeight());
      }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
      super.onDrawOver(c, parent, state);
      drawDividers(c, parent, state);
    }

    public void drawDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
      // Horizontal lines run to the parent's inner right edge, so the line under a left cell spans
      // both columns.
      final int right = parent.getWidth() - parent.getPaddingRight();

      final int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        final View child = parent.getChildAt(i);
        final GridLayoutManager.LayoutParams params =
            (GridLayoutManager.LayoutParams) child.getLayoutParams();
        if (params.getSpanIndex() == 0) {
          // The vertical line fills the gap reserved right of the cell, shortened by insetVertical
          // at both ends.
          edgeDivider.setBounds(child.getRight(), child.getTop() + insetVertical,
              child.getRight() + edgeDivider.getIntrinsicWidth(),
              child.getBottom() - insetVertical);
          edgeDivider.draw(c);
        }

        final int padding, top, bottom;
        padding = child.getLeft();
        // The line starts just past the child's bottom margin, where getItemOffsets reserved the
        // space.
        top = child.getBottom() + params.bottomMargin;
        bottom = top + dividerDrawable.getIntrinsicHeight();
        if (params.getSpanIndex() == 0) {
          dividerDrawable.setBounds(padding + insetStart, top, right, bottom);
        } else {
          dividerDrawable.setBounds(child.getLeft(), top, right, bottom);
        }
        // The child index is compared with the item count. For example, with 6 topics all on
        // screen, children 4 and 5 get no horizontal line.
        if (i == state.getItemCount() - 1 ||
            i == state.getItemCount() - 2) {  // 最后两项没有分割线
          continue;
        }
        dividerDrawable.draw(c);
      }
    }
  }

  private static class TopicAdapter extends BaseAdapter2<TopicItemHolder, TopicDetail> {

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
      return inflater.inflate(R.layout.item_home_topic, parent, false);
    }

    @Override
    public TopicItemHolder newViewHolder(View v, int viewType) {
      return createHolder(v, viewType);
    }

    public TopicAdapter(Context context) {
      super(context);
    }

    public TopicItemHolder createHolder(View v, int viewType) {
      return new TopicItemHolder(v);
    }
  }

  static class TopicItemHolder extends BaseAdapter2.ViewHolder {

    public TopicItemHolder(View itemView) {
      super(itemView);
      ((ItemHomeTopicBinding) binding).topicText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getData is read at click time, so the id is that of the topic last bound to this
          // holder.
          TopicPlayerActivity.startTopic(v.getContext(),
              ((TopicDetail) getData()).id);
          StatisticHelper2.recordOnce("action_click_topic_item_in_timeline");
        }
      });
    }

    @Override
    public void bindData(Object item) {
      bindTopic((TopicDetail) item);
    }

    public void bindTopic(TopicDetail detail) {
      ((ItemHomeTopicBinding) binding).topicText.setText(detail.title);
    }
  }
}
