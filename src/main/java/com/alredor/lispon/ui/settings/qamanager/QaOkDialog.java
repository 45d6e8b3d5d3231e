/*
 * Shows a dialog after a question succeeds. It offers sharing to LINE, Facebook and Twitter, and a
 * tips link to a web page. showIfFirstTime shows it only once, using a preference flag, and skips
 * logged-in VIP users; it returns whether the dialog was shown, so the caller can show a toast
 * instead. The LINE and Facebook buttons use the native share activity when it resolves and
 * otherwise open a web page in WebActivity. Each action records a one-time statistic.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.alredor.library.utils.LisponPrefs;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.util.ShareUtils;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.voice.live.lispon.R;

import java.net.MalformedURLException;
import java.net.URL;

public class QaOkDialog extends Dialog implements View.OnClickListener {

    private ImageButton shareLineButton;
    private ImageButton shareFacebookButton;
    private ImageButton shareTwitterButton;

    private String shareText;
    /**
     * The question id is appended to this base to form the shared detail link.
     */
    private String detailUrlBase = "http://qa.example/cdn/activity/act161108/detail.html?qaId=";
    private String detailUrl;

    public QaOkDialog(final Context context, final long qaId, final String title) {
        super(context);
        // qaId is appended as decimal text.
        detailUrl = detailUrlBase + qaId;
        shareText = title;
    }

    public static boolean showIfFirstTime(final Activity context, final long qaId, final String title) {
        // The default of true means the dialog has not been shown yet.
        final String key = "first_show_qa_dialog";

        // 创建者登录的情况下，不显示
        if (AccountManager.isLoggedIn()
                && AccountManager.getUser() != null && AccountManager.getUser().isVip()) {
            return false;
        }

        if (LisponPrefs.getBoolean2(key, true)) {
            new QaOkDialog(context, qaId, title).show();
            // The flag is cleared asynchronously after show, and returning true tells the caller
            // to skip the toast.
            LisponPrefs.putBooleanAsync(key, false);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.qa_ok_dialog);

        shareLineButton = (ImageButton)findViewById(R.id.share_line);
        shareFacebookButton = (ImageButton)findViewById(R.id.share_facebook);
        shareTwitterButton = (ImageButton)findViewById(R.id.share_twitter);

        shareLineButton.setOnClickListener(this);
        shareFacebookButton.setOnClickListener(this);
        shareTwitterButton.setOnClickListener(this);

        // The tips view has no field, so onClick recognises it by id.
        findViewById(R.id.tips_detail).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // The share buttons are matched by object identity against the fields set in onCreate.
        if (shareLineButton == view) {
            // If LINE's chat activity resolves, the title and link are shared through it;
            // otherwise a web page opens in WebActivity.
            if (ShareUtils.hasActivity("jp.naver.line.android.activity.selectchat.SelectChatActivity")) {
                ShareUtils.shareToApp("jp.naver.line.android.activity.selectchat.SelectChatActivity",
                        getContext(), shareText, detailUrl);
            } else {
                final Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("intent_extra_key_url", "http://line.me/R/msg/text");
                getContext().startActivity(intent);
            }
            StatisticHelper2.recordOnce("qa_ok_dialog_share_line");
        } else if (shareFacebookButton == view) {
            if (ShareUtils.hasActivity("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")) {
                ShareUtils.shareToApp("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",
                        getContext(), shareText, detailUrl);
            } else {
                //manually open web share url instead
                String url = "https://m.facebook.com/v2.8/dialog/feed?app_id=YOUR_FACEBOOK_APP_ID&cipher_key=YOUR_CIPHER_KEY&display=touch&link=" + detailUrl + "&redirect_uri=fbYOUR_FACEBOOK_APP_ID://bridge/feed?bridge_args%3D%257B%2522action_id%2522%253A%252230A95DDE-1F55-4DB4-B5E2-7ACCEC211EBE%2522%257D&sfvc=1";

                final Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("intent_extra_key_url", url);
                getContext().startActivity(intent);
            }
            StatisticHelper2.recordOnce("qa_ok_dialog_share_fb");
        } else if (shareTwitterButton == view) {
            final TweetComposer.Builder composer = new TweetComposer.Builder(getContext());
            // A null or empty title falls back to a hashtag.
            if (shareText != null && !shareText.isEmpty()) {
                composer.text(shareText);
            } else {
                composer.text("#VoiceQa");
            }

            try {
                // If the link does not parse as a URL, the link is passed as tweet text instead.
                composer.url(new URL(detailUrl));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                composer.text(detailUrl);
            }
            composer.show();
            StatisticHelper2.recordOnce("qa_ok_dialog_share_tw");
        } else if (view.getId() == R.id.tips_detail) {
            // The tips page opens with a title taken from a string resource.
            WebActivity.start(getContext(), "http://qa.example/open/",
                    getContext().getResources().getString(R.string.qa_ok_dg_tips2));
            StatisticHelper2.recordOnce("qa_ok_dialog_click_url");
        }
    }
}
