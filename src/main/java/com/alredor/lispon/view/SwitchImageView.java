/*
 * Image view that cycles a circular avatar through a list of recommended live entries every 6000
 * ms while it is attached. Attaching schedules run on a Handler and registers with EventBus, and
 * detaching cancels the callback and unregisters, so the two must stay paired. An IdEvent removes
 * matching entries, and once the list is empty a HomeRecRemoveEvent is posted. run and
 * getCurrentLive share currentIndex, and both reduce it modulo the current list size.
 */
package com.alredor.lispon.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.alredor.lispon.datasource.model.home.HomeRecLive;
import com.alredor.lispon.ui.home.event.HomeRecRemoveEvent;
import com.alredor.lispon.ui.live.b.IdEvent;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 头像切换
 */
public class SwitchImageView extends AppCompatImageView implements Runnable {

    private Handler handler = new Handler();
    private int currentIndex;
    private List<HomeRecLive> recLives = new ArrayList<>();

    public SwitchImageView(Context context) {
        super(context);
    }

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The list is stored by reference, so removeLive edits the caller's list; a null list would
     * make the later isEmpty calls throw.
     */
    public void setRecLives(List<HomeRecLive> recLives) {
        this.recLives = recLives;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first switch happens 6000 ms after attach; until then the image stays as the caller
        // set it.
        handler.postDelayed(this, 6000);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdEvent event) {
        // Every entry with the matching channelId is removed, so duplicates go together.
        removeLive(event.id);
        if (this.recLives.isEmpty()) {
            EventBus.getDefault().post(new HomeRecRemoveEvent());
        }
    }

    public void removeLive(long channelId) {
        // Iterator.remove lets entries be deleted during the loop without a
        // ConcurrentModificationException.
        for (Iterator<HomeRecLive> iterator = recLives.iterator(); iterator.hasNext(); ) {
            HomeRecLive liveUser = iterator.next();
            if (liveUser.channelId == channelId) {
                iterator.remove();
            }
        }
    }

    public HomeRecLive getCurrentLive() {
        // The modulo keeps the index valid after removals: with currentIndex 5 and 3 entries it
        // returns element 2.
        return recLives.isEmpty() ? null : recLives.get(currentIndex % recLives.size());
    }

    @Override
    public void run() {
        // Reposting first keeps the cycle alive even when the list is empty or the activity is
        // gone.
        handler.postDelayed(this, 6000);
        if (!recLives.isEmpty()) {
            // Pre-increment advances before loading, so with currentIndex 0 and 3 entries the
            // ticks show index 1, then 2, then 0.
            int index = ++currentIndex % recLives.size();
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                // Loading is skipped for a destroyed activity; the next tick is already scheduled
                // and will try again.
                if (!activity.isDestroyed()) {
                    Glide.with(activity).load(recLives.get(index).userPortrait)
                            .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getContext())})
                            .placeholder(R.drawable.avatar_default_round).into(this);
                }
            }
        }
    }

}
