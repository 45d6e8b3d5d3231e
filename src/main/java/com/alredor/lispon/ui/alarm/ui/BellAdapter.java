/*
 * Lists Bell items in a recycler, inflating item_alarm_list for each row and wrapping it in a
 * BellItemHolder.
 */
package com.alredor.lispon.ui.alarm.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.datasource.model.alarm.Bell;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

public class BellAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Bell> {
    private int pageType;

    private int position;

    /**
     * page and pos are handed unchanged to every row holder; BellListFragment passes page 1 and
     * pos 0 or -1 by bell type.
     */
    public BellAdapter(Context c, int page, int pos) {
        super(c);
        this.pageType = page;
        this.position = pos;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_alarm_list, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View root, int viewType) {
        return new BellItemHolder(root, pageType, position);
    }
}
