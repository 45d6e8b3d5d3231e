/*
 * Wraps a data list as a RecyclerView adapter with an optional header row, one trailing load-more
 * row, and empty or error placeholders, leaving real rows to subclasses through getItemType and
 * createHolder. getItemCount and getItemViewType decide which kind of row sits at each position.
 * The load-more row shows a shared RelativeLayout whose one child is either the top view or the
 * load-more view. On attach, grid and staggered managers give that row a full line, and a scroll
 * listener asks for more data when the last row comes into view. setLoadMoreListener must be
 * called before attaching, or no scroll listener is added.
 */
package com.alredor.lispon.ui.home.recycler.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.callback.OnToggleListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Any view type outside these six constants is treated as a data row by isDataViewType.
   */
  public static final int ITEM_TYPE_NORMAL = 100001;
  public static final int ITEM_TYPE_LOAD_MORE = 100002;
  public static final int ITEM_TYPE_EMPTY = 100003;
  public static final int ITEM_TYPE_EMPTY_VIEW = 100004;
  public static final int ITEM_TYPE_ERROR_VIEW = 100005;
  public static final int ITEM_TYPE_HEADER = 100006;
  //数据源

  protected List<T> data;

  protected Context context;
  private boolean loadMoreEnabled;

  //标准布局
  private View loadMoreView;
  private View emptyView;
  private View errorView;
  private View headerView;

  private OnToggleListener loadMoreListener;

  private boolean isRefreshing;
  private boolean isLoading;
  /**
   * Stays true until the first scroll callback that does not see the last row; while true, any
   * scroll that reaches the end asks for more data.
   */
  private boolean isFirstScroll = true;

  public BaseRecyclerAdapter(Context context, List<T> data, boolean loadMoreEnabled) {
    this.context = context;
    // A null list is replaced by an empty one. A non-null list is kept as it is, so later appends
    // and clears change the caller's list too.
    if (data == null) {
      data = new ArrayList<>();
    }
    this.data = data;
    this.loadMoreEnabled = loadMoreEnabled;
  }

  private RelativeLayout extraContainer;
  private View topView;

  protected abstract int getItemType(int position, T data);

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    return createHolder(viewGroup, viewType);
  }


  public ItemViewHolder createHolder(@NonNull ViewGroup viewGroup, int viewType) {
    ItemViewHolder holder = null;
    switch (viewType) {
      case ITEM_TYPE_LOAD_MORE: //加载更多布局
        // Every load-more holder wraps this same container, which is created on first use.
        if (extraContainer == null) {
          extraContainer = new RelativeLayout(context);
        }
        holder = ItemViewHolder.wrap(extraContainer);
        break;
      case ITEM_TYPE_EMPTY: //空数据布局
        holder = ItemViewHolder.wrap(emptyView);
        break;
      case ITEM_TYPE_EMPTY_VIEW: //为填充数据
        View view = new View(context);
        holder = ItemViewHolder.wrap(view);
        break;
      case ITEM_TYPE_ERROR_VIEW: //加载失败布局
        holder = ItemViewHolder.wrap(errorView);
        break;
      case ITEM_TYPE_HEADER: //顶部布局
        holder = ItemViewHolder.wrap(headerView);
        break;
    }
    // Types not listed, including data types, return null here; subclasses build data holders
    // themselves.
    return holder;
  }

  public int getDataCount() {
    return data.size();
  }

  @Override
  public int getItemCount() {
    // Empty data with an empty view shows only that view, dropping the header and load-more row.
    // Otherwise 10 items with a header and load-more enabled give 12 rows.
    if (data.isEmpty() && emptyView != null) {
      return 1;//空布局
    }
    return data.size() + getHeaderItemCount() +
        getLoadMoreCount(); //数据view + 加载更多view + 标题View;
  }

  @Override
  public int getItemViewType(int position) {
    int itemType = ITEM_TYPE_EMPTY_VIEW;
    // The header is shown only when there is data. With empty data, a header and no empty view,
    // the count is 1 and position 0 falls through to the empty branch below.
    if (position == 0 && headerView != null && !data.isEmpty()) {
      itemType = ITEM_TYPE_HEADER;
    } else if (data.isEmpty()) {  //数据为空
      // With no data, this shows the empty layout when not loading, the error layout while
      // loading, and otherwise a blank view.
      if (emptyView != null && !isLoading) { //展示数据为空布局
        itemType = ITEM_TYPE_EMPTY;
      } else if (isLoading && errorView != null) {
        itemType = ITEM_TYPE_ERROR_VIEW;
      }
    } else if (isLoadMorePosition(position)) {
      //当前需要加载更多
      itemType = ITEM_TYPE_LOAD_MORE;
    } else {
      // Subtracts the header so subclasses see data indexes.
      itemType = getItemType(position - getHeaderItemCount(), data.get(position - getHeaderItemCount()));
    }
    return itemType;
  }

  public List<T> getData() {
    return data;
  }

  /**
   * The load-more row is always the last position; any position at or past it counts.
   */
  private boolean isLoadMorePosition(int position) {
    if (loadMoreEnabled && position >= getItemCount() - 1) {
      return true;
    }
    return false;
  }

  protected boolean isDataViewType(int viewType) {
    if (viewType != ITEM_TYPE_EMPTY
        && viewType != ITEM_TYPE_LOAD_MORE
        && viewType != ITEM_TYPE_EMPTY_VIEW
        && viewType != ITEM_TYPE_ERROR_VIEW
        && viewType != ITEM_TYPE_HEADER) {
      return true;
    }
    return false;
  }


  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);

    //display the load more in each line in staggered layout manager
    int position = holder.getLayoutPosition();
    if (isLoadMorePosition(position)) {
      //如果是StaggeredGridLayoutManager 则将ItemView设置为独占一行
      ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
      // In a staggered grid, the load-more row spans all columns.
      if (lp != null
          && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
        p.setFullSpan(true);
      }
    }
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if (manager instanceof GridLayoutManager) {
      final GridLayoutManager gridManager = ((GridLayoutManager) manager);
      // Replaces any span lookup already on the manager: the load-more row takes every span and
      // each other row takes one.
      gridManager.setSpanSizeLookup(
          new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
              return isLoadMorePosition(position) ? gridManager.getSpanCount() : 1;
            }
          });
    }


    addScrollListener(recyclerView, manager);
  }

  private void addScrollListener(@NonNull final RecyclerView recyclerView, final RecyclerView.LayoutManager manager) {
    //监听滚动，如果滚动到底部，自动加载，否则，手动加载
    if (loadMoreEnabled && loadMoreListener != null) {
      // A new listener is added on every attach.
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int dx) {
          super.onScrollStateChanged(rv, dx);
          int lastPosition = findLastPosition(manager);
          // The second parameter, named dx, carries the new scroll state. Loading triggers when
          // scrolling stops with the last row visible, once the first scroll has passed.
          if (dx == RecyclerView.SCROLL_STATE_IDLE && !isFirstScroll && lastPosition + 1 == getItemCount()) {
            triggerLoadMore();
          }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          int lastPosition = findLastPosition(manager);
          // While the first-scroll flag holds, each scroll that shows the last row asks for more,
          // which covers a list too short to fill the screen. The first scroll that does not show
          // it clears the flag for good.
          if (isFirstScroll && lastPosition + 1 == getItemCount()) {
            triggerLoadMore();
          } else if (isFirstScroll) {
            isFirstScroll = false;
          }

        }
      });
    }
  }

  private void triggerLoadMore() {
    if (isRefreshing) {
      return;
    }
    // Fires only while the container's first child is the top view. Once setLoadMoreVisible has
    // swapped in the load-more view or cleared the container, no further loads are requested.
    if (extraContainer != null && extraContainer.getChildAt(0) == topView
        && loadMoreListener != null) {

      loadMoreListener.onToggle(false);
    }
  }

  private int findLastPosition(RecyclerView.LayoutManager manager) {
    // GridLayoutManager is a LinearLayoutManager, so grids take this branch.
    if (manager instanceof LinearLayoutManager) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
      return layoutManager.findLastVisibleItemPosition();
    } else if (manager instanceof StaggeredGridLayoutManager) {
      StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
      return findMax(layoutManager.findLastVisibleItemPositions((int[]) null));
    }
    // Other managers give -1, so the last-row check passes only when there are no rows at all.
    return -1;
  }


  private void clearExtraContainer() {
    if (extraContainer != null) {
      extraContainer.removeAllViews();
    }
  }

  /**
   * The container holds one view at a time, so adding a view clears whatever was there.
   */
  private void addExtraViewSized(View view, int viewWidth, int viewHeight) {
    if (view != null) {
      if (extraContainer == null) {
        extraContainer = new RelativeLayout(context);
      }
      clearExtraContainer();
      RelativeLayout.LayoutParams params1 = new RelativeLayout
          .LayoutParams(viewWidth, viewHeight);
      extraContainer.addView(view, params1);
    }
  }

  private void addExtraViewMatchWidth(View view) {
    if (view != null) {
      if (extraContainer == null) {
        extraContainer = new RelativeLayout(context);
      }
      clearExtraContainer();
      RelativeLayout.LayoutParams params2 = new RelativeLayout
          .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      extraContainer.addView(view, params2);
    }
  }


  /**
   * Inserts after the existing rows: with a header and 5 items, appending 3 notifies a range
   * starting at 6 with count 3. An empty list does nothing. The first data triggers a full
   * refresh, because the empty and load-more rows change kind.
   */
  public void appendData(List<T> data) {
    if (!data.isEmpty()) {
      int index = this.data.size();
      this.data.addAll(data);
      if (index == 0) {
        notifyDataSetChanged();
      } else {
        notifyItemRangeInserted(index + getHeaderItemCount(), data.size());
      }
    }
  }

  public void prependData(List<T> data) {
    this.data.addAll(0, data);
    notifyDataSetChanged();
  }


  /**
   * Like appendData but without the empty check, so an empty list notifies a zero-length range.
   */
  public void addMoreData(List<T> data) {
    int index = this.data.size();
    this.data.addAll(data);
    if (index == 0) {
      notifyDataSetChanged();
    } else {
      notifyItemRangeInserted(index + getHeaderItemCount(), data.size());
    }
  }

  public void replaceData(List<T> data) {
    if (isRefreshing) {
      isRefreshing = false;
    }
    // Copying first keeps the items when the caller passes this adapter's own list, which clear
    // would otherwise empty before addAll.
    List<T> items = new ArrayList<>(data);
    this.data.clear();
    this.data.addAll(items);
    notifyDataSetChanged();
  }

  public void setTopView(View topView, int viewWidth, int viewHeight) {
    this.topView = topView;
    addExtraViewSized(topView, viewWidth, viewHeight);
  }

  /**
   * A layoutId of 0 or less inflates nothing; topView becomes null and the container is left as it
   * was.
   */
  public void setTopLayout(int layoutId, int viewWidth, int viewHeight) {
    setTopView(inflateLayout(context, layoutId), viewWidth, viewHeight);
  }

  public View getTopView() {
    return topView;
  }

  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
  }

  public void setHeaderView(View headerView) {
    this.headerView = headerView;
  }

  /**
   * Returns 1 only when load-more is enabled and there is data, matching the trailing row counted
   * in getItemCount.
   */
  public int getLoadMoreCount() {
    return loadMoreEnabled
        && !data.isEmpty() ? 1 : 0;
  }

  public int getHeaderItemCount() {
    return headerView == null ? 0 : 1;
  }

  public void setLoadMoreListener(OnToggleListener listener) {
    loadMoreListener = listener;
  }

  /**
   * Hiding empties the container, including any top view.
   */
  public void setLoadMoreVisible(boolean visible) {
    if (visible) {
      if (loadMoreView != null) {
        addExtraViewMatchWidth(loadMoreView);
      }
    } else {
      clearExtraContainer();
    }
  }

  /**
   * Needs a non-empty array; {5, 8, 7} gives 8, the last visible position across all staggered
   * columns.
   */
  public static int findMax(int[] lastPositions) {
    int max = lastPositions[0];
    for (int value : lastPositions) {
      if (value > max) {
        max = value;
      }
    }
    return max;
  }

  /**
   * Inflating with no parent drops the layout params of the layout's root, so callers set their
   * own, as addExtraViewSized does.
   */
  public static View inflateLayout(Context context, int layoutId) {
    if (layoutId > 0) {
      LayoutInflater inflater = LayoutInflater.from(context);
      return inflater.inflate(layoutId, null);
    }
    return null;
  }
}
