/*
 * One avatar tile in the call-participant list. It loads the user's portrait, shows a speaking
 * icon when the reported volume is loud enough, and opens a user-info dialog when tapped. Anchor
 * mode adds a statistics record on each tap.
 */
package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.live.data.LiveDialInfo;
import com.alredor.lispon.ui.live.fragment.UserInfoFragmentDialog;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class LiveCallUserView extends FrameLayout {

    private static final String CID_CLICK_ANC_HEAD = "anc_click_head_key";

    private RoundImageView avatarView;
    private ImageView voiceIcon;

    private boolean isAnchor;

    /**
     * Must be set before the tap to take effect; it only controls whether the tap is recorded.
     */
    public void setAnc(boolean v) {
        isAnchor = v;
    }


    private LiveDialInfo userInfo;
    private Context context;

    public LiveCallUserView(Context context) {
        super(context);
        initView(context);
    }

    public LiveCallUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveCallUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_call_user, this, true);
        avatarView = (RoundImageView) findViewById(R.id.iv_header);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        this.context=context;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setUserHeader has been called do nothing.
                if(userInfo!=null){
                    if (isAnchor) {
                        StatisticHelper2.recordOnce(CID_CLICK_ANC_HEAD);
                    }
                    showUserInfo(userInfo.uid);
                }
            }
        });
    }

    public void setUserHeader(LiveDialInfo info) {
        // info must be non-null, because its portrait is read below. Its uid is what a later tap
        // will show.
        this.userInfo = info;
        RequestManager glide =  GlideWrap.getGlide(getContext());
        if (glide != null) {
            glide.load(info.portrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).into(avatarView);
        }
    }

    /**
     * 根据说话的音量显示说话图标
     */
    public void setUserSpeaking(int volume) {
        // Volume 29 or less hides the icon; 30 or more shows it.
        if (volume < 30) {
            voiceIcon.setVisibility(GONE);
        } else {
            voiceIcon.setVisibility(VISIBLE);
            voiceIcon.setImageResource(R.drawable.ic_speaker);
        }
    }

    protected void showUserInfo(final String userid) {
        // The dialog opens only when the constructor's context is a FragmentActivity; with any
        // other context the tap does nothing.
        if (context != null && (context instanceof FragmentActivity)) {
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            UserInfoFragmentDialog dialog = UserInfoFragmentDialog.newInstance(userid, false);
            dialog.show(manager, "userInfo_dialog");
        }
    }

}
