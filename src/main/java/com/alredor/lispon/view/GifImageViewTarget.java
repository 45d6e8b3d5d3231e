/*
 * Glide target that shows an animated GIF in a GifImageView from the android-gif-drawable library.
 * When Glide delivers its own GIF resource, the raw bytes are decoded again into that library's
 * GifDrawable and set on the view. Glide's lifecycle callbacks start, pause and recycle that
 * drawable. Size requests go to a nested SizeDeterminer, which answers at once when the view has a
 * usable size and otherwise waits for pre-draw passes. The placeholder, error and cleared states
 * each replace the view's drawable and scale type.
 */
package com.alredor.lispon.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alredor.library.utils.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifImageViewTarget extends com.bumptech.glide.request.target.BaseTarget<com.bumptech.glide.load.resource.gif.GifDrawable> {
    /**
     * Created once per target and kept for its lifetime, so pending size callbacks and the
     * pre-draw listener survive across getSize calls.
     */
    private final SizeDeterminer sizeDeterminer;
    private GifImageView gifView;
    /**
     * Drawable resource shown while loading. 0 means the placeholder passed in by Glide is used
     * instead.
     */
    private int placeholderRes;

    public GifImageViewTarget(GifImageView imageView, int placeholderRes) {
        this.gifView = imageView;
        this.placeholderRes = placeholderRes;
        sizeDeterminer = new SizeDeterminer(gifView);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        gifView.setImageDrawable(placeholder);
        gifView.setScaleType(ImageView.ScaleType.CENTER);
        // The custom placeholder replaces the one just set and is cropped to fill the view rather
        // than centered.
        if (placeholderRes != 0) {
            gifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gifView.setImageResource(placeholderRes);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (e != null) {
            Logger.debug("GifImageViewTarget", "load gif failed " + e.getMessage());
        }
        gifView.setScaleType(ImageView.ScaleType.CENTER);
        gifView.setImageDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
        gifView.setScaleType(ImageView.ScaleType.CENTER);
        gifView.setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> glideAnimation) {
        try {
            // A late result from a missing or cancelled request does not replace what the view
            // currently shows.
            if (getRequest() == null || getRequest().isCancelled()) return;

            // The GIF is decoded again into a GifDrawable from the resource's data; the resource
            // itself stays with the loader, whose caches may hand it out again.
            GifDrawable gifDrawable = new GifDrawable(resource.getData());

            gifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gifView.setImageDrawable(gifDrawable);

        } catch (IOException e) {
            // If decoding fails, the view keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
        sizeDeterminer.getSize(cb);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The instanceof check skips static drawables, such as a plain placeholder or error image.
        if (gifView.getDrawable() instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) gifView.getDrawable();

            gifDrawable.start();
        }
    }

    @Override
    public void onStop() {
        // Pairs with onStart: playback halts while the lifecycle is stopped, and start is called
        // again on restart.
        if (gifView.getDrawable() instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) gifView.getDrawable();
            gifDrawable.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gifView.getDrawable() instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) gifView.getDrawable();

            // After recycle the drawable cannot be played again, though it stays set on the view
            // until another image replaces it.
            gifDrawable.recycle();

        }
    }

    /**
     * A helper class that can set callbacks and calculate sizes
     * for views that are some way through layout pass.
     */
    private static class SizeDeterminer {
        /**
         * Callbacks waiting for a usable size. getSize fills this list, and checkCallbacks empties
         * it once it reports a size.
         */
        private final List<com.bumptech.glide.request.target.SizeReadyCallback> callbacks = new ArrayList<>();
        private final View view;

        /**
         * The display size is read once and cached, so later wrap_content lookups reuse it.
         */
        private Point displaySize;
        /**
         * Non-null while a pre-draw listener is registered. getSize relies on this so that at most
         * one listener is added.
         */
        private SizeDeterminer.PreDrawListener preDrawListener;

        public SizeDeterminer(View view) {
            this.view = view;
        }

        /**
         * Every waiting callback gets the same size, and the list is then cleared, so each
         * callback is notified only once.
         */
        private void notifyCallbacks(int width, int height) {
            for (com.bumptech.glide.request.target.SizeReadyCallback cb : callbacks) {
                cb.onSizeReady(width, height);
            }
            callbacks.clear();
        }

        private void checkCallbacks() {
            if (callbacks.isEmpty()) {
                return;
            }

            int currentWidth = getTargetWidth();
            int currentHeight = getTargetHeight();
            // Before layout, a view with match_parent, a zero size or no layout params reports an
            // invalid size, so the callbacks keep waiting for a later pass.
            if (!isValidDimension(currentWidth) || !isValidDimension(currentHeight)) {
                return;
            }

            notifyCallbacks(currentWidth, currentHeight);

            // Once all waiters are answered, the listener is removed and dropped, so the next
            // getSize registers a fresh one.
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(preDrawListener);
            }
            preDrawListener = null;
        }

        public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
            int currentWidth = getTargetWidth();
            int currentHeight = getTargetHeight();
            // Example: a view already laid out at 300 by 200 answers cb at once with 300, 200. A
            // view with width wrap_content and no measured width answers with the display width.
            if (isValidDimension(currentWidth) && isValidDimension(currentHeight)) {
                cb.onSizeReady(currentWidth,
                        currentHeight);
                return;
            }

            // Size is not known yet: remember the callback and wait for the next pre-draw pass.
            if (!callbacks.contains(cb)) {
                callbacks.add(cb);
            }
            if (preDrawListener == null) {
                ViewTreeObserver observer = view.getViewTreeObserver();
                preDrawListener = new PreDrawListener(this);
                observer.addOnPreDrawListener(preDrawListener);
            }
        }

        private int getTargetHeight() {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // A measured height wins. Otherwise the layout param is used, and missing layout
            // params give 0, which isValidDimension rejects.
            if (isValidDimension(view.getHeight())) {
                return view.getHeight();
            }
            return layoutParams != null ? getTargetDimen(layoutParams.height, true) : 0;
        }

        private int getTargetWidth() {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (isValidDimension(view.getWidth())) {
                return view.getWidth();
            }
            return layoutParams != null ? getTargetDimen(layoutParams.width, false) : 0;
        }

        // A wrap_content size falls back to the display size.
        private int getTargetDimen(int layoutParamSize, boolean isHeight) {
            if (layoutParamSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
                Point displayDimensions = getDisplaySize();
                layoutParamSize = isHeight ? displayDimensions.y : displayDimensions.x;
            }
            return layoutParamSize;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        private Point getDisplaySize() {
            if (displaySize != null) {
                return displaySize;
            }
            Display display = ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Older platforms lack Display.getSize, so the deprecated width and height getters are
            // used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                displaySize = new Point();
                display.getSize(displaySize);
            } else {
                displaySize = new Point(display.getWidth(), display.getHeight());
            }
            return displaySize;
        }

        private boolean isValidDimension(int dimen) {
            // Positive sizes pass, while 0 and match_parent fail and make the caller wait for
            // layout.
            return dimen > 0 || dimen == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        private static class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
            /**
             * Held weakly so that the view tree observer, which holds this listener, does not by
             * itself keep the determiner alive.
             */
            private final WeakReference<SizeDeterminer> sizeDeterminerRef;

            public PreDrawListener(SizeDeterminer sizeDeterminer) {
                this.sizeDeterminerRef = new WeakReference<>(sizeDeterminer);
            }

            @Override
            public boolean onPreDraw() {
                if (Log.isLoggable("GifImageViewTarget", Log.VERBOSE)) {
                    Log.v("GifImageViewTarget", "OnGlobalLayoutListener called listener=" + this);
                }
                SizeDeterminer sizeDeterminer = sizeDeterminerRef.get();
                if (sizeDeterminer != null) {
                    sizeDeterminer.checkCallbacks();
                }
                // Returning true lets the current draw go ahead; the size check only rides along
                // on the pass.
                return true;
            }
        }
    }
}
