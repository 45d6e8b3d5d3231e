/*
 * Plays queued gift animations one at a time in a drawee view that it adds to and removes from a
 * bound parent. A background HandlerThread drives the work with message 1 for the next queued
 * gift, 2 to show the loaded image and 3 to end it. View changes run on the UI thread through
 * UiThreadImmediateExecutorService. A gift flows from enqueue to processQueue, which loads its
 * msgSvgaIcon with Fresco. GiftImageListener then records the animation and size, and
 * playAnimation shows it and schedules stopAnimation after its duration, which asks for the next
 * gift. The busy flag and whether the view has a parent both gate processQueue, and bind must come
 * first.
 */
package com.alredor.lispon.ui.live.c;

import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.alredor.library.utils.DensityUtils;
import com.alredor.library.utils.Logger;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.ui.live.data.LiveGiftMsgInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebpGiftManager {

    private static volatile WebpGiftManager instance = null;
    private Handler handler;
    private WeakReference<SimpleDraweeView> viewRef;
    private WeakReference<ViewGroup> parentRef;
    /**
     * Size of the last loaded image; it defaults to 1 by 1 so the height calculation still has a
     * divisor when no image info arrives.
     */
    private Point size;
    private int screenWidth;
    /**
     * Written by the image listener and read on both the handler thread and the UI thread, hence
     * volatile.
     */
    private volatile Animatable currentAnimation;
    private LiveGiftMsgInfo currentGift;
    private Queue<LiveGiftMsgInfo> queue;
    /**
     * True from the start of an image load until it completes or fails; while it is true,
     * processQueue keeps deferring.
     */
    private AtomicBoolean busy;
    private WeakReference<GiftCallback> callbackRef;

    private WebpGiftManager() {
        this.size = new Point(1, 1);
        this.screenWidth = DensityUtils.getScreenWidth();
        this.busy = new AtomicBoolean(false);

        // All queue and playback messages run serially on this one background thread.
        HandlerThread handlerThread = new HandlerThread("webpImageMgr");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message codes: 1 takes the next queued gift, 2 shows the loaded animation, 3
                // ends it.
                switch (msg.what) {
                    case 1:
                        processQueue();
                        break;
                    case 2:
                        playAnimation();
                        break;
                    case 3:
                        stopAnimation();
                        break;
                    case 4:
                        // test
                        SimpleDraweeView view = (SimpleDraweeView) msg.obj;
                        LiveGiftMsgInfo g = new LiveGiftMsgInfo();
                        g.icon = "http://assets.example/live/gift/fruit-99.png";
                        g.giftId = "gift_2";
                        g.giftName = "abc";
                        enqueue(g);
                        scheduleShow(view);
                        break;
                    default:
                        break;
                }
            }
        };
        this.queue = new LinkedList<>();
    }

    public static void initFresco() {
        // Has to run before any drawee controller is built. It enables downsampling and resizing
        // for network images.
        ImagePipelineConfig pipelineConfig = ImagePipelineConfig
                .newBuilder(LisponApp.getContext())
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true).build();
        Fresco.initialize(LisponApp.getContext(), pipelineConfig);
    }

    public static WebpGiftManager getInstance() {
        if (instance == null) {
            synchronized (WebpGiftManager.class) {
                if (instance == null) {
                    instance = new WebpGiftManager();
                }
            }
        }
        return instance;
    }

    public void bind(SimpleDraweeView draweeView, ViewGroup parent) {
        // Only weak references are kept, so a collected view makes enqueue drop gifts and
        // processQueue skip work.
        viewRef = new WeakReference<>(draweeView);
        parentRef = new WeakReference<>(parent);
        // The view starts detached, because an attached view makes processQueue wait.
        attachView(draweeView, false);
    }

    public void release() {
        if (handler != null) {
            // The null check only covers a half-built instance; reset needs the handler.
            reset();
        }
    }

    // test
    public void scheduleShow(SimpleDraweeView view) {
        Message message = handler.obtainMessage();
        message.what = 4;
        message.obj = view;
        handler.sendMessageDelayed(message, 500);
    }

    public void enqueue(LiveGiftMsgInfo msg) {
        // A gift is dropped silently when no live view is bound, the message is null, it has no
        // gift info, or its msgSvgaIcon is empty.
        if (viewRef == null || viewRef.get() == null || msg == null) {
            // error
        } else {
            LiveGiftInfo gift = msg.findGiftInfo();
            if (gift == null || TextUtils.isEmpty(gift.msgSvgaIcon)) {
                // error
            } else {
                queue.offer(msg);
                // Message 1 is posted only if none is pending, so several quick enqueues collapse
                // into one queue pass.
                sendMessage(1);
            }
        }
    }

    private synchronized void processQueue() {
        // While an image loads or the view still has a parent, any pending pass is replaced by one
        // retry 50 ms later, so only one retry is ever queued.
        if (busy.get() || isViewAttached()) {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 50);
        } else {
            final LiveGiftMsgInfo gift = queue.poll();
            if (gift != null && viewRef != null && viewRef.get() != null) {
                LiveGiftInfo ext = gift.findGiftInfo();
                if (ext == null) {
                    // A gift whose info has vanished is skipped and another pass is requested.
                    sendMessage(1);
                } else {
                    final SimpleDraweeView view = viewRef.get();
                    final Uri uri = Uri.parse(ext.msgSvgaIcon);
                    final GiftImageListener listener = new GiftImageListener(gift);
                    // Set before the UI work is posted, so a pass running before the load starts
                    // cannot begin a second load.
                    busy.set(true);
                    UiThreadImmediateExecutorService.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                        .setUri(uri)
                                        .setControllerListener(listener)
                                        .build();
                                view.setController(controller);
                                busy.set(true);
                                // Adding the view keeps isViewAttached true, so no further gift
                                // starts until stopAnimation or a failure removes it.
                                attachView(view, true);
                            }
                        }
                    });
                }
            }
        }
    }

    private boolean isViewAttached() {
        return (viewRef != null && viewRef.get() != null && viewRef.get().getParent() != null);
    }

    public synchronized void stopAnimation() {
        // The view is removed only when an animation is actually running; in every case the
        // current animation is cleared and another pass requested.
        if (currentAnimation != null && currentAnimation.isRunning()) {
            currentAnimation.stop();

            UiThreadImmediateExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (viewRef != null && viewRef.get() != null) {
                        attachView(viewRef.get(), false);
                    }
                }
            });
        }
        currentAnimation = null;
        sendMessage(1);
    }

    private void playAnimation() {
        // With no animatable, such as for a still image, nothing is played: the view is removed
        // and the queue moves on.
        if (currentAnimation == null || size == null) {
            UiThreadImmediateExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (viewRef != null && viewRef.get() != null) {
                        attachView(viewRef.get(), false);
                    }
                }
            });
            sendMessage(1);
        } else if (callbackRef == null || callbackRef.get() == null || callbackRef.get().isAnimating()) {
            Logger.info("WebpImageMgr", "playAnimation: [ requetQueue:" + queue.size() + "]");
            UiThreadImmediateExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (callbackRef != null && callbackRef.get() != null) {
                        // The callback hears about the gift on the UI thread just before the view
                        // is shown.
                        callbackRef.get().onPlayGift(currentGift);
                    }

                    if (viewRef != null && viewRef.get() != null) {
                        SimpleDraweeView view = viewRef.get();
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = screenWidth;
                        // Height keeps the image's aspect ratio at full screen width. For example,
                        // a 750 by 1000 image on a 1080-wide screen gives 1080 * 1000 / 750 =
                        // 1440.
                        params.height = params.width * size.y / size.x;
                        view.setLayoutParams(params);
                        attachView(view, true);
                    }

                    if (currentAnimation != null) {
                        currentAnimation.start();
                        handler.removeMessages(3);
                        // Assumes the animatable is an AbstractAnimatedDrawable; message 3 is
                        // scheduled after its duration and replaces any earlier pending stop.
                        long time = ((AbstractAnimatedDrawable) currentAnimation).getDuration();
                        sendMessageDelayed(3, time);

                    } else {
                        sendMessageDelayed(3, 0);
                    }
                    // While more gifts wait, a pass is requested now; it keeps retrying every 50
                    // ms until this view is removed.
                    if (!queue.isEmpty()) {
                        sendMessage(1);
                    }
                }
            });
        } else {
            // A callback is set but not animating, so message 2 is re-posted at once, polling
            // until that changes.
            sendMessage(2);
        }
    }

    private void sendMessage(int what) {
        sendMessageDelayed(what, 0);
    }

    private void sendMessageDelayed(int what, long delayTimeMills) {
        // Does nothing while a message with the same code is pending, even a delayed one. For
        // example, a pending 50 ms retry of 1 absorbs an immediate sendMessage(1).
        if (!handler.hasMessages(what)) {
            Logger.info("sendMessageIfNull", "message result is %s", handler.sendEmptyMessageDelayed(what, delayTimeMills));
        }
    }

    private void attachView(View view, boolean attach) {
        if (attach) {
            // The view is added only when it has no parent and the bound parent is still alive;
            // removal detaches it from whatever parent it has.
            if (view.getParent() == null && parentRef != null && parentRef.get() != null) {
                parentRef.get().addView(view);
            }
        } else {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    public void setCallback(GiftCallback callback) {
        // Held weakly, so the caller must keep its own strong reference or the callback stops
        // gating playback.
        this.callbackRef = new WeakReference<>(callback);
    }

    public void reset() {
        // Drops every pending message and queued gift and clears busy; the currently running
        // animation, if any, is stopped.
        if (currentAnimation != null && currentAnimation.isRunning()) {
            currentAnimation.stop();
        }
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        busy.set(false);
    }

    public class GiftImageListener extends BaseControllerListener {

        private LiveGiftMsgInfo gift;

        public GiftImageListener(LiveGiftMsgInfo gift) {
            this.gift = gift;
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            // The cast assumes this controller only delivers ImageInfo objects.
            ImageInfo info = (ImageInfo) imageInfo;
            onImageLoaded(id, info, animatable);
        }

        public void onImageLoaded(String id, ImageInfo imageInfo, Animatable animatable) {
            // busy is cleared while the view stays attached, so processQueue still waits until
            // stopAnimation removes it.
            busy.set(false);
            currentGift = gift;
            currentAnimation = animatable;
            // A fresh 1 by 1 point is used when there is no image info, keeping the later height
            // division valid.
            size = new Point(1, 1);
            if (imageInfo != null) {
                size.x = imageInfo.getWidth();
                size.y = imageInfo.getHeight();
            }
            sendMessage(2);
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            // Set again on submit so busy covers the whole load, not just the time until the
            // controller is attached.
            busy.set(true);
        }

        @Override
        public void onRelease(String id) {
            super.onRelease(id);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // A failed gift goes back to the tail of the queue and the view is removed, so a gift
            // whose image keeps failing keeps cycling behind the others.
            busy.set(false);
            queue.offer(gift);
            if (viewRef != null && viewRef.get() != null) {
                attachView(viewRef.get(), false);
            }
            sendMessage(1);
            super.onFailure(id, throwable);
        }
    }

    /**
     * gift动画
     */
    public interface GiftCallback {
        /**
         * Called on the UI thread with the gift about to play, before the view is sized and shown.
         */
        void onPlayGift(LiveGiftMsgInfo giftMsgInfo);

        /**
         * playAnimation only proceeds while this returns true; otherwise it re-posts message 2
         * until it does.
         */
        boolean isAnimating();
    }
}
