/*
 * Checkable tab item that shows a drawable background while checked and white otherwise, and
 * passes every check change on to one outside listener. A click calls toggle, which can only check
 * the item, so unchecking is left to setChecked(false) from outside. The internal check listener
 * redraws first and then forwards the change to the listener given through
 * setOnCheckedChangeWidgetListener.
 */
package com.alredor.library.widget.tabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.alredor.library.R;

/**
 * A tab item that shows its background drawable while checked and a white background otherwise.
 */
public class BackgroundTabStripItem extends CompoundButton {

    /**
     * Resource id from the backgroundDrawable attribute; 0 means none was set, and onDraw then
     * uses white even while the item is checked.
     */
    private int backgroundResId;
    private OnCheckedChangeListener checkedChangeWidgetListener;

    public BackgroundTabStripItem(Context context) {
        this(context, null);
    }

    public BackgroundTabStripItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundTabStripItem(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BackgroundTabStripItem);
        backgroundResId = ta.getResourceId(R.styleable.BackgroundTabStripItem_backgroundDrawable, 0);
        ta.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        // The item is its own OnCheckedChangeListener, so callers hook in through
        // setOnCheckedChangeWidgetListener; calling setOnCheckedChangeListener would replace this
        // listener and drop both the redraw and the forwarding.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                invalidate();
                if (checkedChangeWidgetListener != null) {
                    checkedChangeWidgetListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 不允许选中后就取消
     */
    @Override
    public void toggle() {
        // Only an unchecked item changes, so clicking the already checked tab again leaves it
        // checked.
        if (!isChecked()) {
            super.toggle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isChecked() && backgroundResId != 0) {
            setBackgroundResource(backgroundResId);
        } else {
            setBackgroundColor(Color.WHITE);
        }
    }

    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        checkedChangeWidgetListener = listener;
    }
}
