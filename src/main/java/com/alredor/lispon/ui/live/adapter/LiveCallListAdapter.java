/*
 * Turns LiveDialInfo entries into call-list rows, each wrapped in a LiveItemHolder that is given
 * this adapter. Taps on a row can then come back through onClickItem and on to the owning dialog.
 * Recycled holders get their own onRecycled call before the base class handles the recycle.
 */
package com.alredor.lispon.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.live.data.LiveDialInfo;
import com.alredor.lispon.ui.live.fragment.LiveCallListDialog;
import com.alredor.lispon.ui.live.view.LiveItemHolder;
import com.voice.live.lispon.R;

public class LiveCallListAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, LiveDialInfo> {
    private LiveCallListDialog dialog;

    public LiveCallListAdapter(Context context, LiveCallListDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_live_call_list, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View view, int viewType) {
        return new LiveItemHolder(view, this);
    }

    /**
     * Forwards a row tap to the dialog given at construction. When that dialog is null, the tap is
     * ignored.
     */
    public void onClickItem(LiveDialInfo liveDialInfo) {
        if (dialog != null) {
            dialog.onClickItem(liveDialInfo);
        }
    }

    @Override
    public void onViewHolderRecycled(ViewHolder holder) {
        // The holder is notified before the base class handles the recycle.
        holder.onRecycled();
        super.onViewHolderRecycled(holder);
    }
}
