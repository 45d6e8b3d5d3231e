/*
 * Callback for an action on a whole list item, given its holder, data and position.
 */
package com.alredor.lispon.ui.home.callback;

import com.alredor.lispon.ui.home.recycler.ItemViewHolder;

/**
 * 列表项的回调
 */
public interface OnItemActionListener<T> {

    void onItemAction(ItemViewHolder holder, T item, int pos);
}
