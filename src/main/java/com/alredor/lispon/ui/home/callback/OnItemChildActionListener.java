/*
 * Callback for an action on a child view of a list item, given holder, data and position.
 */
package com.alredor.lispon.ui.home.callback;

import com.alredor.lispon.ui.home.recycler.ItemViewHolder;

/**
 * 列表项的子View回调
 */
public interface OnItemChildActionListener<T> {

    void onItemChildAction(ItemViewHolder holder, T item, int pos);
}
