/*
 * Loading placeholder that flips through portrait drawables: on attach it picks a random starting
 * frame from 0 to 5 and posts itself. Each run shows one frame and reposts after 400 ms until
 * tickCount reaches 4. run and getPortraitResId share frameIndex, which run wraps modulo 6.
 * Detaching removes any pending callback.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.voice.live.lispon.R;

import java.util.Random;

/**
 * 用户列表加载时的用户头像效果
 */
public class SwitchUserPortraitView extends ImageView implements Runnable {


    int frameIndex;
    private int tickCount = 0;
    private Random random = new Random();

    public SwitchUserPortraitView(Context context) {
        super(context);
    }

    public SwitchUserPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchUserPortraitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // nextInt(6) gives 0 to 5, so the first frame is random within the six that the modulo can
        // reach.
        frameIndex = random.nextInt(6);
        post(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }


    @Override
    public void run() {
        // With tickCount starting at 0 and start frame 4, the frames shown are 4, 5, 0 and 1 at 0,
        // 400, 800 and 1200 ms; the fourth tick does not reschedule.
        tickCount++;
        int resId = getPortraitResId(frameIndex % 6);
        // 0 means no drawable for that index, so the current image is kept.
        if (resId != 0) {
            setImageResource(resId);
        }
        if (tickCount < 4) {
            frameIndex++;
            postDelayed(this, 400);
        }
    }

    /**
     * Maps 0 through 8 to frame drawables and any other value to 0.
     */
    public static int getPortraitResId(int frameIndex) {
        switch (frameIndex) {
            case 0:
                return R.drawable.recommend_loading_portrait0;
            case 1:
                return R.drawable.recommend_loading_portrait1;
            case 2:
                return R.drawable.recommend_loading_portrait2;
            case 3:
                return R.drawable.recommend_loading_portrait3;
            case 4:
                return R.drawable.recommend_loading_portrait4;
            case 5:
                return R.drawable.recommend_loading_portrait5;
            case 6:
                return R.drawable.recommend_loading_portrait6;
            case 7:
                return R.drawable.recommend_loading_portrait7;
            case 8:
                return R.drawable.recommend_loading_portrait8;
        }
        return 0;
    }

}
