/*
 * An ImageButton that can draw a red dot badge near the top right of its image. onLayout places
 * the dot relative to the centred drawable, and onDraw paints it over the image only when showDot
 * is set. setShowDot only redraws when the value changes.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.voice.live.lispon.R;

public class NoticeImageButton extends AppCompatImageButton {

    private boolean showDot;
    /**
     * Loaded as a field initializer, which runs after the superclass constructor, so
     * getResources() is available.
     */
    private Drawable dotDrawable = getResources().getDrawable(R.drawable.red_dot);

    public NoticeImageButton(Context context) {
        super(context);
    }

    public NoticeImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowDot(boolean showDot) {
        if (this.showDot != showDot) {
            this.showDot = showDot;
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (getDrawable() == null) {
            return;
        }

        /**
         * Calculate the bound of badge on image
         */

        Drawable drawable = getDrawable();
        // The drawable is assumed to be centred. For a 100x100 view with a 60x60 drawable,
        // contentTop and contentLeft are 20, so dotLeft = 20 + 51 = 71 and dotTop = 18.
        int contentTop = (getMeasuredHeight() - drawable.getIntrinsicHeight()) / 2;
        float contentLeft = (getMeasuredWidth() - drawable.getIntrinsicWidth()) / 2;

        int dotLeft = (int) (contentLeft + drawable.getIntrinsicWidth() * 0.85F);
        int dotTop = (int) (contentTop * 0.9);
        dotDrawable.setBounds(dotLeft, dotTop, dotLeft + dotDrawable.getIntrinsicWidth(), dotTop + dotDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showDot) {
            return;
        }

        // The dot is drawn after super.onDraw, so it appears on top of the image.
        dotDrawable.draw(canvas);
    }
}
