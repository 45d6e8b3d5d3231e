/*
 * Rounds corners by masking, not clipping. onSizeChanged rebuilds a path covering everything
 * outside a rounded rectangle of the view's size. onDraw draws the image into an offscreen layer
 * from RoundImageView.saveLayer, then paints that path with a DST_OUT paint to erase the corners
 * before the layer is composited. onMeasure optionally replaces the height with one derived from
 * the width.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.alredor.library.R;

/**
 * Image view with rounded corners (banners, covers), and optionally a height that is a ratio of
 * its width. Reads the same RoundAngleImageView attributes as the app's RoundGifImageView: the
 * corner radius (24px when inflated without it) and the ratio (0 keeps the normal height).
 */
public class RoundAngleImageView extends AppCompatImageView {

    private final Path outsidePath = new Path();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius = 0f;
    private float ratio = 0f;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes, as when built in code, cornerRadius stays 0 and onDraw skips the
        // mask entirely. The 24 default applies only when inflating without the radius attribute,
        // and it is in pixels.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            cornerRadius = typedArray.getDimension(R.styleable.RoundAngleImageView_roundRadius, 24);
            ratio = typedArray.getFloat(R.styleable.RoundAngleImageView_ratio, 0f);
            typedArray.recycle();
        }
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio != 0f) {
            int width = getMeasuredWidth();
            // The height spec is ignored: a 300px width with ratio 0.5 gives 150px, whatever the
            // parent offered.
            setMeasuredDimension(width, (int) (ratio * width));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outsidePath.reset();
        outsidePath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
        // INVERSE_WINDING fills the area outside the rounded rectangle, so the DST_OUT paint
        // erases only the corners.
        outsidePath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // These cases draw the image unmasked instead of setting up a layer.
        if (cornerRadius <= 0 || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // Own layer, so clearing the corners leaves what lies behind the view.
        int layer = RoundImageView.saveLayer(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        canvas.drawPath(outsidePath, maskPaint);
        canvas.restoreToCount(layer);
    }
}
