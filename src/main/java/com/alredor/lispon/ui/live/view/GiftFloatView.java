/*
 * Shows a banner for one gift message with the sender's avatar and name, the gift icon, and a
 * count of up to three digits built from digit images. setGift stores the message and refreshView
 * fills the views, then calls show. show slides the banner in and schedules a shared runnable
 * after the message's duration. That runnable slides the banner out, and when the exit animation
 * ends it hides the view and tells the listener. isShow stays true from show until the exit
 * animation finishes, so callers can tell whether the banner is still in use.
 */
package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.ui.live.data.LiveGiftMsgInfo;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class GiftFloatView extends LinearLayout implements INoProGuard {

    /**
     * Indexed by a single decimal digit 0–9 taken from the gift count.
     */
    private static int[] gitNumRes = new int[]{R.drawable.gift_num_0, R.drawable.gift_num_1, R.drawable.gift_num_2, R.drawable.gift_num_3, R.drawable.gift_num_4, R.drawable.gift_num_5, R.drawable.gift_num_6, R.drawable.gift_num_7, R.drawable.gift_num_8, R.drawable.gift_num_9};
    private View mRootView;
    private ImageView  avatar;
    private ImageView  giftIv;
    private TextView   name;
    private ImageView  giftNum1;
    private ImageView  giftNum2;
    private ImageView  giftNum3;
    private LiveGiftMsgInfo gift;
    /**
     * Set from the gift count on each refresh and zeroed when the slide-out begins.
     */
    private int      giftNum           = 1;
    private boolean    isShow            = false;
    private GiftAnimatorListener onAnimatorListener;

    public GiftFloatView(Context context) {
        this(context, null);
    }

    public GiftFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Stays invisible until show is called.
        setVisibility(INVISIBLE);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflated without a parent; addView then gives it LinearLayout default params, which
        // setIsAnilive casts to set a margin.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.view_gift_float, null, false);
        avatar = (ImageView) mRootView.findViewById(R.id.avatar);
        giftIv = (ImageView) mRootView.findViewById(R.id.gift_icon);
        name = (TextView) mRootView.findViewById(R.id.name);
        giftNum1 = (ImageView) mRootView.findViewById(R.id.gift_num1);
        giftNum2 = (ImageView) mRootView.findViewById(R.id.gift_num2);
        giftNum3 = (ImageView) mRootView.findViewById(R.id.gift_num3);


        addView(mRootView);

    }
    /**
     * Changes only the inner root: a 12dp left margin and a different background.
     */
    public void setIsAnilive(){
        LayoutParams layoutParams = (LayoutParams) mRootView.getLayoutParams();
        layoutParams.leftMargin= AppUtils.dpToPx(12);
        mRootView.setLayoutParams(layoutParams);
        mRootView.setBackgroundResource(R.drawable.live_anilive_gift_bg);
    }

    /**
     * Displays right away; a null gift is stored but nothing is shown.
     */
    public void setGift(LiveGiftMsgInfo gift) {
        this.gift = gift;
        refreshView();
    }


    public void refreshView() {
        if (this.gift != null) {

            giftNum = this.gift.count;

            // An empty icon uses the default drawable without Glide; if GlideWrap returns null,
            // the icon is not loaded.
            if(!TextUtils.isEmpty(gift.icon)){
                if(GlideWrap.getGlide(getContext())!=null){
                    GlideWrap.getGlide(getContext()).load(this.gift.icon).placeholder(R.drawable.live_gift_default).error(R.drawable.live_gift_default).into(giftIv);
                }
            }else {
                giftIv.setImageResource(R.drawable.live_gift_default);
            }



            if(GlideWrap.getGlide(getContext())!=null){
                GlideWrap.getGlide(getContext()).load(this.gift.portrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).into(avatar);
            }
            name.setText(this.gift.nickName);


            // Split the count into digits; the hundreds digit is capped at 9
            int i = giftNum % 10;
            // Example 257 gives k=2, j=5, i=7; 1234 gives k=12, capped to 9, so "934" is shown.
            int j = giftNum % 100 / 10;
            int k = giftNum / 100;
            if (k > 9) {
                k = 9;
            }

            if(k>0){
                giftNum1.setBackgroundResource(gitNumRes[k]);
                giftNum1.setVisibility(VISIBLE);
            }else {
                giftNum1.setVisibility(GONE);
            }


            // Tens are hidden only when tens and hundreds are both zero, so 105 shows "105" and 7
            // shows only "7".
            if(j<=0&&k<=0){
                giftNum2.setVisibility(GONE);
            }else {
                giftNum2.setBackgroundResource(gitNumRes[j]);
                giftNum2.setVisibility(VISIBLE);
            }
            giftNum3.setBackgroundResource(gitNumRes[i]);
            giftNum3.setVisibility(VISIBLE);


            // The duration is the delay, in milliseconds, before the slide-out runnable runs.
            show(this.gift.duration);

        }

    }

    /**
     * onShow fires before the animation starts; fillAfter keeps the banner at its slid-in
     * position.
     */
    public void show(long time) {
        isShow = true;
        setVisibility(VISIBLE);
        if (onAnimatorListener != null) {
            onAnimatorListener.onShow();
        }
        Animation clickAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left);
        clickAnim.setFillAfter(true);
        startAnimation(clickAnim);
        // Every show posts the same runnable instance to the shared handler.
        handler.postDelayed(runnable, time);
    }

    public boolean isShow() {

        return isShow;
    }

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            giftNum = 0;

            Animation clickAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_left);
            clickAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animationS) {

                }

                @Override
                public void onAnimationEnd(Animation animationS) {
                    // Cleared only after the exit animation ends, so isShow stays true while the
                    // banner slides out.
                    isShow = false;
                    // GONE here, while the view starts out INVISIBLE.
                    setVisibility(GONE);
                    if (onAnimatorListener != null) {
                        onAnimatorListener.onHidden();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animationS) {

                }
            });
            startAnimation(clickAnim);
        }
    };

    public void setOnAnimatorListener(GiftAnimatorListener onAnimatorListener) {
        this.onAnimatorListener = onAnimatorListener;
    }

    public interface GiftAnimatorListener {
        void onHidden();

        void onShow();
    }
}
