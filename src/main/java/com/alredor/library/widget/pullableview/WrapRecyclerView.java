/*
 * A RecyclerView that wraps its adapter with header and footer views and shows empty,
 * network-error and loading overlays. When header or footer views exist, setAdapter installs a
 * HeaderFooterAdapter and relays the inner adapter's change notices to it, with positions shifted
 * by the header count. The overlays are added to and removed from the parent of this view's
 * parent, and are found there again by their tags, so the view must sit inside two nested
 * ViewGroups for them to appear. Drag scrolling can be switched off with setScrollAble.
 */
package com.alredor.library.widget.pullableview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.R;
import com.alredor.library.utils.AppUtils;

import java.util.ArrayList;

public class WrapRecyclerView extends RecyclerView {

    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();

    /**
     * Holds the adapter last passed to super.setAdapter, which is the HeaderFooterAdapter when one
     * was made.
     */
    private Adapter wrappedAdapter;
    private View emptyView;
    private View networkErrorView;
    private View loadingView;
    protected LayoutInflater inflater;
    private Context context;
    private boolean scrollable = true;
    /**
     * Click listener given to both the empty view and the network-error view.
     */
    private View.OnClickListener emptyClickListener;

    public WrapRecyclerView(Context context) {
        this(context, null);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Keeps at most one header, since the list is cleared first. An adapter that is not yet
     * wrapped is set again so it gets wrapped; an already wrapped one shares this list, so the new
     * header is used but no change is notified.
     */
    public void addHeaderView(View v){
        headerViews.clear();
        headerViews.add(v);
        if (wrappedAdapter != null
                && !(wrappedAdapter instanceof HeaderFooterAdapter)){
            setAdapter(wrappedAdapter);
        }
    }

    /**
     * Works as for headers: one footer at most, and a plain adapter is set again so it gets
     * wrapped.
     */
    public void addFooterView(View v){
        footerViews.clear();
        footerViews.add(v);
        if (wrappedAdapter != null
                && !(wrappedAdapter instanceof HeaderFooterAdapter)){
            setAdapter(wrappedAdapter);
        }
    }

    /**
     * Needs an adapter to be set; notifying the outer adapter makes the list recount without the
     * footer.
     */
    public void removeFooterView(View v){
        footerViews.remove(v);
        wrappedAdapter.notifyDataSetChanged();
    }

    // Overlay views are tagged 2449 (empty), 2450 (network error) and 2451 (loading)
    public void setEmptyView(View v){
        emptyView = v;
        emptyView.setTag(2449);
        // A view can have only one parent, so it is detached here; this clears all of that
        // parent's children, not just v.
        if(v.getParent()!=null){
            ((ViewGroup)v.getParent()).removeAllViews();
        }
    }

    /**
     * With show true, the network state picks the overlay: when connected the empty view is shown,
     * otherwise the network-error view, and the other two overlays are removed. With show false,
     * the empty and error views are removed but the loading view stays. A view is added only when
     * none with the same tag is already in the grandparent.
     */
    public void updateEmptyOrErrorState(boolean show) {
        View emptyViewInProvider;
        View errorViewInProvider;
        View loadingViewInProvider;
        // Any failure in reaching the grandparent, such as no parent or a parent that is not a
        // ViewGroup, ends the call with nothing changed.
        try {
            emptyViewInProvider = ((ViewGroup) this.getParent().getParent())
                    .findViewWithTag(2449);
            errorViewInProvider = ((ViewGroup) this.getParent().getParent())
                    .findViewWithTag(2450);
            loadingViewInProvider = ((ViewGroup) this.getParent().getParent())
                    .findViewWithTag(2451);
        } catch (Exception e) {
            return;
        }
        if (show) {
            if (AppUtils.isNetworkConnected(context)) {
                if (emptyViewInProvider == null) {
                    if(emptyView==null){
                        // Inflated with no parent so it can be added to the grandparent below;
                        // setEmptyView also tags it.
                        setEmptyView(inflater.inflate(R.layout.recyclerview_emptyview, null, false));
                    }
                    ((ViewGroup) this.getParent().getParent()).addView(emptyView);
                }
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(emptyClickListener);

                if (errorViewInProvider != null) {
                    ((ViewGroup) this.getParent().getParent())
                            .removeView(errorViewInProvider);
                }

                if (loadingViewInProvider != null) {
                    ((ViewGroup) this.getParent().getParent())
                            .removeView(loadingViewInProvider);
                }

            } else {
                if (errorViewInProvider == null) {
                    if(networkErrorView==null){
                        networkErrorView = inflater.inflate(R.layout.recyclerview_network_error, null, false);
                        // Tagged here because no setter tags this view, unlike the empty view.
                        networkErrorView.setTag(2450);
                    }
                    ((ViewGroup) this.getParent().getParent()).addView(networkErrorView);
                }
                networkErrorView.setVisibility(View.VISIBLE);
                networkErrorView.setOnClickListener(emptyClickListener);

                if (emptyViewInProvider != null) {
                    ((ViewGroup) this.getParent().getParent())
                            .removeView(emptyViewInProvider);
                }

                if (loadingViewInProvider != null) {
                    ((ViewGroup) this.getParent().getParent())
                            .removeView(loadingViewInProvider);
                }
            }
        } else {
            if (errorViewInProvider != null) {
                errorViewInProvider.setVisibility(View.GONE);
                ((ViewGroup) this.getParent().getParent()).removeView(errorViewInProvider);
                // Dropping the reference means the next error state inflates a fresh view, while
                // the empty view is kept for reuse.
                networkErrorView = null;
            }
            if (emptyViewInProvider != null) {
                emptyViewInProvider.setVisibility(View.GONE);
                ((ViewGroup) this.getParent().getParent()).removeView(emptyViewInProvider);
            }
        }
    }

    /**
     * With show true, adds the loading view to the grandparent when none is there yet, reusing one
     * inflated earlier. With show false, the tagged loading view is removed, and other overlays
     * are left alone.
     */
    public void updateLoadingState(boolean show) {
        View loadingViewInProvider;
        try {
            loadingViewInProvider = ((ViewGroup) this.getParent().getParent()).findViewWithTag(2451);
        } catch (Exception e) {
            return;
        }
        if (show) {
            if (loadingViewInProvider == null) {
                if(loadingView == null){
                    loadingView = inflater.inflate(R.layout.recyclerview_loadingview, null, false);
                    loadingView.setTag(2451);
                }
                ((ViewGroup) this.getParent().getParent()).addView(loadingView);
            }
            loadingView.setVisibility(View.VISIBLE);

        } else {
            if (loadingViewInProvider != null) {
                loadingViewInProvider.setVisibility(View.GONE);
                ((ViewGroup) this.getParent().getParent()).removeView(loadingViewInProvider);
            }
        }
    }

    /**
     * Shows or removes the empty view (the one given to setEmptyView, else the default one)
     * whatever the network state; showing it removes the error and loading views.
     */
    public void showEmptyView(boolean show) {
        // Any failure in reaching the grandparent ends the call silently, as in the other overlay
        // methods.
        ViewGroup provider;
        try {
            provider = (ViewGroup) this.getParent().getParent();
        } catch (Exception e) {
            return;
        }
        View emptyViewInProvider = provider.findViewWithTag(2449);
        if (show) {
            if (emptyView == null) {
                setEmptyView(inflater.inflate(R.layout.recyclerview_emptyview, null, false));
            }
            // A view set since the last call replaces the one shown.
            if (emptyViewInProvider != emptyView) {
                if (emptyViewInProvider != null) {
                    provider.removeView(emptyViewInProvider);
                }
                // addView rejects a view that already has a parent, so the view is detached from
                // its old one first.
                if (emptyView.getParent() != null) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                provider.addView(emptyView);
            }
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(emptyClickListener);
            for (Object tag : new Object[]{2450, 2451}) {
                View overlay = provider.findViewWithTag(tag);
                if (overlay != null) {
                    provider.removeView(overlay);
                }
            }
        } else if (emptyViewInProvider != null) {
            emptyViewInProvider.setVisibility(View.GONE);
            provider.removeView(emptyViewInProvider);
        }
    }

    /**
     * Back to the bare list: the empty, error and loading views go, and with scrollToTop the list
     * returns to its first row.
     */
    public void resetState(boolean scrollToTop) {
        // Loading is cleared separately because updateEmptyOrErrorState(false) leaves the loading
        // view in place.
        updateEmptyOrErrorState(false);
        updateLoadingState(false);
        if (scrollToTop) {
            scrollToPosition(0);
        }
    }

    /**
     * Without headers or footers the adapter is set directly. Otherwise it is wrapped, and an
     * observer on the inner adapter shifts every position by the header count before notifying the
     * wrapper: with 2 headers, an insert at inner position 3 becomes an insert at 5.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if(headerViews.isEmpty() && footerViews.isEmpty()){
            super.setAdapter(adapter);
            wrappedAdapter = adapter;
        }else{
            final HeaderFooterAdapter headerFooterAdapter =
                    new HeaderFooterAdapter(headerViews, footerViews, adapter);
            super.setAdapter(headerFooterAdapter);
            // The RecyclerView observes only the wrapper, so without this relay the inner
            // adapter's notifications would never reach the list.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headerFooterAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int startPositiong, int itemCount) {
                    headerFooterAdapter.notifyItemRangeChanged(headerFooterAdapter.getHeaderCount() + startPositiong, itemCount) ;
                }

                @Override
                public void onItemRangeInserted(int startPositiong, int itemCount) {
                    headerFooterAdapter.notifyItemRangeInserted(headerFooterAdapter.getHeaderCount() + startPositiong, itemCount);
                }

                @Override
                public void onItemRangeChanged(int startPositiong, int itemCount, Object object) {
                    headerFooterAdapter.notifyItemRangeChanged(headerFooterAdapter.getHeaderCount() + startPositiong, itemCount, object);
                }

                @Override
                public void onItemRangeRemoved(int startPositiong, int itemCount) {
                    headerFooterAdapter.notifyItemRangeRemoved(headerFooterAdapter.getHeaderCount() + startPositiong, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A single-item move maps to one shifted move, while wider moves fall back to
                    // a full refresh.
                    if (itemCount == 1) {
                        headerFooterAdapter.notifyItemMoved(headerFooterAdapter.getHeaderCount() + fromPosition, headerFooterAdapter.getHeaderCount() + toPosition);
                    } else {
                        headerFooterAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Storing the wrapper makes addHeaderView and addFooterView skip wrapping again later.
            wrappedAdapter = headerFooterAdapter;
        }
    }

    /**
     * Sums the heights of the header views as last laid out, and is 0 when there are no headers.
     */
    public int getHeaderHeight(){
        int height = 0;
        if(!headerViews.isEmpty()){
            for (int i = 0; i < headerViews.size(); i++){
                headerViews.get(i).measure(0, 0);
                height+=headerViews.get(i).getHeight();
            }
        }
        return height;
    }

    public void setScrollAble(boolean scrollable){
        this.scrollable = scrollable;
    }

    /**
     * With scrolling off, move events are dropped and false is returned, so dragging does nothing
     * while down and up events still pass through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!scrollable && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Also applies at once to an existing empty view; the network-error view picks the listener up
     * the next time it is shown.
     */
    public void setEmptyListener(View.OnClickListener onClickListener) {
        this.emptyClickListener = onClickListener;
        if (emptyView != null)
            emptyView.setOnClickListener(emptyClickListener);
    }

}
