/*
 * Drives a full-screen call panel that slides over its parent, shows the other user's avatar and
 * name, and ticks a dialing or call timer. setStatus switches the icons and starts a
 * once-per-second Handler message chain on the main looper. Each tick measures elapsed time from a
 * saved start time and passes it to every registered TimeListener; the built-in listener writes it
 * into the time text. updateCallState either asks for confirmation through a dialog (state ENABLE)
 * or slides the panel in straight away. slideIn and slideOut animate translationY and post a
 * LiveFlag event on EventBus so other code knows whether the panel is shown.
 */
package com.alredor.lispon.ui.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.live.data.CallState;
import com.alredor.lispon.ui.live.b.LiveFlag;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话全屏
 */

public class LiveCallFullView extends RelativeLayout implements View
        .OnClickListener {
    /**
     * Handler message codes: one tick chain for dialing, one for an active call; setStatus removes
     * both before scheduling either.
     */
    private static final int MSG_DAILING_TIME = 1;
    private static final int MSG_CALLING_TIME = 2;
    private static final long ANIMATOR_DURATION = 200L;
    private static final String CID_DIAL_CONFORM_CLICK = "aud_click_dial_confirm_key";

    private ImageView pullDownIcon;
    private TextView maxTipsText;
    private ImageView headerImage;
    private TextView nameText;
    private TextView callingTimeText;
    private ImageView voiceIcon;
    private ImageView backgroundImage;
    private ImageView callIconView;

    private String dailingText;
    /**
     * Both start times are set to -1 when the state goes to ENABLE or DISABLE, and to the current
     * wall-clock time when their timer starts.
     */
    private long dailingStartTime;                //呼叫开始时间，计算拨号时间
    private long callingStartTime;                //呼叫开始时间，计算通话时间
    private ConfirmDialog confirmDialog;
    private CallState callStatus = CallState.ENABLE;
    private Handler messageHandler;

    private List<TimeListener> timeListeners;

    public LiveCallFullView(Context context) {
        super(context);
        initView(context);
    }

    public LiveCallFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveCallFullView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveCallFullView(Context context, AttributeSet attrs, int
            defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listeners also removes the built-in text-updating listener added in
        // initView. Removing all messages ends the tick chain, so no Handler message refers to
        // this view after it is detached.
        clearTimeListeners();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }

    }

    private void initView(Context context) {
        dailingText = context.getString(R.string.live_dailing);
        timeListeners = new ArrayList<>();
        setBackgroundResource(R.drawable.transparent);
        // The layout is inflated with this view as its root, so the findViewById calls below
        // search its children.
        LayoutInflater.from(context).inflate(R.layout
                .layout_user_calling, this, true);
        pullDownIcon = (ImageView) findViewById(R.id.iv_pull_down);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        nameText = (TextView) findViewById(R.id.tv_name);
        callingTimeText = (TextView) findViewById(R.id.tv_calling_time);
        callIconView = (ImageView) findViewById(R.id.iv_call_ic);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        backgroundImage = (ImageView) findViewById(R.id.live_bg);
        maxTipsText = (TextView) findViewById(R.id.max_tips);
        // This view handles only the pull-down click itself. The call and voice icon listeners set
        // here are replaced when setOnCallImageClickListener or setOnVoiceItemClickListener is
        // called.
        pullDownIcon.setOnClickListener(this);
        callIconView.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);

        addTimeListener(new TimeListener() {
            @Override
            public void onDailingTick(long time, String timeFormat) {
                // The dots cycle through one, two and three with each elapsed second. For example,
                // time 4500 ms gives 4 % 3 = 1, so the label ends in two dots.
                int count = (int) (time / 1000) % 3;
                StringBuilder sb = new StringBuilder(dailingText);
                sb.append(".");
                for (int i = 0; i < count; i++) {
                    sb.append(".");
                }
                callingTimeText.setText(sb.toString());
            }

            @Override
            public void onCallingTick(long time, String timeFormat) {
                callingTimeText.setText(timeFormat);
            }
        });
    }

    public void setUserInfo(String avatar, String name) {

        // getGlide can return null. In that case the avatar is left as is and only the name is
        // updated.
        RequestManager glide = GlideWrap.getGlide(getContext());
        if (glide != null) {
            glide.load(avatar).centerCrop().placeholder(R.drawable.avatar_default_ic).error(R.drawable
                    .avatar_default_ic).into(headerImage);
        }
        nameText.setText(name);
    }

    public void setStatus(CallState status) {
        callStatus = status;
        Handler handler = getMessageHandler();
        // Removing both pending tick messages first means at most one timer chain runs after any
        // state change, even if the same state is set twice.
        handler.removeMessages(MSG_DAILING_TIME);
        handler.removeMessages(MSG_CALLING_TIME);
        callingTimeText.setVisibility(GONE);
        // States not listed in this switch only hide the time text and stop the timers; the icons
        // are left unchanged.
        switch (callStatus) {
            case ENABLE:
            case DISABLE:
                callingStartTime = -1;
                dailingStartTime = -1;
                callIconView.setImageResource(R.drawable.ic_fullscreen_call);
                voiceIcon.setVisibility(GONE);
                break;
            case DAILING:
                dailingStartTime = System.currentTimeMillis();
                // The first tick is sent one second after the start. Later ticks reschedule
                // themselves inside the handler.
                handler.sendMessageDelayed(handler.obtainMessage
                        (MSG_DAILING_TIME), 1000);
                callIconView.setImageResource(R.drawable
                        .ic_fullscreen_call_exit);
                callingTimeText.setVisibility(VISIBLE);
                voiceIcon.setVisibility(GONE);
                break;
            case CALLING:
                callingStartTime = System.currentTimeMillis();
                handler.sendMessageDelayed(handler.obtainMessage
                        (MSG_CALLING_TIME), 1000);
                callIconView.setImageResource(R.drawable
                        .ic_fullscreen_call_exit);
                callingTimeText.setVisibility(VISIBLE);
                voiceIcon.setVisibility(VISIBLE);
                // The max-participants hint is hidden once a call is connected; each calling tick
                // hides it again.
                maxTipsText.setVisibility(GONE);
                break;
        }
    }

    public void updateCallState(Activity activity, boolean isSpeakerOn, String
            url, double blur, int count, boolean slideEnable) {
        voiceIcon.setImageResource(isSpeakerOn ? R.drawable.live_mute_icon : R
                .drawable.live_sound);
        // The hint shows only when count is 7 or more.
        maxTipsText.setVisibility(count > 6 ? VISIBLE : GONE);
        // In the ENABLE state the user confirms first, and the dialog slides the panel in on
        // confirm. Any other state slides it in directly.
        if (callStatus == CallState.ENABLE) {
            showConfirmDialog(activity, url, blur, slideEnable);
        } else {
            slideIn(url, blur);
        }
    }

    private ObjectAnimator slideAnimator;

    public void slideIn(String url, double blur) {
        loadBackground(url, blur);
        // If a slideOut is still running, cancelling it fires its end listener, which hides the
        // view and posts enabled=false. The VISIBLE call and the true event below come afterwards,
        // so they win.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
            slideAnimator.end();
        }
        setVisibility(View.VISIBLE);
        LiveFlag ev = new LiveFlag();
        ev.enabled = true;
        EventBus.getDefault().post(ev);
        // The parent must be a View that has been laid out. The panel starts one parent-height
        // below its resting place and moves up to 0.
        slideAnimator = ObjectAnimator.ofFloat(this, "translationY",
                ((View) getParent()).getHeight(), 0);
        slideAnimator.setDuration(ANIMATOR_DURATION);
        slideAnimator.start();
    }

    public void setMaxTipsVisible(int visiable) {
        maxTipsText.setVisibility(visiable);
    }


    public void slideOut() {
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
            slideAnimator.end();
        }
        // Moves down by the parent's height; the view is hidden and the false flag posted only
        // when this animation ends or is cancelled.
        slideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0,
                ((View) getParent()).getHeight());
        slideAnimator.setDuration(ANIMATOR_DURATION);
        slideAnimator.start();
        slideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
                LiveFlag ev = new LiveFlag();
                ev.enabled = false;
                EventBus.getDefault().post(ev);
            }
        });
    }

    public void showConfirmDialog(Activity activity, final String url, final
    double blur, final boolean enable) {
        // The dialog and its listener are built only on the first call. The url, blur and enable
        // values captured then are the ones used on every later confirm.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(activity, R
                    .string.live_confirm_conn_msg, R.string.live_dial, R
                    .string.cancel);
            confirmDialog.setExtraClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (confirmDialog.isConfirmView(v)) {
                        StatisticHelper2.recordOnce
                                (CID_DIAL_CONFORM_CLICK);
                        // Clears any leftover timer text, then calls performClick so the listener
                        // set through setOnCallImageClickListener starts the call. Both confirm
                        // and cancel clicks dismiss the dialog.
                        callingTimeText.setText("");
                        if (enable) {
                            slideIn(url, blur);
                        }
                        callIconView.performClick();
                    }
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pull_down:
                slideOut();
                break;
        }
    }

    public void addTimeListener(TimeListener timeListerner) {
        timeListeners.add(timeListerner);
    }

    public void clearTimeListeners() {
        timeListeners.clear();
    }

    private Handler getMessageHandler() {
        if (messageHandler == null) {
            // Created lazily on the main looper, so ticks and UI updates run on the UI thread
            // whatever thread first calls setStatus.
            messageHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    long time;
                    long delayTime;
                    switch (msg.what) {
                        case MSG_DAILING_TIME:
                            time = System.currentTimeMillis() -
                                    dailingStartTime;
                            for (TimeListener timeListener :
                                    timeListeners) {
                                if
                                        (timeListener !=
                                        null) {
                                    timeListener.onDailingTick(time,
                                            AppUtils.formatDate(time, "mm:ss"));
                                }
                            }
                            if (callStatus == CallState.DAILING) {
                                // Aligns the next tick to the next whole second of elapsed time.
                                // For example, time 2350 ms gives a delay of 650 ms, so the next
                                // tick lands near 3000 ms. The chain stops once the state is no
                                // longer DAILING.
                                delayTime = 1000 - time % 1_000;
                                sendMessageDelayed(obtainMessage
                                        (MSG_DAILING_TIME), delayTime);
                            }
                            break;
                        case MSG_CALLING_TIME:
                            time = System.currentTimeMillis() -
                                    callingStartTime;
                            for (TimeListener timeListener :
                                    timeListeners) {
                                if
                                        (timeListener !=
                                        null) {
                                    // formatClock receives whole elapsed seconds; the fractional
                                    // second is dropped.
                                    timeListener.onCallingTick(time, AppUtils
                                            .formatClock((int) (time / 1000)));
                                }
                            }
                            if (maxTipsText.getVisibility() != GONE) {
                                maxTipsText.setVisibility(GONE);
                            }
                            if (callStatus == CallState.CALLING) {
                                delayTime = 1000 - time % 1000;
                                sendMessageDelayed(obtainMessage
                                        (MSG_CALLING_TIME), delayTime);
                            }
                            break;
                        default:
                            break;
                    }

                }

            };
        }
        return messageHandler;
    }

    public CallState getStatus() {
        return callStatus;
    }

    public void setOnCallImageClickListener(OnClickListener listener) {
        callIconView.setOnClickListener(listener);
    }

    public void setOnVoiceItemClickListener(OnClickListener listener) {
        voiceIcon.setOnClickListener(listener);
    }

    public void loadBackground(final String url, final double blur) {
        // An empty or null url shows the default background at once, with no Glide request.
        if (!TextUtils.isEmpty(url)) {
            if(GlideWrap.getGlide(getContext())!=null) {
                GlideWrap.getGlide(getContext()).load(url).asBitmap().format(DecodeFormat
                        .PREFER_ARGB_8888).placeholder(R.drawable.live_activity_bg).error
                        (R.drawable.live_activity_bg).listener(new RequestListener<String, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, String model, Target target, boolean isFirstResource) {
                        // Returning false lets Glide apply the error drawable itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target target, boolean isFromMemoryCache, boolean
                            isFirstResource) {
                        // The alpha is 255 × (1 − blur), so blur 0.4 gives 153 and blur 0 gives
                        // fully opaque. A blur outside 0..1 produces an alpha outside 0..255.
                        int alpha = (int) (255 * (100 - blur * 100) / 100D);
                        backgroundImage.setImageAlpha(alpha);
                        // Returning false lets Glide still put the bitmap into backgroundImage;
                        // only the alpha is changed here.
                        return false;
                    }
                }).into(backgroundImage);
            }
        } else {
            backgroundImage.setImageResource(R.drawable.live_activity_bg);
        }
    }

    /**
     * Receives elapsed milliseconds plus a ready-formatted string: mm:ss for dialing, and the
     * formatClock output for calling.
     */
    public interface TimeListener {
        void onDailingTick(long dailingTime, String dailingTimeFormat);

        void onCallingTick(long callingTime, String callingTimeFormat);
    }

}
