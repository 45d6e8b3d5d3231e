/*
 * Acts as a checkbox: each click flips the selected flag, swaps a checked or unchecked compound
 * drawable on the side chosen by the direction attribute, and reports the new state to an optional
 * listener. The programmatic setters change the flag and the icon the same way but do not call the
 * listener.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.alredor.library.R;

/**
 * 具备全选功能的Textview
 */
public class SelectAllTextView extends AppCompatTextView implements View.OnClickListener {

    /**
     * 是否被全选
     */
    private boolean selectAll = false;
    /**
     * Read from the direction attribute; values outside 0 to 3 place the icon on the right, the
     * same as 0.
     */
    private int direction;
    private Drawable currentDrawable;
    private Resources resources = getResources();

    private SelectionStatusListener statusListener;


    /**
     * 带接口回调来进行全选状态的变化的提醒
     */
    public interface SelectionStatusListener {

        /**
         * @param checked true代表选中；false代表未选中
         */
        void onSelectAllChanged(boolean checked);
    }

    public SelectAllTextView(Context context) {
        this(context, null);
    }

    public SelectAllTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectAllTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectAllTextView);
        direction = a.getInteger(R.styleable.SelectAllTextView_direction, 0);
        a.recycle();

        // The view starts unchecked with its icon showing and registers itself as its own click
        // listener; a later setOnClickListener call replaces it and stops the toggling.
        setDrawLeft(false);
        setOnClickListener(this);
    }

    /**
     * Sets the state silently: unlike a click, this does not notify the listener.
     */
    public void setSelectAll(boolean isSelect) {
        selectAll = isSelect;
        setDrawLeft(isSelect);
    }

    /**
     * 取反操作
     */
    public void toggleSelectAll() {
        selectAll = !selectAll;
        setDrawLeft(selectAll);
    }

    /**
     * 获取是否全选的状态
     */
    public boolean getSelectAll() {
        return selectAll;
    }

    /**
     * 按方向设置状态图片，用于区别状态
     */
    private void setDrawLeft(boolean isSelect) {
        // Loads a fresh drawable at intrinsic size on every change and sets all four compound
        // drawables, so any other compound drawable on this view is cleared.
        currentDrawable = isSelect ? resources.getDrawable(R.drawable.checkbox_checked) : resources.getDrawable(R.drawable.checkbox_uncheck);
        switch (direction) {
            case 0: //right
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, currentDrawable, null);
                break;
            case 1: //left
                this.setCompoundDrawablesWithIntrinsicBounds(currentDrawable, null, null, null);
                break;
            case 2: //top
                this.setCompoundDrawablesWithIntrinsicBounds(null, currentDrawable, null, null);
                break;
            case 3: //bottom
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, currentDrawable);
                break;
            default:
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, currentDrawable, null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        setClickChange(!selectAll);
    }

    /**
     * The only path that notifies the listener, which receives the state after the icon has been
     * updated.
     */
    private void setClickChange(boolean isSelect) {
        selectAll = isSelect;
        setDrawLeft(isSelect);
        //防止空指针问题
        if (statusListener != null) {
            statusListener.onSelectAllChanged(isSelect);
        }
    }


    /**
     * 公开方法，设置监听接口状态的方法
     */
    public void setViewStatusListener(SelectionStatusListener selectionStatusListener) {
        this.statusListener = selectionStatusListener;
    }
}
