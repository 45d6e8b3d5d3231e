/*
 * Delegate for a network-error row. It inflates the error layout and, once for each created
 * holder, makes a click anywhere on the row's root run the retry listener; binding does nothing
 * because the row carries no item data.
 */
package com.alredor.lispon.ui.base;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.voice.live.lispon.R;

public class NetworkErrorItem extends BaseItemDelegate {
    private View.OnClickListener retryListener;

    public NetworkErrorItem(Context context, View.OnClickListener retryListener) {
        super(context);
        this.retryListener = retryListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recyclerview_network_error;
    }

    @Override
    public void onViewHolderCreated(DelegateViewHolder viewHolder) {
        super.onViewHolderCreated(viewHolder);
        viewHolder.binding.getRoot().setOnClickListener(retryListener);
    }

    @Override
    public void bindItem(ViewDataBinding binding, ListItem item) {
    }
}
