package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;

import com.voice.live.lispon.R;

public class UserInfoFollowView extends FollowBaseView {

    private FollowListener onFollowListener;

    public UserInfoFollowView(Context context) {
        this(context, null);
    }

    public UserInfoFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFollowStatusIv.setVisibility(GONE);
    }


    public void setFollowedStatus(boolean followed) {
        if (followed) {
            setBackgroundResource(R.drawable.user_followed_bg);
            followStatus = true;
        } else {
            setBackgroundResource(R.drawable.user_add_follow_bg);
            followStatus = false;
        }
    }

    @Override
    protected void setFollowedStatus() {
        setBackgroundResource(R.drawable.user_followed_bg);
        followStatus = true;
        if (onFollowListener != null) {
            onFollowListener.follow(true);
        }
    }

    @Override
    protected void setUnfollowStatus() {
        setBackgroundResource(R.drawable.user_add_follow_bg);
        followStatus = false;
        if (onFollowListener != null) {
            onFollowListener.follow(false);
        }
    }

    public void setOnFollowListener(FollowListener listener) {
        onFollowListener = listener;
    }

    public interface FollowListener {
        void follow(boolean isFollow);
    }
}
