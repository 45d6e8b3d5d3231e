/*
 * Draws a circular play/pause button whose outer ring fills clockwise from the top as playback
 * advances, with the fill driven by a linear ValueAnimator. setDuration must be called before
 * prepare, play, pause or reset, because it creates the animator and sets maxProgress to 100 times
 * duration. setVoice must also be called first, since those calls compare their argument with the
 * stored voice. prepare and play act only when the URL matches that voice, while pause resets the
 * bar for any other URL, so one player event can be sent to many bars. When progress is zero, play
 * and pause read the shared PlayerManager's current item, index and state to start from its
 * position.
 */
package com.alredor.lispon.view.topic;

import android.animation.Animator;
import android.animation.ValueAnimator;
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
import android.view.animation.LinearInterpolator;

import com.alredor.library.utils.DensityUtils;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.voice.live.lispon.R;

public class CircleProgressBar extends View {

    //默认宽高
    private int defaultSize = 0;
    //外圈宽度
    private float strokeWidth;
    //总共时间
    private int duration;
    //进度的最大值
    private int maxProgress = 0;
    //已经运行的进度
    private float progress = 0;
    //中央图片
    private Bitmap playBitmap, pauseBitmap;
    //实心外圈颜色
    private int ringColor;
    //进度条颜色 - 开始
    private int progressColor;
    //实心颜色 - 播放中
    private int playingColor;
    //实心颜色 - 暂停中
    private int pausedColor;

    /**
     * Identifies the audio this bar follows; play and prepare ignore any other URL, and pause
     * treats another URL as a reset.
     */
    private String voice;

    //当前的状态
    private PlayerState.PlayState state = PlayerState.PlayState.PAUSE;

    //view的宽度、高度
    private int viewWidth, viewHeight;
    //中心点坐标
    private int center;

    //定义的画笔
    private Paint paint = new Paint();

