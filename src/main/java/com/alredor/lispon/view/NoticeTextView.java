/*
 * Draws an optional marker drawable beside the end of the first text line of a text view.
 * setShowDot changes the flag and redraws, and onDraw paints the drawable after the normal text so
 * it sits on top.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

import com.alredor.library.utils.AppUtils;
import com.voice.live.lispon.R;

public class NoticeTextView extends AppCompatTextView {
    private boolean showDot = false;
    private Drawable redDot = getResources().getDrawable(R.drawable.red_dot);
    /**
     * Gap in pixels between the end of the first line's text and the marker, converted from 6 dp.
     */
    private int dotMargin = AppUtils.dpToPx(6.0F);

    public NoticeTextView(Context context) {
        super(context);
    }

    public NoticeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowDot(boolean showDot) {
        // Skips invalidate when the value is unchanged, so repeated calls cost no redraw.
        if (this.showDot != showDot) {
            this.showDot = showDot;
            invalidate();
        }
    }

    public boolean getShowDot() {
        return this.showDot;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x, y;
        // getLineCount() > 0 also means getLayout() is non-null before it is used below.
        if (this.showDot && this.getLineCount() > 0) {
            // 红点画在第一行文字末尾的右侧
            Layout layout = this.getLayout();
            int paddingStart = this.getTotalPaddingStart();
            // x is the start padding plus the first line's width, then the margin; e.g. padding
            // 12, line width 100 and margin 18 give 130.
            x = (int) (paddingStart + layout.getLineWidth(0));
            x += dotMargin;
            y = this.getTotalPaddingTop();
            // The marker keeps its intrinsic size, with its top at the total top padding where the
            // text layout begins.
            redDot.setBounds(x, y, x + redDot.getIntrinsicWidth(), y + redDot.getIntrinsicHeight());
            redDot.draw(canvas);
        }
    }
}
