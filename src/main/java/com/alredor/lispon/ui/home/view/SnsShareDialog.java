/*
 * Shows a bottom sheet of share buttons, and each button sends the answer's share text and link to
 * one fixed app package. The link is built once in the constructor from ShareUtils.SECTION_URL and
 * the answer id. When the shared answer is still locked, a share reward is requested through
 * ListenRewardManager. If the host is a PlayerActivity, it is also marked as having a share
 * pending.
 */
package com.alredor.lispon.ui.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alredor.lispon.databinding.SnsShareDialogBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.ListenRewardManager;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.alredor.lispon.util.ShareUtils;
import com.alredor.lispon.view.BaseBottomDialog;
import com.voice.live.lispon.R;

public class SnsShareDialog extends BaseBottomDialog<SnsShareDialogBinding> implements View.OnClickListener {
    private Activity activity;
    private RecommendAnswer answer;
    private String shareLink;

    public SnsShareDialog(Activity activity, RecommendAnswer answer) {
        super(activity);
        this.shareLink = ShareUtils.SECTION_URL + answer.id;
        this.answer = answer;
        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.shareFacebook.setOnClickListener(this);
        binding.shareLine.setOnClickListener(this);
        binding.shareTwitter.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sns_share;
    }

    @Override
    public void onClick(View v) {
        // Stays null for a view id outside the three cases, and ShareUtils.shareToTarget is then
        // called with a null package.
        String targetPackageName = null;
        switch (v.getId()) {
            case R.id.share_line:
                targetPackageName = "jp.naver.line.android";
                break;
            case R.id.share_facebook:
                targetPackageName = "com.facebook.katana";
                break;
            case R.id.share_twitter:
                targetPackageName = "com.twitter.android";
                break;
        }
        dismiss();
        ShareUtils.shareToTarget(getContext(), targetPackageName, getShareContent(getContext(), answer), shareLink);
        // The lock check happens at tap time; an answer that is already unlocked is shared with no
        // reward request and no pending mark.
        if (AnswerUtils.isLocked(answer)) {
            ListenRewardManager.getInstance().addShareListenReward(answer);
            if (activity instanceof PlayerActivity) {
                ((PlayerActivity) activity).markSharePending();
            }
        }
    }

    /**
     * Fills podcast_share_content with the answer's qUserNick and qContent, in that order.
     */
    public static String getShareContent(Context context, RecommendAnswer answer) {
        return context.getString(R.string.podcast_share_content, answer.qUserNick, answer.qContent);
    }
}
