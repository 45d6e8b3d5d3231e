/*
 * Drives a RecyclerView through four states. The uninitialized state shows nothing, the data state
 * shows the items, and the empty or error state shows one placeholder row when either flag is set.
 * In the data state each item supplies its row's view type, the other states use fixed types, and
 * DelegateRegistry maps every type to the delegate that creates and binds its holder. Mutators
 * update the list and the state, then send the matching notify call.
 */
package com.alredor.lispon.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alredor.lispon.util.Filter2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base Adapter for RecyclerView,
 * extends this if you want to control item by sectional list-delegate
 */
public class StatefulAdapter<T extends ListItem> extends RecyclerView.Adapter {
    /**
     * STATE_UNINITIALIZED reports zero rows until data or an error arrives.
     */
    public static final int STATE_UNINITIALIZED = 0;
    public static final int STATE_DATA = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 4;

    private int state = STATE_UNINITIALIZED;
    protected DelegateRegistry typeFactory;
    protected List<T> items = new ArrayList<>();
    private ViewAttachListener listener;
    private boolean showLoadingFooter;
    private boolean showEmptyPlaceholder;

    public StatefulAdapter(DelegateRegistry typeFactory, boolean showEmptyPlaceholder, boolean showLoadingFooter) {
        this.typeFactory = typeFactory;
        this.showEmptyPlaceholder = showEmptyPlaceholder;
        this.showLoadingFooter = showLoadingFooter;
    }

    public StatefulAdapter(DelegateRegistry typeFactory) {
        this(typeFactory, true, true);
    }

    public void setListener(ViewAttachListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (state == STATE_DATA) {
            return items.get(position).getViewType();
        } else if (state == STATE_EMPTY) {
            return 999;
        } else {
            return 998;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The registry returns the delegate for this view type, and the delegate is handed this
        // adapter before it creates the holder.
        ItemDelegate d = typeFactory.get(viewType);
        d.setAdapter(this);
        DelegateViewHolder vh = d.createViewHolder(parent);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (state == STATE_DATA) {
            T item = items.get(position);
            typeFactory.get(holder.getItemViewType()).bindViewHolder(holder, item);
        } else {
            // Placeholder rows are bound with a null item.
            typeFactory.get(holder.getItemViewType()).bindViewHolder(holder, null);
        }
    }

    @Override
    public int getItemCount() {
        if (state == STATE_UNINITIALIZED) {
            return 0;
        } else if (state == STATE_DATA) {
            return items.size();
        } else {
            // The empty and error states give one row when either flag is set, otherwise none.
            if (showEmptyPlaceholder || showLoadingFooter) {
                // add placeholder if wants to show empty placeholder or it's choose to show loading footer
                return (state != STATE_UNINITIALIZED) ? 1 : 0;
            } else {
                return 0;
            }
        }
    }

    /**
     * Reads the list directly, whatever the state.
     */
    public T getItem(int position) {
        return items.get(position);
    }

    public int getDataCount() {
        return items.size();
    }

    public T findItem(Filter2<T> filter) {
        for (T item : items) {
            if (filter.test(item)) {
                return item;
            }
        }
        return null;
    }

    public void showError() {
        state = STATE_ERROR;
        notifyDataSetChanged();
    }

    public void setData(List<T> list) {
        // The input is copied into the adapter's own list, and an empty input switches to the
        // empty state before the full refresh.
        state = STATE_DATA;
        items.clear();
        items.addAll(list);
        if (items.isEmpty()) {
            state = STATE_EMPTY;
        }
        notifyDataSetChanged();
    }

    /**
     * A position past the end appends instead of throwing, and the insert notice uses the position
     * where the item went.
     */
    public void insertItem(int position, T item) {
        // Setting the data state first makes getItemCount count the items instead of a placeholder
        // row.
        state = STATE_DATA;
        if (position > items.size()) {
            position = items.size();
            items.add(item);
        } else {
            items.add(position, item);
        }
        notifyItemInserted(position);
    }

    public void appendItems(List<T> list) {
        state = STATE_DATA;
        // Example: five items plus three appended give notifyItemRangeInserted(5, 3); an empty
        // list appended to an empty list leaves the empty state and sends a zero-length notice.
        int posStart = items.size();
        items.addAll(list);
        if (items.isEmpty()) {
            state = STATE_EMPTY;
        }
        notifyItemRangeInserted(posStart, list.size());
    }

    /**
     * Removes only the first match; with no match nothing is removed and no notice is sent.
     */
    public void removeItem(Filter2<T> filter) {
        // Starts at -1 and is raised before each item, so it equals that item's index when the
        // filter matches; iterator.remove() avoids a ConcurrentModificationException during the
        // loop.
        int position = -1;
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            position++;
            T t = iterator.next();
            if (filter.test(t)) {
                iterator.remove();
                notifyItemRemoved(position);
                break;
            }
        }
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    /**
     * Returns the index of the first match, or -1 when nothing matches.
     */
    public int findPosition(Filter2<T> filter) {
        int pos = -1;
        for (T item : items) {
            pos++;
            if (filter.test(item)) {
                return pos;
            }
        }
        return -1;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Attach and detach are forwarded to the listener, if one is set.
        if (listener != null) {
            listener.onViewDetached(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (listener != null) {
            listener.onViewAttached(holder);
        }
    }

    public interface ViewAttachListener {
        void onViewAttached(RecyclerView.ViewHolder holder);

        void onViewDetached(RecyclerView.ViewHolder holder);
    }
}
