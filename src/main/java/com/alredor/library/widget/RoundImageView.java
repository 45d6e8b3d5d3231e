/*
 * Cuts the image to a circle by masking. onSizeChanged derives the centre, the radius and a path
 * covering everything outside that circle. onDraw draws the image and the optional inner colour
 * into an offscreen layer, then paints the path with a DST_OUT paint to erase the corners before
 * compositing. The static saveLayer helper is shared with RoundAngleImageView, which masks the
 * same way.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view cut to the largest circle that fits it (avatars), with an optional colour laid over
 * the image inside the circle.
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Covers everything outside the circle; drawn with DST_OUT it clears the corners.
     */
    private final Path outsidePath = new Path();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The transparent default makes onDraw skip the overlay until setInnerColor sets a colour
        // with some alpha.
        innerPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Lays a colour over the image inside the circle, e.g. a translucent black to darken it.
     *
     * @param colorResId a colour resource id
     */
    public void setInnerColor(int colorResId) {
        innerPaint.setColor(ContextCompat.getColor(getContext(), colorResId));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // A 200x100 view gives a centre of (100, 50) and a radius of 50; the circle touches top
        // and bottom, and the strips to its sides are erased.
        radius = Math.min(w, h) / 2f;
        outsidePath.reset();
        outsidePath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        outsidePath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            // Until the view has a size nothing is drawn at all, not even the image.
            return;
        }
        // Drawn into its own layer, so clearing the corners leaves what lies behind the view.
        int layer = saveLayer(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        if (Color.alpha(innerPaint.getColor()) != 0) {
            // Drawn over the image but inside the layer, so the mask trims the overlay to the same
            // circle.
            canvas.drawCircle(centerX, centerY, radius, innerPaint);
        }
        canvas.drawPath(outsidePath, maskPaint);
        canvas.restoreToCount(layer);
    }

    @SuppressWarnings("deprecation")
    static int saveLayer(Canvas canvas, int width, int height) {
        // The flagless overload exists from API 21; older versions take the deprecated one with
        // ALL_SAVE_FLAG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayer(0, 0, width, height, null);
        }
        return canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
    }
}