    /**
     * Animates progress from its start value up to maxProgress; it is created once in setDuration
     * and restarted by play with new start values and durations.
     */
    private ValueAnimator animator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Size used when a dimension is measured AT_MOST, for example wrap_content: 70 dp, which
        // is 210 px at density 3.
        defaultSize = DensityUtils.dip2px(getContext(), 70);
        playBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.topic_play);
        pauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.topic_pause);
        // Attributes are read by index into the styleable array: 0 ring colour, 1 stroke width, 2
        // playing fill, 3 paused fill, 4 progress colour.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        ringColor = array.getColor(0, Color.WHITE);
        progressColor = array.getColor(4, Color.RED);
        playingColor = array.getColor(2, Color.RED);
        pausedColor = array.getColor(3, Color.RED);
        // The fallback of 6 is in pixels, not dp.
        strokeWidth = array.getDimension(1, 6);
        array.recycle();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing assumes a square view, since the width alone gives both centre coordinates.
        center = getWidth() / 2;
        //画外圈
        drawRing(canvas);
        //画进度条
        drawProgressArc(canvas);
        //实心圆
        drawCenterCircle(canvas);
        // Used as the icon's left and top offset: half the width less 20, or 70 when that is not
        // positive, so a 210 px wide view draws the icon at (85, 85). Only PAUSE and PLAYING draw
        // an icon, so PREPARING shows the circles alone.
        int diameter = viewWidth / 2 - 20;
        if (state == PlayerState.PlayState.PAUSE) {
            canvas.drawBitmap(playBitmap, diameter > 0 ? diameter : 70, diameter > 0 ? diameter : 70, null);
        } else if (state == PlayerState.PlayState.PLAYING) {
            canvas.drawBitmap(pauseBitmap, diameter > 0 ? diameter : 70, diameter > 0 ? diameter : 70, null);
        }

    }

    //画外圈
    private void drawRing(Canvas canvas) {
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        // The radius is pulled in by half the stroke so that the stroke's outer edge touches the
        // view bounds.
        canvas.drawCircle(center, center, (int) (center - strokeWidth / 2), paint);
    }

    //画进度条
    private void drawProgressArc(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        // Same inset as the ring, so the arc is drawn on top of it.
        RectF oval2 = new RectF(strokeWidth / 2, strokeWidth / 2, center * 2 - strokeWidth / 2, center * 2 - strokeWidth / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // -90 degrees is the top; progress at half of maxProgress sweeps 180 degrees.
        canvas.drawArc(oval2, -90, 360 * progress / maxProgress, false, paint);
    }

    //画实心圆
    private void drawCenterCircle(Canvas canvas) {
        paint.setColor(state == PlayerState.PlayState.PAUSE ? pausedColor : playingColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Inset by the full stroke width so the fill stays inside the ring.
        canvas.drawCircle(center, center, (int) (center - strokeWidth), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Any other mode, EXACTLY or UNSPECIFIED, takes the given size as it is.
        if (widthMode == MeasureSpec.AT_MOST) {
            viewWidth = defaultSize;
        } else {
            viewWidth = widthSize;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            viewHeight = defaultSize;
        } else {
            viewHeight = heightSize;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /**
     * 获取当前的总时间
     */
    public int getDuration() {
        return duration;
    }

    //设置动画的总时间
    public void setDuration(int duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("The max progress of 0");
        }
        this.duration = duration;
        // The animator is built only once, so later calls change only duration and keep the first
        // maxProgress and animator.
        if (maxProgress == 0 || animator == null) {
            // Progress counts 100 steps per duration unit, so a duration of 30000 gives a
            // maxProgress of 3000000.
            maxProgress = this.duration * 100;
            animator = ValueAnimator.ofFloat(0, maxProgress);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Each start registers an update listener that copies the animated value into
                    // progress and redraws; end and cancel remove the update listeners again.
                    state = PlayerState.PlayState.PLAYING;
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            progress = (float) animation.getAnimatedValue();
                            postInvalidate();
                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = PlayerState.PlayState.PAUSE;
                    // Natural completion returns the bar to empty and paused.
                    reset();
                    animator.removeAllUpdateListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animator.removeAllUpdateListeners();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public String getVoice() {
        return voice;
    }

    /**
     * 绑定这个view和 voice link
     *
     * @param voice
     */
    public void setVoice(String voice) {
        this.voice = voice;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 根据传入的value，来设置当前播放进度
     * 第一种状态是播放状态中，就先暂停播放，再调整progress进度，最后重新开始
     * 第二种状态是 pause状态中，就直接调整progress进度
     *
     * @param progress
     */
    public void setProgress(float progress) {
        if (this.state == PlayerState.PlayState.PLAYING) {
            pause(voice);
            // Converts from duration units to progress units: with duration 30000 and maxProgress
            // 3000000, a value of 15000 gives 1500000, which is half the ring. Pausing first stops
            // the animator from writing progress, and play then continues from the new value.
            this.progress = maxProgress * progress / duration;
            play(voice);
        } else {
            this.progress = maxProgress * progress / duration;
            postInvalidate();
        }

    }

    public void reset() {
        // Needs the animator that setDuration creates.
        if (animator.isRunning()) {
            animator.cancel();
        }
        progress = 0;
        postInvalidate();
        state = PlayerState.PlayState.PAUSE;
    }

    public void prepare(String voiceUrl) {
        if (voice.equals(voiceUrl)) {
            state = PlayerState.PlayState.PREPARING;
            // Cancelling triggers onAnimationCancel, which removes the update listeners so the
            // animator stops writing progress.
            if (animator.isRunning()) {
                animator.cancel();
            }
            progress = 0;
            postInvalidate();
        }
    }

    /**
     * 开始播放音频
     */
    public void play(String voiceUrl) {
        if (voice.equals(voiceUrl)) {
            state = PlayerState.PlayState.PLAYING;
            // Zero progress is treated as a fresh start, so the animator is set up from the start
            // value worked out here.
            if (this.progress == 0) {
                if (this.progress == 0 && PlayerManager.getInstance().getCurrentAnswer() != null
                        && PlayerManager.getInstance().getCurrentAnswer().aVoice.equals(voiceUrl)
                        && PlayerManager.getInstance().getIndex() > 0
                        && PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING) {
                    //当此回答之前是播放过的，调整进度条的位置
                    this.progress = maxProgress * PlayerManager.getInstance().getIndex() / duration;
                }
                //状态是刚刚开始播放，需要设置更新时间
                animator.setFloatValues(progress, maxProgress);
                animator.setDuration(duration);
                animator.start();
            } else {
                //之前播放过一些，暂停掉了，设置继续播放的进度
                animator.setFloatValues(progress, maxProgress);
                // Remaining time is in proportion to remaining progress: duration 30000 with
                // progress at a quarter of maxProgress gives 22500; negative results are clamped
                // to 0.
                long allDuration = (long) (duration * (maxProgress - progress) / maxProgress);
                animator.setDuration(allDuration < 0 ? 0 : allDuration);
                animator.start();
            }
        }
    }

    /**
     * 暂停音频播放
     */
    public void pause(String voiceUrl) {
        if (voice.equals(voiceUrl)) {
            state = PlayerState.PlayState.PAUSE;
            // The value is saved and written back after cancel, so the paused position is the one
            // the bar had when pause was called.
            float curProgress = this.progress;
            animator.cancel();
            this.progress = curProgress;
            // A bar at zero for the item the player has paused partway through takes the player's
            // index as its position.
            if (this.progress == 0 && PlayerManager.getInstance().getCurrentAnswer() != null
                    && PlayerManager.getInstance().getCurrentAnswer().aVoice.equals(voiceUrl)
                    && PlayerManager.getInstance().getIndex() > 0
                    && PlayerManager.getInstance().getState() == PlayerState.PlayState.PAUSE) {
                //当此回答之前是播放过的，调整进度条的位置
                this.progress = maxProgress * PlayerManager.getInstance().getIndex() / duration;
            }
            // A bar paused at the very end is emptied instead of being drawn full.
            if (this.progress == maxProgress) {
                reset();
            } else {
                postInvalidate();
            }
        } else {
            // A pause for another URL clears this bar, so only the matching bar keeps its
            // position.
            reset();
        }
    }

}
