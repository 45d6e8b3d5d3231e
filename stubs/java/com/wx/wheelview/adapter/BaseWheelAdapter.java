// Stands in for wheelview (venshine) com.wx.wheelview.adapter.BaseWheelAdapter (library not served):
// the list adapter behind a WheelView. It adds empty rows above and below the data so the first and
// last items can reach the centre row.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.wx.wheelview.util.WheelUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {
    protected List<T> mList = new ArrayList<T>();
    private int mWheelSize = 3;

    public final void setData(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public final void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        notifyDataSetChanged();
    }

    /** Empty rows on each side of the data. */
    private int padding() {
        return mWheelSize / 2;
    }

    @Override
    public final int getCount() {
        return mList.size() + 2 * padding();
    }

    /** The data item shown in list row position, or null for a padding row. */
    @Override
    public final T getItem(int position) {
        int index = position - padding();
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = bindView(position - padding(), convertView, parent);
        int height = WheelUtils.dip2px(parent.getContext(), WheelView.ITEM_HEIGHT_DP);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /** position indexes mList; it is outside the list for the padding rows, which show nothing. */
    protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
