/*
 * Draws the circular record button as a ring, an optional inner fill and a progress arc starting
 * at twelve o'clock, or shows only a start bitmap instead. The activity calls setProgress and the
 * show methods, which swap colours and background drawables and request a redraw with
 * postInvalidate. Under wrap_content, the view falls back to a 70 dp size.
 */
package com.alredor.lispon.ui.settings.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alredor.library.utils.DensityUtils;
import com.voice.live.lispon.R;

public class RecordProgressBar extends View{

    private int ringColor,fillColor;
    private int progressColor;
    private float ringWidth,progressWidth;
    /**
     * The 70 dp default converted to pixels, used when a dimension is measured AT_MOST.
     */
    private int defaultSize = 0;
    private int measuredWidth;
    private int measuredHeight;
    private int max;
    private float progress;
    /**
     * Recomputed in every onDraw from the width alone, so all circles follow the width even if the
     * height differs.
     */
    private int radius;
    private Paint paint = new Paint();
    /**
     * When true, onDraw draws only the start bitmap at the top-left corner; reset sets it and
     * every show method clears it.
     */
    private boolean showStartImage;
    private Bitmap startBitmap;
    private boolean drawInner = true;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化 将dp转换为对应的px
        defaultSize = DensityUtils.dp2px(getContext(),70);
        startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record_start);
        //初始化 获取attrs文件中定义的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        // Attributes are read by index from the RingProgressBar styleable; ring and fill both take
        // index 1 and default to white.
        ringColor = typedArray.getColor(1, Color.WHITE);
        fillColor = typedArray.getColor(1, Color.WHITE);
        progressColor = typedArray.getColor(2, Color.RED);
        // The fallback widths are in pixels: 6 for the ring and 15 for the arc.
        ringWidth = typedArray.getDimension(3, 6);
        progressWidth = typedArray.getDimension(4, 15);
        max = typedArray.getInteger(5, 100);
        typedArray.recycle();
    }

    //onDraw中进行画图(画弧形)
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //1.画圆环
        radius = getWidth()/2;//圆心X,Y，一样
        if (showStartImage) {
            canvas.drawBitmap(startBitmap,0,0, null);
        } else {
            drawRing(canvas);
            //2.画圆内
            //画旋转的进度条
            if (drawInner) {
                drawFill(canvas);
            }
            drawProgress(canvas);
        }
    }

    //绘制圆环
    private void drawRing(Canvas canvas) {
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(ringWidth);
        paint.setAntiAlias(true); // 消除锯齿
        // The stroke is centred on the path, so the radius is reduced by half the ring width; a
        // 200 px view with a 6 px ring draws at radius 97.
        canvas.drawCircle(radius, radius, (int) (radius - ringWidth / 2), paint); // 画出圆环

    }
    //绘制圆内
    private void drawFill(Canvas canvas) {
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(progressWidth-ringWidth);
        paint.setAntiAlias(true); // 消除锯齿
        // The fill sits inside the arc and the ring: 100 - 15 - 6 = 79 px for a 200 px view.
        canvas.drawCircle(radius, radius, (int) (radius - progressWidth - ringWidth), paint);

    }
    //绘制进度条
    private void drawProgress(Canvas canvas) {
        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);
        // The oval is inset by half the arc width, so the stroke stays in bounds: 7.5 to 192.5 for
        // 200 px and a width of 15.
        RectF oval = new RectF(progressWidth / 2, progressWidth / 2, radius*2 -progressWidth / 2, radius*2 -progressWidth / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // -90 degrees is the top, and the sweep is clockwise; progress 25 of max 100 gives 90
        // degrees, and the float progress avoids integer truncation.
        canvas.drawArc(oval, -90, 360 * progress / max, false,paint);
    }

    //测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        //测量边界
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        //获取高度
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        //对宽度进行测量，保证特殊情况下宽高确定下来
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            measuredWidth = defaultSize;
        } else {
            measuredWidth = widthSpecSize;
        }
        //对高度进行测量，保证特殊情况下宽高确定下来
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            measuredHeight = defaultSize;
        } else {
            measuredHeight = heightSpecSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredWidth = w;
        measuredHeight = h;
    }

    public int getMax() {
        return max;
    }
    public void setMax(int max) {
        // Only a negative max is rejected; zero is accepted.
        if(max < 0){
            throw new IllegalArgumentException("The max progress of 0");
        }
        this.max = max;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * A negative value throws, and a value above max is clamped, so 250 with max 100 draws a full
     * circle.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("The progress of 0");
        }

        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate(); // 刷新UI
        }
    }

    /**
     * Restores the opaque teal colours and the start image; progress drops to zero.
     */
    public void reset() {
        this.ringColor = 0xff1dd5c6;
        this.fillColor = 0xff1dd5c6;
        this.progress = 0;
        this.showStartImage = true;
        postInvalidate();
    }

    /**
     * Translucent ring, transparent fill and the stop icon as background; the current progress is
     * kept.
     */
    public void showRecording() {
        this.ringColor = 0x611dd5c6;
        this.fillColor = 0x00ffffff;
        setBackgroundResource(R.drawable.record_stop);
        this.showStartImage = false;
        postInvalidate();
    }

    /**
     * Same colours as recording, with the play icon, and progress set back to zero.
     */
    public void showPlaying() {
        this.ringColor = 0x611dd5c6;
        this.fillColor = 0x00ffffff;
        setBackgroundResource(R.drawable.record_play_start);
        this.progress = 0;
        this.showStartImage = false;
        postInvalidate();
    }

    public void showPaused() {
        this.ringColor = 0x611dd5c6;
        this.fillColor = 0x00ffffff;
        setBackgroundResource(R.drawable.record_play_pause);
        this.showStartImage = false;
        postInvalidate();
    }

    /**
     * A plain white background with no icon, shown while a preloaded sample is loading.
     */
    public void showStopped() {
        this.ringColor = 0x611dd5c6;
        this.fillColor = 0x00ffffff;
        setBackgroundResource(R.color.white);
        this.showStartImage = false;
        postInvalidate();
    }

    /**
     * No redraw is requested, so the change appears on the next draw.
     */
    public void setDrawInner(boolean isDraw) {
        this.drawInner = isDraw;
    }
}
