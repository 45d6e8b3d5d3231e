// Stands in for wheelview (venshine) com.wx.wheelview.widget.WheelView (library not served): a
// ListView showing wheelSize rows whose centre row is the selection. After a drag or fling it snaps a
// row into the centre, colours the selected row, and reports selection changes to the listener.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.util.WheelUtils;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {
    /** Height of one wheel row, in dp. */
    public static final int ITEM_HEIGHT_DP = 45;

    public enum Skin {
        Common, Holo, None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /** Colours; -1 keeps the default. */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
    }

    private final int mItemH;
    private int mWheelSize = 3;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private BaseWheelAdapter<T> mAdapter;
    private List<T> mList = new ArrayList<T>();
    private int mCurrent = 0;
    /** A selection made before the list was laid out; applied again once layout has happened. */
    private int mPending = -1;
    private OnWheelItemSelectedListener<T> mListener;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemH = WheelUtils.dip2px(context, ITEM_HEIGHT_DP);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setSelector(android.R.color.transparent);
        setCacheColorHint(Color.TRANSPARENT);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mBorderPaint.setStrokeWidth(WheelUtils.dip2px(context, 1));
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToRow();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshCurrent();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemH * mWheelSize, MeasureSpec.EXACTLY));
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.setWheelSize(mWheelSize);
        adapter.setData(mList);
        setAdapter(adapter);
    }

    /** Replaces the items; the selection keeps its index, cut back to the last item if needed. */
    public void setWheelData(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        if (mAdapter != null) {
            mAdapter.setData(mList);
        }
        if (mCurrent >= mList.size()) {
            setSelection(Math.max(0, mList.size() - 1));
        }
    }

    /** Rows shown at once; odd, so one row is the centre. */
    public void setWheelSize(int wheelSize) {
        // An even size is kept as given here, while the library throws an exception for an even
        // wheel size.
        mWheelSize = wheelSize;
        if (mAdapter != null) {
            mAdapter.setWheelSize(wheelSize);
        }
        requestLayout();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        refreshCurrent();
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    /** Puts item position in the centre row. */
    @Override
    public void setSelection(int position) {
        mCurrent = Math.max(0, position);
        mPending = mCurrent;
        // With wheelSize / 2 padding rows first, list row `position` at the top puts item
        // `position` in the centre. A first layout can still reset the list to the top, so the
        // selection is set again after it.
        super.setSelection(mCurrent);
        post(new Runnable() {
            @Override
            public void run() {
                if (mPending >= 0) {
                    WheelView.super.setSelection(mPending);
                    mPending = -1;
                }
            }
        });
    }

    public T getSelectionItem() {
        if (mList.isEmpty()) {
            return null;
        }
        return mList.get(Math.min(Math.max(mCurrent, 0), mList.size() - 1));
    }

    /** After scrolling stops, scrolls the nearer row boundary to the top so a row sits in the centre. */
    private void snapToRow() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int top = first.getTop();
        if (top == 0) {
            refreshCurrent();
        } else if (Math.abs(top) < 2) {
            setSelectionFromTop(getFirstVisiblePosition(), 0);
        } else {
            smoothScrollBy(-top < mItemH / 2 ? top : mItemH + top, 100);
        }
    }

    /** Finds the item in the centre row, colours the rows, and reports a changed selection. */
    private void refreshCurrent() {
        View first = getChildAt(0);
        if (first == null || mList.isEmpty()) {
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        int index = firstPosition + (first.getTop() + mItemH / 2 < 0 ? 1 : 0);
        index = Math.min(Math.max(index, 0), mList.size() - 1);
        int half = mWheelSize / 2;
        int normal = mStyle.textColor != -1 ? mStyle.textColor : 0xFF999999;
        int selected = mStyle.selectedTextColor != -1 ? mStyle.selectedTextColor : 0xFF000000;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(firstPosition + i - half == (mPending >= 0 ? mPending : index) ? selected : normal);
            }
        }
        if (mPending < 0 && index != mCurrent) {
            mCurrent = index;
            if (mListener != null) {
                mListener.onItemSelected(index, mList.get(index));
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin != Skin.None) {
            // Lines above and below the centre row.
            mBorderPaint.setColor(mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor : 0xFFDDDDDD);
            int top = mItemH * (mWheelSize / 2);
            canvas.drawLine(0, top, getWidth(), top, mBorderPaint);
            canvas.drawLine(0, top + mItemH, getWidth(), top + mItemH, mBorderPaint);
        }
    }
}
