/*
 * GIF image view with rounded corners and an optional fixed aspect ratio. onMeasure derives the
 * height from the width, onLayout builds the rounded-rectangle mask once and resizes it to the
 * view, and onDraw paints the image and then the mask with DST_IN so only pixels inside the
 * rounded rectangle stay.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.voice.live.lispon.R;

import java.util.Arrays;

import pl.droidsonroids.gif.GifImageView;

public class RoundGifImageView extends GifImageView {
    private Shape shape;
    private Paint paint;
    /**
     * Pixels; 24 when read from XML without a value, 0 when built from code.
     */
    private float cornerRadius = 0f;
    /**
     * Height-to-width ratio; 0 keeps the measured height.
     */
    private float ratio = 0f;

    public RoundGifImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public RoundGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public RoundGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Draws into an offscreen hardware layer so DST_IN masks the view's own pixels.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            cornerRadius = typedArray.getDimension(0, 24);
            ratio = typedArray.getFloat(1, 0f);
            typedArray.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        // DST_IN keeps the drawn image only where the mask is opaque, so the four corners become
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Takes effect at the next measure; no layout is requested here.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio != 0f) {
            int width = getMeasuredWidth();
            // E.g. ratio 0.75 and width 400 give a height of 300.
            int height = (int) (ratio * width);
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The radius is fixed when the shape is first built; eight equal values give four equal
        // circular corners.
        if (shape == null) {
            float[] radii = new float[8];
            Arrays.fill(radii, cornerRadius);
            shape = new RoundRectShape(radii, null, null);
        }
        // Resized on every layout so the mask follows size changes.
        shape.resize(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        if (shape != null) {
            // 用圆角矩形遮罩裁掉四角
            shape.draw(canvas, paint);
        }
        canvas.restoreToCount(layer);
    }
}
