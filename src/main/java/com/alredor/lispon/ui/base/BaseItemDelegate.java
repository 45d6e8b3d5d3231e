/*
 * Inflates a fixed data-binding layout for each new holder and, on bind, stores the item in the
 * holder before handing binding and item to bindItem. The adapter reaches it only through the
 * ItemDelegate calls setAdapter, createViewHolder and bindViewHolder.
 */
package com.alredor.lispon.ui.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Delegate for one view type whose row is the data-binding layout getLayoutId names.
 */
public abstract class BaseItemDelegate<T extends ListItem, B extends ViewDataBinding> implements ItemDelegate {
    protected Context context;
    /**
     * The adapter that last asked this delegate for a holder.
     */
    protected StatefulAdapter adapter;

    public BaseItemDelegate(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void bindItem(B binding, T item);

    /**
     * Runs once per created holder, before its first bind.
     */
    public void onViewHolderCreated(DelegateViewHolder<B, T> holder) {
    }

    @Override
    public void setAdapter(StatefulAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public DelegateViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), parent, false);
        DelegateViewHolder<B, T> holder = new DelegateViewHolder<>(binding);
        onViewHolderCreated(holder);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ListItem item) {
        // The holder must come from this delegate's createViewHolder; the item cast to T is
        // unchecked, so a wrong item type fails only where the subclass uses it.
        DelegateViewHolder<B, T> delegateHolder = (DelegateViewHolder<B, T>) holder;
        delegateHolder.item = (T) item;
        bindItem(delegateHolder.binding, delegateHolder.item);
    }
}
