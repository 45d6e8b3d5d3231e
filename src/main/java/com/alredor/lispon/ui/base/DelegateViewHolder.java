/*
 * Keeps a delegate row's binding fixed for the holder's life, with its root as the item view,
 * while the bound item changes on each bind.
 */
package com.alredor.lispon.ui.base;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * Holder of a delegate's row: its binding, and the item it was last bound to.
 */
public class DelegateViewHolder<B extends ViewDataBinding, T extends ListItem> extends RecyclerView.ViewHolder {
    public final B binding;
    public T item;

    public DelegateViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
