/*
 * Sizes and draws an ImageSpan so that its drawable is centred on the text's vertical midpoint,
 * not bottom-aligned to the baseline. getSize returns the drawable's right bound as the advance
 * and widens the line metrics for a tall drawable. draw translates the canvas to the centred
 * position. Neither method sets the drawable's bounds, so the caller must set them before the span
 * is used.
 */
package com.alredor.library.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text of its line rather than sitting on the baseline, e.g. a
 * small icon or dot before a label.
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            // A drawable taller than the text grows the line evenly above and below.
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            // Metrics are relative to the baseline, with ascent negative. With ascent -20 and
            // descent 6, the height is 26 and the centre is -7; a 40 px drawable gives half 20, so
            // the new ascent is -27 and the descent 13.
            int center = fontMetrics.ascent + fontHeight / 2;
            int half = Math.max(fontHeight, bounds.height()) / 2;
            fm.ascent = center - half;
            fm.top = fm.ascent;
            fm.descent = center + half;
            fm.bottom = fm.descent;
        }
        // The advance is the drawable's right bound, which equals its width when the bounds start
        // at 0.
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centre of the text around baseline y: halfway between its ascent and descent.
        int textCenter = y + (fontMetrics.descent + fontMetrics.ascent) / 2;
        // With baseline y at 100, ascent -20 and descent 6, the text centre is 93, so a 14 px
        // drawable is drawn from 86.
        int transY = textCenter - drawable.getBounds().height() / 2;
        // save and restore undo the translation, so later drawing on the canvas is not shifted.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
