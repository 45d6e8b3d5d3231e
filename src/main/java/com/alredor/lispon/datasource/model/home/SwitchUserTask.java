/*
 * Cycles a list of image URLs through one ImageView, loading the next URL every 1900 ms on the
 * main thread and using the last loaded image as the placeholder. As a RecyclerView scroll
 * listener, it pauses the cycle when scrolling stops with no item of view type 5 visible, and
 * resumes when such an item returns. Nothing in the class posts the first run, so the code that
 * creates the task must post it. After the last URL, the image shrinks to zero over 800 ms and is
 * hidden. That step, or a click, also ends the cycle, removes the scroll listener and stores true
 * under the version key in the "daily_config" preferences.
 */
package com.alredor.lispon.datasource.model.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.ui.home.activity.RecommendMusicActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class SwitchUserTask extends RecyclerView.OnScrollListener
        implements View.OnClickListener, RequestListener<String, GlideDrawable>, Runnable {

    private static final String TAG = "SwitchUserTask";
    private Drawable lastDrawable;
    private List<String> list;
    /**
     * True while paused by the scroll listener; it keeps repeated idle events from posting the
     * task twice or removing it twice.
     */
    private boolean isStop = false;
    /**
     * Index of the next URL to load; it only moves forward and is kept across pauses.
     */
    private int index;
    private WeakReference<ImageView> weakReference;
    private WeakReference<RecyclerView> recyclerViewWeakReference;
    /**
     * Stored as a string key in preferences when the sequence ends or is clicked.
     */
    private int version;

    public SwitchUserTask(int version, List<String> list, WeakReference<ImageView> weakReference, WeakReference<RecyclerView> recyclerViewWeakReference) {
        this.weakReference = weakReference;
        this.recyclerViewWeakReference = recyclerViewWeakReference;
        this.list = list;
        this.version = version;
    }

    @Override
    public void run() {

        ImageView imageView = weakReference.get();

        if (imageView != null) {

            // With three URLs, runs at 0, 1900 and 3800 ms load indexes 0 to 2, and the run at
            // 5700 ms ends the sequence; an empty list ends it at once.
            if (index < list.size()) {

                String url = list.get(index);
                Logger.info(TAG, "current index is %s", index);

                // A destroyed activity returns without rescheduling, so the cycle stops for good.
                if (imageView.getContext() instanceof Activity) {
                    if (((Activity) imageView.getContext()).isDestroyed()) {
                        return;
                    }
                }
                try {
                    Glide.with(imageView.getContext())
                            .load(url)
                            .placeholder(lastDrawable)
                            .listener(this)
                            .into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                index++;
                ThreadUtil.postOnMainThreadDelayed(this, 1900);
            } else {

                if (recyclerViewWeakReference != null) {
                    RecyclerView recyclerView = recyclerViewWeakReference.get();
                    if (recyclerView != null) {
                        recyclerView.removeOnScrollListener(this);
                    }
                }

                // Drops any run still queued, such as one posted by a scroll resume.
                ThreadUtil.removeMainThreadCallbacks(this);

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float v = (float) animation.getAnimatedValue();
                        ImageView imageView = weakReference.get();
                        if (imageView != null) {
                            imageView.setScaleX(v);
                            imageView.setScaleY(v);
                            // The animator's last frame reports exactly 0f, so the view is hidden
                            // once it has fully shrunk.
                            if (Float.compare(0f, v) == 0) {
                                imageView.setVisibility(View.INVISIBLE);
                            }
                        }

                    }
                });
                valueAnimator.setDuration(800);
                valueAnimator.setTarget(imageView);
                valueAnimator.start();
                PreferenceStoreFactory.getPreferences("daily_config").putBoolean(String.valueOf(version), true);
            }
        }
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Visibility is checked only after scrolling settles, not on every frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Assumes the list uses a LinearLayoutManager.
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            if (firstItemPosition != RecyclerView.NO_POSITION && lastItemPosition != RecyclerView.NO_POSITION) {
                Logger.info(TAG, "current first and last is %s and %s", firstItemPosition, lastItemPosition);
                boolean exist = false;

                // the task only keeps cycling while an item of view type 5 is on screen
                for (int i = firstItemPosition; i <= lastItemPosition; i++) {

                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);

                    if (viewHolder != null && viewHolder.getItemViewType() == 5) {
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    if (!isStop) {
                        ThreadUtil.removeMainThreadCallbacks(this);
                        Logger.info(TAG, "task is stopped and index is %s", index);
                        isStop = true;
                    }
                } else {
                    if (isStop) {
                        // Resumes at once at the current index rather than after the usual delay.
                        ThreadUtil.postOnMainThread(this);
                        Logger.info(TAG, "task is restarted and index is %s", index);
                        isStop = false;
                    }
                }

            }
        }
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Returning false lets Glide handle the failure itself; the cycle still moves on at the
        // next run.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
        // Kept so the next load shows this image as its placeholder instead of an empty frame.
        lastDrawable = resource;
        return false;
    }

    @Override
    public void onClick(View v) {
        // Stops the cycle and the scroll tracking before leaving, so nothing is posted again
        // later.
        ThreadUtil.removeMainThreadCallbacks(this);
        RecyclerView recyclerView = recyclerViewWeakReference.get();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(this);
        }
        PreferenceStoreFactory.getPreferences("daily_config").putBoolean(String.valueOf(version), true);
        RecommendMusicActivity.launch(v.getContext(), "",null);
        v.setVisibility(View.INVISIBLE);
    }
}
