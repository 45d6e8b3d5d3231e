/*
 * Gives subclasses a follow button: it inflates a shared layout with a status icon, a follower
 * count and a progress view, and leaves the followed and unfollowed looks to two abstract methods.
 * Callers set the target uid, then initial state through initFollowStatus and setFollowNum. A
 * click calls setFollowStatus(context), which needs a nonzero uid and a logged-in account, and
 * then either asks for confirmation before unfollowing or follows at once. Both requests show the
 * progress view, and on success they switch the look and post a FollowEvent on EventBus before
 * hiding progress. Which branch runs depends on the protected followStatus flag, which this class
 * only reads.
 */
package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 需要子类去实现界面
 */
public abstract class FollowBaseView extends FrameLayout implements INoProGuard {

    /**
     * Chooses unfollow (true) or follow (false) in setFollowStatus; this class never assigns it,
     * so subclasses may.
     */
    protected boolean followStatus = false;

    protected View        mLoadView;
    protected ImageView   mFollowStatusIv;
    protected TextView    mFollowNumTv;
    private   ConfirmDialog dialog;
    /**
     * Target user id; 0 means unset, and setFollowStatus then does nothing.
     */
    private   long          mUid;

    public FollowBaseView(Context context) {
        this(context, null);
    }

    public FollowBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this view as root, so the layout's children are attached here directly.
        View view = inflater.inflate(R.layout.view_live_follow, this);
        mFollowStatusIv = (ImageView) view.findViewById(R.id.follow_status);
        mFollowNumTv = (TextView) view.findViewById(R.id.follow_num);
        mLoadView = view.findViewById(R.id.progress_bar);




    }
    public void initFollowStatus(boolean isFollowed){
        if (isFollowed) {
            setFollowedStatus();
        } else {
            setUnfollowStatus();
        }
    }
    /**
     * A zero or negative count leaves the count view untouched, keeping its earlier visibility and
     * text.
     */
    public void setFollowNum(int num){
        if(num>0){
            mFollowNumTv.setVisibility(VISIBLE);
            mFollowNumTv.setText(AppUtils.formatCount(num));
        }
    }
    public void setUid(long uid){
        mUid=uid;
    }
    /**
     * The checks run in order: no uid returns silently, a logged-out user is sent to the account
     * screen, and only then does any request start.
     */
    public void setFollowStatus(Context context) {

        if(mUid==0){
            return ;
        }
        if (!AccountManager.isLoggedIn()) {
            AccountManagerActivity.start(context);
            return;
        }

        if (followStatus) {
            // The dialog is built once, with the first context passed in, and reused on later
            // unfollow clicks.
            if (dialog == null) {
                dialog = new ConfirmDialog(context, R.string.follow_remove_confirm);
            }
            dialog.show();
            // The listener is replaced on each show; both buttons dismiss the dialog, but only
            // confirm sends the unfollow.
            dialog.setExtraClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.cancel) {
                        dialog.dismiss();
                    } else if (v.getId() == R.id.confirm) {
                        dialog.dismiss();
                        removeFollow(mUid);
                    }
                }
            });
        } else {
            addFollow(mUid);
        }
    }

    private void addFollow(final long uid) {
        // Progress shows before the request and is hidden once the response arrives, whether it
        // succeeded or not.
        mLoadView.setVisibility(VISIBLE);
        RemoteApi.followUser(uid, new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                handleFollowResponse((LspResponse) response);
            }

            public void handleFollowResponse(LspResponse response) {
                // On failure the look stays the same and no event is posted.
                if (response.isSuccess()) {
                    setFollowedStatus();
                    // FollowEvent(true, uid) tells EventBus subscribers which user was just
                    // followed.
                    FollowEvent event = new FollowEvent(true, uid);
                    EventBus.getDefault().post(event);
                }
                // The hide is queued on the view's message queue, so it runs on the UI thread
                // whichever thread delivers the callback.
                mLoadView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadView.setVisibility(GONE);
                    }
                });
            }
        });
    }

    /**
     * Mirrors addFollow, but switches to the unfollowed look and posts FollowEvent(false, uid).
     */
    private void removeFollow(final long uid) {
        mLoadView.setVisibility(VISIBLE);
        RemoteApi.unfollowUser(uid, new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                handleUnfollowResponse((LspResponse) response);
            }

            public void handleUnfollowResponse(LspResponse response) {
                if (response.isSuccess()) {
                    setUnfollowStatus();
                    FollowEvent event = new FollowEvent(false, uid);
                    EventBus.getDefault().post(event);
                }
                mLoadView.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       mLoadView.setVisibility(GONE);
                                   }
                               });
            }
        });
    }

    protected abstract void setFollowedStatus();

    protected abstract void setUnfollowStatus();
}
