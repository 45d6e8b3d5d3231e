/*
 * The contract a StatefulAdapter uses per view type: it hands itself over with setAdapter, asks
 * for new holders, and passes each holder back with its item to bind.
 */
package com.alredor.lispon.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of one view type for a StatefulAdapter.
 */
public interface ItemDelegate {
    void setAdapter(StatefulAdapter adapter);

    DelegateViewHolder createViewHolder(ViewGroup parent);

    /**
     * item is null for the adapter's placeholder rows.
     */
    void bindViewHolder(RecyclerView.ViewHolder holder, ListItem item);
}
