/*
 * Gives tappable spans in a TextView a pressed look and fires them only on a tap that starts and
 * ends on the same span. getInstance hands out one shared movement method. onTouchEvent finds the
 * HighlightSpan under the finger, marks it pressed and selects its text, and drops it if the
 * finger moves off. When the gesture ends still on the span, LinkMovementMethod delivers the
 * click. HighlightSpan subclasses supply onClick and get their colours switched by the pressed
 * flag.
 */
package com.alredor.lispon.ui.home.card;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alredor.lispon.LisponApp;
import com.voice.live.lispon.R;

public class SelectableLinkMovement extends LinkMovementMethod {
    public static SelectableLinkMovement instance = null;

    public static SelectableLinkMovement getInstance() {
        if (instance == null) {
            instance = new SelectableLinkMovement();
        }
        return instance;

    }

    /**
     * Span under the finger since ACTION_DOWN; null once the finger leaves it or the gesture ends.
     */
    private HighlightSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findClickedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            HighlightSpan touchingSpan = findClickedSpan(widget, buffer, event);
            // Moving off the span cancels it, so lifting the finger later does not click.
            if (pressedSpan != null && touchingSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                // The base LinkMovementMethod handles the ending event, which on ACTION_UP runs
                // the span's onClick.
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Every event is reported as handled, including touches that hit no span.
        return true;
    }

    private HighlightSpan findClickedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Touch coordinates are moved into layout space by removing the padding and adding the
        // scroll offset.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // 在偏移两侧各留出额外空间，扩大查找范围
        int start = (int) (off - LisponApp.getAppContext().getResources().getDimension(R.dimen.extra_space_start));
        int end = (int) (off + LisponApp.getAppContext().getResources().getDimension(R.dimen.extra_space_end));
        HighlightSpan[] links = buffer.getSpans(start,
                end, HighlightSpan.class);
        if (links.length > 0) {
            // Only the first span found is tested, and it must contain off itself. The widened
            // range only collects candidates and does not by itself make a hit.
            if (isOffsetInSpan(off, buffer, links[0])) {
                return links[0];
            }
        }
        return null;
    }

    private boolean isOffsetInSpan(int offset, Spannable buffer, Object span) {
        // Both ends are inclusive: for a span covering 4 to 10, offset 10 still counts.
        return offset >= buffer.getSpanStart(span) && offset <= buffer.getSpanEnd(span);
    }

    public static abstract class HighlightSpan extends ClickableSpan {
        private int normalColor;
        private int pressedColor;
        private int pressedBgColor;

        private boolean pressed;

        public HighlightSpan(int textColor, int pressedColor, int pressedBgColor) {
            this.normalColor = textColor;
            this.pressedColor = pressedColor;
            this.pressedBgColor = pressedBgColor;
        }

        @SuppressWarnings("WeakerAccess")
        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(pressed ? pressedColor : normalColor);
            // The background stays transparent unless the span is pressed, and the underline is
            // always turned off.
            ds.bgColor = pressed ? pressedBgColor : Color.TRANSPARENT;
            ds.setUnderlineText(false);
        }
    }
}
