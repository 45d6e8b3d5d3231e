/*
 * Keeps the rows' items in one list the adapter owns and turns each change into the matching
 * RecyclerView notification. A row is created by createItemView, then wrapped by newViewHolder,
 * then given its adapter and onViewHolderCreated; a bind stores the item in the holder before
 * calling bindData. Attach, detach and recycle are passed on to hooks that subclasses may
 * override, and setData, addData and clear are other names for setItems, addItems and clearItems.
 */
package com.alredor.lispon.ui.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.widget.ItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a plain item list: subclasses inflate the row in createItemView and
 * wrap it in newViewHolder; each bind hands the item at that position to the holder's bindData.
 */
public abstract class BaseAdapter2<VH extends BaseAdapter2.ViewHolder, T> extends RecyclerView.Adapter<VH> implements ItemProvider<T> {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Holds copies of the given lists' elements, never the caller's list, so later edits to that
     * list do not reach the rows.
     */
    protected List<T> items = new ArrayList<>();
    /**
     * Handed to the holders by the subclasses when they create them, so it must be set before the
     * list is shown.
     */
    protected ItemClickListener<T> listener;

    public BaseAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    public abstract VH newViewHolder(View itemView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType reaches both the inflating step and the wrapping step, so one adapter can build
        // different rows per type.
        VH holder = newViewHolder(createItemView(parent, viewType), viewType);
        // Set before onViewHolderCreated so the holder can already reach its adapter there.
        holder.adapter = this;
        holder.onViewHolderCreated();
        return holder;
    }

    /**
     * Rows a subclass adds past the items in getItemCount (footers) are bound with null.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        T item = position < items.size() ? items.get(position) : null;
        // Stored before bindData, so getData inside bindData already returns the new item.
        holder.setData(item);
        holder.bindData(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder leaves its row for reuse: subclasses drop what the last bind registered.
     */
    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        onViewHolderRecycled(holder);
    }

    public void onViewHolderRecycled(VH holder) {
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        onAttach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        onDetach();
    }

    public void onAttach(RecyclerView recyclerView) {
    }

    public void onDetach() {
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    public List<T> getItems() {
        // The live list: changing it directly needs a matching notify call, or the rows fall out
        // of step with it.
        return items;
    }

    @Override
    public T getItem(int position) {
        // Throws for positions past the items, such as a footer row that a subclass's getItemCount
        // adds.
        return items.get(position);
    }

    /**
     * Replaces the whole list with a copy of the given one; null empties it.
     */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        // Nothing to insert, so no notification is sent.
        if (list == null || list.isEmpty()) {
            return;
        }
        // With 10 items and 3 added, start is 10 and rows 10 to 12 are reported inserted, so the
        // rows above them are not rebound.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Redraws every row from the items as they are now.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void setData(List<T> list) {
        setItems(list);
    }

    public void addData(List<T> list) {
        addItems(list);
    }

    public void clear() {
        clearItems();
    }

    /**
     * The number of items, whatever extra rows a subclass's getItemCount adds.
     */
    public int getDataCount() {
        return items.size();
    }

    public interface ItemClickListener<T> {
        void onItemClick(View view, T data, int position);

        void onItemLongClick(View view, T data, int position);
    }

    /**
     * Row holder bound to its layout's data binding; data is the item of the last bind.
     */
    public static class ViewHolder<B extends ViewDataBinding, D> extends RecyclerView.ViewHolder {
        protected B binding;
        protected D data;
        protected Context context;
        /**
         * Package-private; set only by onCreateViewHolder.
         */
        BaseAdapter2 adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            binding = DataBindingUtil.bind(itemView);
        }

        /**
         * Runs once, after the adapter has created the holder and before its first bind.
         */
        public void onViewHolderCreated() {
        }

        /**
         * Receives the item at the bound position, or null for rows past the items.
         */
        public void bindData(D data) {
        }

        /**
         * Called by the adapters from onViewHolderRecycled, when the row is recycled.
         */
        public void onRecycled() {
        }

        public D getData() {
            return data;
        }

        public void setData(D data) {
            this.data = data;
        }

        /**
         * The adapter that created this holder; null for holders made outside a BaseAdapter2.
         */
        public BaseAdapter2 getAdapter() {
            return adapter;
        }
    }
}
