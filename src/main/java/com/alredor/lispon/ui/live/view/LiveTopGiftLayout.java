package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.live.LiveChannelInfoWrap.GiftStat;
import com.voice.live.lispon.R;

import java.util.HashMap;
import java.util.List;

public class LiveTopGiftLayout extends LinearLayout implements INoProGuard {

    private HashMap<String, LiveTopGiftView> giftViews = new HashMap<>();
    private android.widget.LinearLayout.LayoutParams mLayoutParams;
    public List<GiftStat>                            giftStats;

    public LiveTopGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LiveTopGiftLayout(Context context) {
        this(context, null);
    }

    public LiveTopGiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setGiftStat(GiftStat stat) {
        if (stat != null) {
            LiveTopGiftView giftView = giftViews.get(stat.realId);
            if (giftView == null) {
                giftView = (LiveTopGiftView) LayoutInflater.from(getContext()).inflate(R.layout.view_live_top_gift,
                    null);
                if (giftView != null) {
                    addView(giftView, mLayoutParams);
                    giftViews.put(stat.realId, giftView);
                }
            }
            if (giftView != null) {
                giftView.setData(stat);
            }
        }
    }

    public void setGiftStats(List<GiftStat> stats) {
        if (stats == null || stats.size() == 0) {
            return;
        }
        for (GiftStat stat : stats) {
            LiveTopGiftView giftView = giftViews.get(stat.realId);
            if (giftView == null) {
                giftView = (LiveTopGiftView) LayoutInflater.from(getContext()).inflate(R.layout
                    .view_live_top_gift, null);
                if (giftView != null) {
                    addView(giftView);
                    giftViews.put(stat.realId, giftView);
                }
            }
            if (giftView != null) {
                giftView.setData(stat);
            }
        }
    }


}
