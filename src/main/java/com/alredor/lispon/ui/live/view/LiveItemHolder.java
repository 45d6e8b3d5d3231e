/*
 * Binds one call-list row: avatar, nickname, value, a status image, and a call timer for rows
 * whose item is in video. bindItem draws the row from a LiveDialInfo and starts or stops the
 * Chronometer. Tapping the status image changes the item's timestamp and hands the item to the
 * owning LiveCallListAdapter, and onRecycled stops a leftover timer. The timer text comes from the
 * elapsedSeconds field, which the tick listener advances, so bindItem and the listener share that
 * counter.
 */
package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.view.View;
import android.widget.Chronometer;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ItemLiveCallListBinding;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.live.adapter.LiveCallListAdapter;
import com.alredor.lispon.ui.live.data.LiveDialInfo;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class LiveItemHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener {
    private boolean live;
    private LiveCallListAdapter listener;
    /**
     * Seconds shown by the call timer; set from the item's start timestamp on bind and incremented
     * once per tick.
     */
    private long elapsedSeconds;
    private Context context;

    @Override
    public void bindData(Object obj) {
        bindItem((LiveDialInfo) obj);
    }


    public LiveItemHolder(View itemView, LiveCallListAdapter listener) {
        super(itemView);
        this.context = itemView.getContext();
        this.listener = listener;
        ((ItemLiveCallListBinding) this.binding).getRoot().setOnClickListener(this);
        ((ItemLiveCallListBinding) this.binding).statusImg.setOnClickListener(this);
    }

    public void bindItem(LiveDialInfo item) {
        // The avatar load is skipped when GlideWrap returns no loader for this context, leaving
        // the image as it was.
        if (GlideWrap.getGlide(this.context) != null) {
            GlideWrap.getGlide(this.itemView.getContext()).load(item.portrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).centerCrop().into(((ItemLiveCallListBinding) this.binding).portrait);
        }
        ((ItemLiveCallListBinding) this.binding).userNick.setText(item.nickName);
        ((ItemLiveCallListBinding) this.binding).startValue.setText(String.valueOf(item.ponValue));
        ((ItemLiveCallListBinding) this.binding).statusImg.setImageResource(item.video ? R.drawable.call_list_exit : R.drawable.call_list_enable);
        // Example: timestamp 1000 with the clock at 1065 s gives elapsedSeconds 65, so the first
        // tick shows formatClock(65) and moves the counter to 66. A video item with timestamp 0 or
        // less matches neither branch, so the timer keeps the state left by the earlier binding.
        if (item.video && item.timestamp > 0) {
            ((ItemLiveCallListBinding) this.binding).callTime.stop();
            this.elapsedSeconds = (System.currentTimeMillis() / 1000) - item.timestamp;
            ((ItemLiveCallListBinding) this.binding).callTime.setVisibility(View.VISIBLE);
            ((ItemLiveCallListBinding) this.binding).callTime.setBase(this.elapsedSeconds);
            ((ItemLiveCallListBinding) this.binding).callTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    chronometer.setText(AppUtils.formatClock((int) LiveItemHolder.this.elapsedSeconds));
                    LiveItemHolder.this.elapsedSeconds++;
                }
            });
            ((ItemLiveCallListBinding) this.binding).callTime.start();
        } else if (!item.video) {
            this.elapsedSeconds = 0;
            ((ItemLiveCallListBinding) this.binding).callTime.stop();
            ((ItemLiveCallListBinding) this.binding).callTime.setVisibility(View.INVISIBLE);
        }
        // Mirrors the video flag of the item bound last.
        this.live = item.video;
    }

    @Override
    public void onClick(View view) {
        // Row-root clicks also arrive here, but only the status image acts: it clears the start
        // time of a video item or stamps the current second on a non-video one, then passes the
        // item to the adapter.
        if (view == ((ItemLiveCallListBinding) this.binding).statusImg) {
            LiveDialInfo item = (LiveDialInfo) getData();
            if (item.video) {
                item.timestamp = 0;
            } else {
                item.timestamp = System.currentTimeMillis() / 1000;
            }
            this.listener.onClickItem(item);
        }
    }

    @Override
    public void onRecycled() {
        // Stops any timer left running from an earlier binding when the view is recycled, so
        // two ticks do not drive one row.
        if (this.elapsedSeconds > 0) {
            this.elapsedSeconds = 0;
            ((ItemLiveCallListBinding) this.binding).callTime.stop();
        }
        super.onRecycled();
    }
}
