package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;

import com.voice.live.lispon.R;

public class LiveFollowView extends FollowBaseView {

    private FollowChangeListener listener;

    public LiveFollowView(Context context) {
        this(context, null);
    }

    public LiveFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFollowStatusIv.setVisibility(VISIBLE);
    }

    @Override
    protected void setFollowedStatus() {
        setVisibility(GONE);
        this.followStatus = true;
        if (listener != null) {
            listener.onFollowChanged(true);
        }
    }

    @Override
    protected void setUnfollowStatus() {
        setVisibility(VISIBLE);
        mFollowStatusIv.setImageResource(R.drawable.live_follow_add_icon);
        this.followStatus = false;
        if (listener != null) {
            listener.onFollowChanged(false);
        }
    }

    public void setOnFollowChangeListener(FollowChangeListener listener) {
        this.listener = listener;
    }

    public interface FollowChangeListener {
        void onFollowChanged(boolean isFollowed);
    }
}
