/*
 * Wraps another RecyclerView adapter so header views come before its items and footer views after
 * them. Positions below the header count are headers. The next positions, as many as the wrapped
 * adapter has items, are shifted down by the header count and handed to the wrapped adapter.
 * Everything past that is a footer. Headers and footers get view types -1 and -2 and plain holders
 * around the given views, and they are neither bound nor given ids, while attach and detach
 * callbacks are passed on to the wrapped adapter.
 */
package com.alredor.library.widget.pullableview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.widget.ItemProvider;

import java.util.ArrayList;

public class HeaderFooterAdapter extends RecyclerView.Adapter implements ItemProvider {

    private ArrayList<View> headerViews;
    private ArrayList<View> footerViews;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Stands in for a null header or footer list so the counts read 0 instead of failing; every
     * instance shares it.
     */
    static final ArrayList<View> EMPTY_VIEWS = new ArrayList<>();

    /**
     * Non-null lists are kept by reference, so later changes the caller makes to them show up in
     * the counts.
     */
    public HeaderFooterAdapter(ArrayList<View> headerViews,
                               ArrayList<View> footerViews, RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
        if (headerViews == null) {
            this.headerViews = EMPTY_VIEWS;
        } else {
            this.headerViews = headerViews;
        }
        if (footerViews == null) {
            this.footerViews = EMPTY_VIEWS;
        } else {
            this.footerViews = footerViews;
        }
    }

    public int getHeaderCount(){
        return headerViews.size();
    }

    public int getFooterCount(){
        return footerViews.size();
    }

    /**
     * Every header position gets a holder around the first header view, and every footer position
     * gets one around the first footer view; other types are built by the wrapped adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == -1 ?
                new HeaderFooterViewHolder(this.headerViews.get(0)) :
                (viewType == -2 ?
                        new HeaderFooterViewHolder(footerViews.get(0)) :
                        this.wrappedAdapter.onCreateViewHolder(parent, viewType));
    }

    /**
     * Only wrapped items are bound: with 1 header and 5 items, position 0 is the header, positions
     * 1 to 5 bind wrapped items 0 to 4, and position 6 is a footer.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderCount();
        if (position >= headerCount) {
            position -= headerCount;
            if (this.wrappedAdapter != null && position < this.wrappedAdapter.getItemCount()) {
                this.wrappedAdapter.onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.wrappedAdapter != null ?
                (getHeaderCount() + getFooterCount() + this.wrappedAdapter.getItemCount()) :
                (getHeaderCount() + getFooterCount());
    }

    /**
     * Positions past the last wrapped item fall through to the -2 default and count as footers;
     * with no wrapped adapter, that is every position that is not a header.
     */
    @Override
    public int getItemViewType(int position) {
        // -1 marks a header, -2 a footer
        int itemViewType = -2;
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            itemViewType = -1;
        } else {
            position -= headerCount;
            if (this.wrappedAdapter != null && position < this.wrappedAdapter.getItemCount()) {
                itemViewType = this.wrappedAdapter.getItemViewType(position);
            }
        }
        return itemViewType;
    }

    /**
     * Headers and footers report -1 as their id.
     */
    @Override
    public long getItemId(int position) {
        int headerCount = getHeaderCount();
        if ((this.wrappedAdapter != null) && (position >= headerCount)) {
            position -= headerCount;
            if (position < this.wrappedAdapter.getItemCount()) {
                return this.wrappedAdapter.getItemId(position);
            }
        }
        return -1L;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The position is passed through as given, with the header count still in it, and null comes
     * back unless the wrapped adapter is an ItemProvider.
     */
    @Override
    public Object getItem(int position) {
        Object obj = null;
        if ((this.wrappedAdapter instanceof ItemProvider)) {
            obj = ((ItemProvider)this.wrappedAdapter).getItem(position);
        }
        return obj;
    }
}
