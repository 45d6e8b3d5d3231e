/*
 * Binds system notification rows by showing each MessageDetail's content as plain text in one
 * view; no other field of the item is read and no click handling is set here.
 */
package com.alredor.lispon.ui.messagecenter;

import android.content.Context;

import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.voice.live.lispon.R;

public class SysMessageAdapter extends BaseItemAdapter<MessageDetail> {

    public SysMessageAdapter(Context context) {
        super(context, null, true);
    }

    @Override
    protected void bindItem(ItemViewHolder viewHolder, MessageDetail item, int position) {
        viewHolder.setText(R.id.content_tv, item.content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_message_sys;
    }
}
