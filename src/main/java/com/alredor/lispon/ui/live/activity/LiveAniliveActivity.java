/*
 * Shows a live channel screen. The channel id comes from the launch intent, or from a "cid" string
 * extra, and the channel info is fetched from the server. Only when that info arrives are the
 * pager pages built: a cartoon-live page sits before the live room page when the channel type is
 * 1. Back presses, the finish button and some key and touch events are handed to the live room
 * fragment. A connectivity receiver shows the loading view when the network drops; while
 * isLiveActive is set, it also schedules a network error 20 seconds later, which is cancelled if
 * the network returns. LiveFlag events on the EventBus lock or unlock paging and the finish
 * button.
 */
package com.alredor.lispon.ui.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.ActivityAniliveBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.live.LiveChannelInfoWrap;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerNotificationManager;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.EventNameProvider;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.ui.live.b.LiveFlag;
import com.alredor.lispon.ui.live.c.WebpGiftManager;
import com.alredor.lispon.ui.live.fragment.AniliveFragment;
import com.alredor.lispon.ui.live.fragment.LiveRoomFragment;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveAniliveActivity extends BindingActivity<ActivityAniliveBinding> implements EventNameProvider, BindingActivity.RetryListener {
    /**
     * Channel being shown. Zero means no channel was supplied, and onNewIntent compares against
     * this value to decide whether to reload.
     */
    public long channelId;
    /**
     * Starts from the launch extra, then is overwritten by the fetched channel type. It decides
     * whether the cartoon page exists and whether paging is allowed.
     */
    public boolean isAniLive;
    public LiveChannelInfoWrap channelInfo;
    public boolean isNetworkAvailable = true;
    /**
     * True only for launches made through start(). When it is false, onDestroy may relaunch
     * MainUI.
     */
    private boolean isEnterFlag;
    /**
     * Read only by the connectivity receiver, where it gates the delayed network error and the
     * hiding of the loading view; it is not set in this class.
     */
    public boolean isLiveActive;
    private ConnectivityReceiver networkReceiver;
    /**
     * Index of the visible page. Page 1 exists only in the two-page cartoon layout, and
     * dispatchTouchEvent acts only there.
     */
    private int currentPage;
    private LiveRoomFragment liveFragment;
    private ConfirmDialog errorDialog;

    /**
     * Message 3 is the delayed network error posted by the receiver on network loss.
     * removeMessages(3) cancels it when connectivity comes back.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Runs 20 seconds after a connectivity loss unless the network returned first.
                    showNetworkError();
                    break;
            }
        }
    };

    /**
     * NEW_TASK lets callers start this from a non-activity context. isNew is only an initial guess
     * at the layout; loadChannel replaces it with the fetched channel type.
     */
    public static void start(Context context, long channelId, boolean isNew) {
        Intent i = new Intent(context, LiveAniliveActivity.class);
        i.putExtra("intent_ext_channelId", channelId);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("INTENT_EXT_ENTER_FLAG", true);
        i.putExtra("INTENT_EXT_ANILIVE_FLAG", isNew);
        context.startActivity(i);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            this.channelId = getIntent().getLongExtra("intent_ext_channelId", 0);
            isEnterFlag = getIntent().getBooleanExtra("INTENT_EXT_ENTER_FLAG", false);
            isAniLive = getIntent().getBooleanExtra("INTENT_EXT_ANILIVE_FLAG", false);
            Bundle paras = getIntent().getExtras();
            // Fallback for intents that carry the id as a "cid" string extra. For example, cid
            // "42" gives channelId 42, while a missing cid parses "0" and stays zero.
            if (channelId == 0 && paras != null) {
                this.channelId = Long.parseLong(paras.getString("cid", "0"));
            }
        }
        if (channelId == 0) {
            finish();
        }
        registerNetworkReceiver();

        EventBus.getDefault().register(this);
        setRetryListener(this);
        // A non-null savedInstanceState means the system recreated the activity, so the fragment
        // manager may already hold the old fragments; setupPages then reuses them instead of
        // adding duplicates.
        loadChannel(channelId, savedInstanceState != null);

        StatisticHelper2.logEvent("enter_live", String.valueOf(channelId));
        AppsFlyerEventReporter.reportEvent("android_enterLive");
    }

    private void setupPages(boolean restored) {
        List<Fragment> fragments;
        if (restored) {
            // Copied so entries can be removed during iteration without touching the fragment
            // manager's own list.
            fragments = new ArrayList<>(getSupportFragmentManager().getFragments());
            Iterator<Fragment> iterator = fragments.iterator();
            while (iterator.hasNext()) {
                Fragment fragment = iterator.next();
                if (fragment instanceof LiveRoomFragment) {
                    // 拿到属于当期Activity的Fragment
                    liveFragment = (LiveRoomFragment) fragment;
                } else if (fragment instanceof SupportRequestManagerFragment) {
                    // Glide's request-manager fragment has no page of its own, so it is left out
                    // of the pager.
                    iterator.remove();
                } else if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismiss();
                    // Dialogs that survived recreation are dismissed and kept out of the page
                    // list.
                    iterator.remove();
                }
            }

            // If recreation left no live room fragment, a fresh one is appended after any restored
            // pages.
            if (liveFragment == null) {
                liveFragment = new LiveRoomFragment();
                fragments.add(liveFragment);
            }
            // Gives the live room fragment the channel info that was just fetched.
            liveFragment.updateLiveInfo(channelInfo);
        } else {
            fragments = new ArrayList<>();
            // 显示卡通直播fragment
            if (isAniLive) {
                // Putting the cartoon page first places the live room page at index 1 in this
                // layout, or at index 0 when it is the only page.
                fragments.add(new AniliveFragment());
            }
            liveFragment = new LiveRoomFragment();
            Bundle args = new Bundle();
            args.putLong("intent_ext_channelId", channelId);
            liveFragment.setArguments(args);
            fragments.add(liveFragment);
        }
        // Example: isAniLive true gives pages [Anilive, LiveRoom] and opens at 1; false gives one
        // page and opens at 0.
        currentPage = isAniLive ? 1 : 0;

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewBinding.liveVp.setAdapter(adapter);
        viewBinding.liveVp.setCurrentItem(currentPage);
        if (isAniLive) {
            // Only the two-page layout can be swiped. The listener keeps currentPage current for
            // dispatchTouchEvent and hides the keyboard on each page change.
            viewBinding.liveVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    AppUtils.hideKeyboard(LiveAniliveActivity.this);
                    currentPage = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        viewBinding.liveFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish button goes through the fragment's back handling, the same path as
                // the system back key.
                liveFragment.handleBackPress();
            }
        });
        viewBinding.liveGuideView.showIfFirstEnter(isAniLive);
    }

    /***
     * 设置viewpager是否可以滑动
     */
    public void setPagerScrollable(boolean canScroll) {
        // Called by the LiveFlag handler to lock paging while the flag is enabled.
        viewBinding.liveVp.setCanScroll(canScroll);
    }

    /**
     * 卡通直播全屏且输入光标在开头时，屏蔽左方向键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false swallows the left key before it reaches any view. This happens only when
        // all hold: cartoon layout, fragment fullscreen, and input cursor at position 0. Every
        // other key goes through normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && isAniLive && liveFragment != null && liveFragment.isFullscreen && liveFragment.getInputCursor() == 0) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen resumes, the app's shared player is paused and its notification is
        // removed.
        PlayerManager.getInstance().pause();
        PlayerNotificationManager.getInstance().cancelNotification();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in onCreate; nulling the field stops a second unregister.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        // For launches not made through start(), MainUI is launched if no instance of it is alive,
        // so leaving this screen still leads back to the main screen.
        if (!isEnterFlag && !LisponApp.hasActivity(MainUI.class)) {
            MainUI.launch((Context) this);
        }
        EventBus.getDefault().unregister(this);
        // Resets the shared gift manager's state when the screen is destroyed.
        WebpGiftManager.getInstance().reset();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Stored first so that the getIntent calls below read the new intent rather than the one
        // from onCreate.
        setIntent(intent);
        long channel = 0;
        if (getIntent() != null) {
            channel = getIntent().getLongExtra("intent_ext_channelId", 0);
            isEnterFlag = getIntent().getBooleanExtra("INTENT_EXT_ENTER_FLAG", false);
            isAniLive = getIntent().getBooleanExtra("INTENT_EXT_ANILIVE_FLAG", false);
            Bundle paras = getIntent().getExtras();
            if (channel == 0 && paras != null) {
                channel = Long.parseLong(paras.getString("cid", "0"));
            }
        }
        if (channel == 0) {
            finish();
        }
        // If the channel is the same, the current pages stay. If it differs, the old fragment's
        // messaging is stopped and the video frame is emptied before the new channel loads.
        if (channel != channelId) {
            channelId = channel;
            if (liveFragment != null)
                liveFragment.stopMessaging();
            viewBinding.videoFrame.removeAllViews();
            loadChannel(channelId, false);
        }
        super.onNewIntent(intent);
    }

    /**
     * Shows the loading view and fetches channel info for the account's user id, or the device id.
     * On success it stores the info, re-derives isAniLive and builds the pages, passing restore
     * through; any failure shows the no-network dialog.
     */
    protected void loadChannel(long channelId, final boolean restore) {
        viewBinding.loadView.setVisibility(View.VISIBLE);
        RemoteApi.getLiveChannelInfo(channelId, AccountManager.getUserIdOrDeviceId(), 1, new LegacyCallback<LspResponse<LiveChannelInfoWrap>>() {
            @Override
            public void onCallback(LspResponse<LiveChannelInfoWrap> rsp) {
                handleResponse(rsp);
            }

            public void handleResponse(LspResponse<LiveChannelInfoWrap> rsp) {
                viewBinding.loadView.setVisibility(View.GONE);
                if (rsp != null && rsp.isSuccess() && rsp.data != null) {
                    channelInfo = rsp.data;
                    // The server's type wins over the launch extra: 1 selects the cartoon layout,
                    // anything else the single page.
                    isAniLive = channelInfo.type == 1;
                    setupPages(restore);
                } else {
                    // A null response, an unsuccessful one and a missing payload all end here.
                    showNoNetworkDialog();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anilive;
    }

    private void showNoNetworkDialog() {
        // The response may arrive after the user has left, and showing a dialog on a finishing or
        // destroyed activity would fail, so it is skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        errorDialog = new ConfirmDialog(context, R.string.no_network, false);
        errorDialog.show();
        errorDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons dismiss the dialog and close the screen, so a failed load never
                // stays on an empty screen.
                if (view.getId() == R.id.cancel) {
                    errorDialog.dismiss();
                    // 关闭整个直播对话框
                    finish();
                } else if (view.getId() == R.id.confirm) {
                    errorDialog.dismiss();
                    // 关闭整个直播对话框
                    finish();
                }
            }
        });
    }

    /**
     * Video frame that onNewIntent empties when the channel changes.
     */
    public FrameLayout getContainer() {
        return viewBinding.videoFrame;
    }

    public void resetBackground() {
        viewBinding.liveBg.setImageResource(R.drawable.live_activity_bg);
    }

    /**
     * bgAlpha is read as transparency, given either as a fraction or a percent; the image alpha is
     * its inverse. Example: 30 becomes 0.3, and (100 - 30) * 255 / 100 = 178.5, truncated to 178.
     * A value of exactly 1 counts as a fraction, giving alpha 0.
     */
    public void loadBackground(String bgUrl, double bgAlpha) {
        // 0-100%
        if (TextUtils.isEmpty(bgUrl)) {
            // With no URL, the default background is shown fully opaque.
            viewBinding.liveBg.setImageResource(R.drawable.live_activity_bg);
            viewBinding.liveBg.setImageAlpha(255);
        } else {
            // If GlideWrap returns no Glide instance, nothing is loaded and the current background
            // stays.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(bgUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(R.drawable.live_activity_bg)
                        .error(R.drawable.live_activity_bg)
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                                // Returning false lets Glide show the error drawable itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                double alphatmp = bgAlpha;
                                if (bgAlpha > 1) {
                                    alphatmp = bgAlpha / 100;
                                }

                                int alpha = (int) ((100 - alphatmp * 100) * 255 / 100);
                                // Out-of-range inputs fall outside 0 to 255 and are ignored. For
                                // example, 150 becomes 1.5, which gives -127, and the previous
                                // alpha stays.
                                if (alpha >= 0 && alpha <= 255) {
                                    viewBinding.liveBg.setImageAlpha(alpha);
                                }
                                // Returning false lets Glide still put the bitmap into the view.
                                return false;
                            }
                        }).into(viewBinding.liveBg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the fragment decides how to leave. Before the pages exist,
        // back does nothing.
        if (liveFragment != null) {
            liveFragment.handleBackPress();
        }
    }

    /**
     * Skips this class's back handling and closes with a left-in, right-out slide.
     */
    public void finishWithTransition() {
        super.finish();
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down only, the keyboard is hidden when the live room page of the cartoon layout
        // is showing and the fragment says the touch is outside the focused view. The event is
        // then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (currentPage == 1 && liveFragment.shouldHideKeyboard(v, ev)) {
                liveFragment.hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveFlag event) {
        if (event != null) {
            if (event.enabled) {
                if (isAniLive) {
                }
                // While the flag is enabled, paging is locked and the finish button is hidden.
                setPagerScrollable(false);
                viewBinding.liveFinish.setVisibility(View.GONE);
            } else {
                // When the flag is cleared, paging comes back only in the cartoon layout, which is
                // the only one with a second page.
                setPagerScrollable(isAniLive);
                viewBinding.liveFinish.setVisibility(View.VISIBLE);
            }
        }
    }

    private void registerNetworkReceiver() {
        networkReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for connectivity changes until onDestroy unregisters the receiver.
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onRetry() {
        // The base activity's retry action is routed to the same back handling as the back key.
        onBackPressed();
    }

    @Override
    public String getEventName() {
        // Name this screen reports to the statistics code.
        return "Live";
    }

    /**
     * An inner class, so it can reach the activity's views, handler and flags directly.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        private ConnectivityManager connectivityManager;
        private NetworkInfo networkInfo;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                // No active network, or one that is unavailable, counts as offline. Example: a
                // loss while live posts message 3 for 20000 ms later, and a reconnect before then
                // removes it.
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    viewBinding.loadView.setVisibility(View.VISIBLE);
                    if (isLiveActive) {
                        handler.sendEmptyMessageDelayed(3, 20000L);
                    }
                    isNetworkAvailable = false;
                } else {
                    // The loading view is hidden only while live is active; otherwise it is left
                    // as it was.
                    if (isLiveActive) {
                        viewBinding.loadView.setVisibility(View.GONE);
                        handler.removeMessages(3);//去除handler消息
                    }
                    isNetworkAvailable = true;
                }
            }
        }
    }

}
