/*
 * Adds single-layout data rows on top of BaseRecyclerAdapter. Data view types get a holder
 * inflated from getLayoutId, while header, load-more, empty and error types fall back to the base
 * class. Binding converts the adapter position to a data index, stores the item in the holder's
 * tag and calls the subclass bindItem. It then wires whole-row click and long-click listeners,
 * plus any child-view listeners registered through addChildClickListener.
 */
package com.alredor.lispon.ui.home.recycler.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.callback.OnItemActionListener;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class BaseItemAdapter<T> extends BaseRecyclerAdapter<T> {

  private OnItemChildActionListener<T> itemClickListener;
  private OnItemLongClickListener itemLongClickListener;

  public BaseItemAdapter(Context context, List<T> data, boolean loadMoreEnabled) {
    super(context, data, loadMoreEnabled);
  }


  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    return createHolder(viewGroup, viewType);
  }

  /**
   * Subclasses can customise a fresh holder through onViewHolderCreated before it is first bound.
   */
  @Override
  public ItemViewHolder createHolder(@NonNull ViewGroup viewGroup, int viewType) {
    if (isDataViewType(viewType)) {
      ItemViewHolder holder = ItemViewHolder.create(context, getLayoutId(), viewGroup);
      onViewHolderCreated(holder);
      return holder;
    } else {
      return super.createHolder(viewGroup, viewType);
    }
  }


  protected abstract int getLayoutId();

  public void onViewHolderCreated(ItemViewHolder holder) {

  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    int viewType = viewHolder.getItemViewType();
    if (isDataViewType(viewType)) {
      // The header occupies adapter position 0, so with a header, position 3 binds data index 2.
      bindItem(viewHolder, position - getHeaderItemCount());
    } else {
      onBindOtherViewHolder(viewType, viewHolder);
    }
  }

  /**
   * Hook for header, load-more, empty and error rows; it does nothing by default.
   */
  protected void onBindOtherViewHolder(int viewType, RecyclerView.ViewHolder viewHolder) {

  }

  /**
   * position is already a data index here and is captured by every listener set below. The item is
   * reread from data at click time, so a click gets whatever sits at that index then, not at bind
   * time.
   */
  private void bindItem(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
    final ItemViewHolder holder = (ItemViewHolder) viewHolder;
    holder.setTag(data.get(position));
    bindItem(holder, data.get(position), position);
    holder.getItemView().setOnLongClickListener(new
                                                    View.OnLongClickListener() {
                                                      @Override
                                                      public boolean onLongClick(View v) {
                                                        // Returns true, consuming the long press, only when
                                                        // a listener is set; otherwise the press falls
                                                        // through as usual.
                                                        boolean callback = false;
                                                        if (itemLongClickListener != null) {
                                                          itemLongClickListener.onItemLongClick(v, position);
                                                          callback = true;
                                                        }

                                                        return callback;
                                                      }
                                                    });

    holder.getItemView().setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (itemClickListener != null) {
              itemClickListener.onItemChildAction(holder, data.get(position), position);
            }
          }
        });


    // childClickIds and childClickListeners are parallel lists, so entry i of one belongs to entry
    // i of the other. If the same id is registered twice, the later listener replaces the earlier
    // one on the view.
    for (int i = 0; i < childClickIds.size(); i++) {
      final int index = i;
      View view = holder.getItemView().findViewById(childClickIds.get(i));
      // Ids absent from this layout are skipped rather than failing.
      if (view == null) {
        continue;
      }
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          childClickListeners.get(index).onItemAction(holder, data.get(position), position);
        }
      });
    }
  }

  //使ItemView被点击设置监听
  public interface OnItemLongClickListener {

    void onItemLongClick(View view, int position);
  }

  /**
   * Fills the row for one item; position is the data index, not the adapter position.
   */
  protected abstract void bindItem(ItemViewHolder holder, T item, int position);


  /**
   * Every data row reports the same type, which matches the single layout from getLayoutId.
   */
  @Override
  protected int getItemType(int position, T data) {
    return ITEM_TYPE_NORMAL;
  }


  public void setItemClickListener(OnItemChildActionListener<T> listener) {
    this.itemClickListener = listener;
  }

  private ArrayList<Integer> childClickIds = new ArrayList<>();
  private ArrayList<OnItemActionListener<T>> childClickListeners = new ArrayList<>();

  //使ItemView的某个子view被点击监听
  public void addChildClickListener(int id, OnItemActionListener<T> listener) {
    // Registrations reach only rows bound afterwards; rows already on screen get them when they
    // are rebound.
    childClickIds.add(id);
    childClickListeners.add(listener);
  }

}
