/*
 * Checkable text tab that switches text colour, text size and a bottom indicator bar with its
 * check state, and can draw a small dot just after its text. Colours and sizes come from styled
 * attributes, with black and the current text size as fallbacks. A click can only check the item;
 * check changes redraw it and are forwarded to one outside listener. onDraw applies the current
 * state's styling before the text is drawn, then paints the bar and the dot on top.
 */
package com.alredor.library.widget.tabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import com.alredor.library.R;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.DensityUtils;

/**
 * This is a custom widget CompoundButton which contains a little indicator when it was
 * checked state
 */
public class ColorfulTabStripItem extends CompoundButton {

    private int checkColor;
    private int unCheckColor;
    /**
     * Sizes in pixels; an attribute left unset reads as 0 and is replaced below by getTextSize, so
     * both states keep the TextView's own size.
     */
    private float unCheckTextSize;
    private float checkTextSize;
    private Paint indicatorPaint;
    private int indicatorHeight = 0;
    /**
     * Bottom strip of the view, reset in onLayout: for a 48 px tall view and a 4 px
     * indicatorHeight it spans y 44 to 48 across the full width.
     */
    private Rect indicatorRect = new Rect();
    private Rect textBounds = new Rect();
    private boolean redDotVisible = false;
    private Drawable redDot;
    private int redDotMargin;

    private OnCheckedChangeListener checkedChangeWidgetListener;

    public ColorfulTabStripItem(Context context) {
        this(context, null);
    }

    public ColorfulTabStripItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulTabStripItem(Context context, AttributeSet attrs,
                                int style) {
        super(context, attrs, style);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorfulTabStripItem);
        checkColor = ta.getColor(R.styleable.ColorfulTabStripItem_checkColor, Color.BLACK);
        unCheckColor = ta.getColor(R.styleable.ColorfulTabStripItem_unCheckColor, Color.BLACK);
        unCheckTextSize = ta.getDimensionPixelSize(R.styleable.ColorfulTabStripItem_unCheckTextSize, 0);
        checkTextSize = ta.getDimensionPixelSize(R.styleable.ColorfulTabStripItem_checkTextSize, 0);
        if (unCheckTextSize == 0) {
            unCheckTextSize = getTextSize();
        }
        if (checkTextSize == 0) {
            checkTextSize = getTextSize();
        }
        ta.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        indicatorHeight = DensityUtils.dip2px(context, 2);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        // The redraw is needed because colour, size and the bar are only chosen in onDraw.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                invalidate();
                if (checkedChangeWidgetListener != null) {
                    checkedChangeWidgetListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });

        redDot = getResources().getDrawable(R.drawable.red_dot_4);
        redDotMargin = AppUtils.dpToPx(4f);
    }

    /**
     * Invalidates only on a real change, so repeated calls with the same value cause no redraw.
     */
    public void setRedDotVisible(boolean visible) {
        if (redDotVisible != visible) {
            redDotVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        indicatorRect.set(0, getHeight() - indicatorHeight, getWidth(), getHeight());
    }

    /**
     * 不允许选中后就取消
     */
    @Override
    public void toggle() {
        if (!isChecked()) {
            super.toggle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isChecked()) {
            setTextColor(checkColor);
            indicatorPaint.setColor(checkColor);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, checkTextSize);
            // Fake bold is switched only when the two sizes differ; with equal sizes the bold flag
            // is left alone, and the two states differ by colour and bar only.
            if (Float.compare(checkTextSize, unCheckTextSize) != 0) {
                getPaint().setFakeBoldText(true);
            }
        } else {
            setTextColor(unCheckColor);
            indicatorPaint.setColor(unCheckColor);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, unCheckTextSize);
            if (Float.compare(checkTextSize, unCheckTextSize) != 0) {
                getPaint().setFakeBoldText(false);
            }
        }
        super.onDraw(canvas);
        // For an unchecked item the bar is drawn transparent, so nothing shows; the next draw sets
        // the paint colour again.
        if (!isChecked()) {
            indicatorPaint.setColor(Color.TRANSPARENT);
        }
        canvas.drawRect(indicatorRect, indicatorPaint);

        if (redDotVisible && getLineCount() > 0) {
            Layout layout = getLayout();
            getLineBounds(0, textBounds);

            // The dot's left edge is the x just past the last character, taken from the layout,
            // shifted into view coordinates by the left compound padding and then by redDotMargin;
            // e.g. padding 10, text ending at 60 and an 8 px margin give 78. Its top matches the
            // top padding, so it sits at the top of the text area.
            int left = getCompoundPaddingLeft()
                    + (int) layout.getSecondaryHorizontal(getText().length()) + redDotMargin;
            int top = getTotalPaddingTop();
            redDot.setBounds(left, top, left + redDot.getIntrinsicWidth(), top + redDot.getIntrinsicHeight());
            redDot.draw(canvas);
        }
    }

    /**
     * Setters only store the colour; it shows on the next draw, since nothing here invalidates.
     */
    public void setCheckColor(int checkColor) {
        this.checkColor = checkColor;
    }

    public void setUnCheckColor(int unCheckColor) {
        this.unCheckColor = unCheckColor;
    }

    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        checkedChangeWidgetListener = listener;
    }
}
