/*
 * Bottom sheet that shares a link and text to LINE, Facebook, Twitter or the system share chooser.
 * The constructors either take the link directly or build it from a ShareUtils prefix plus a
 * content id chosen by type. onCreate binds the buttons and docks the window at the bottom.
 * onClick first reports a share event according to the type. It then opens the LINE or Facebook
 * app when present, and otherwise falls back to a web page in WebActivity. Twitter goes through
 * the tweet composer, and the dialog dismisses after any button.
 */
package com.alredor.lispon.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.util.ShareUtils;
import com.voice.live.lispon.R;

import java.net.MalformedURLException;
import java.net.URL;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private ImageButton lineButton;
    private ImageButton facebookButton;
    private ImageButton twitterButton;
    private ImageButton moreButton;
    private ImageButton closeButton;
    private String url;
    private String text;
    private Context context;

    /**
     * Values 0 to 3 select the link prefix in the type constructor; it stays 0 when the url
     * constructor is used.
     */
    private int shareType;
    private long id;
    public ShareDialog(Context context, String url, String text) {
        super(context, R.style.shareDialog);
        this.context = context;
        this.url = url;
        this.text = text;
    }

    /**
     * Builds the same link as the type constructor and adds share text; without this constructor,
     * text stays null.
     */
    public ShareDialog(Context context ,int type, long id, String text){
        this(context,type,id);
        this.text = text;
    }

    /**
     * Types outside 0 to 3 leave url null. For example, type 3 with id 57 gives
     * ShareUtils.VOICE_URL followed by "57".
     */
    public ShareDialog(Context context, int type, long id) {
        super(context, R.style.shareDialog);
        this.context = context;
        shareType = type;
        this.id = id;
        switch (type) {
            case 0:
                url = ShareUtils.ACT_DETAIL_URL + id;
                break;
            case 1:
                url = ShareUtils.ACT_INDEX_URL + id;
                break;
            case 2:
                url = ShareUtils.SECTION_URL + id;
                break;
            case 3:
                url = ShareUtils.VOICE_URL + id;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);
        lineButton = (ImageButton) findViewById(R.id.share_line);
        facebookButton = (ImageButton) findViewById(R.id.share_facebook);
        twitterButton = (ImageButton) findViewById(R.id.share_twitter);
        moreButton = (ImageButton) findViewById(R.id.share_more);
        closeButton = (ImageButton) findViewById(R.id.close);
        lineButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Pins the window to the bottom, as wide as the screen, with its height following the
        // content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Runs for every button, close included, before the chosen action. A dialog built with url
        // and text also takes the type-0 branch and reports id 0.
        if (0 == shareType) {
            StatisticHelper2.recordValue("share_music", String.valueOf(id));
            AppsFlyerEventReporter.reportEvent("android_ shareQA");
        } else if (2 == shareType) {
            AppsFlyerEventReporter.reportEvent("android_sharePodcast");
        }
        if (lineButton == v) {
            // Shares straight to the LINE chat picker when that activity exists; otherwise it
            // opens LINE's web message page in WebActivity.
            if (ShareUtils.hasActivity("jp.naver.line.android.activity.selectchat.SelectChatActivity")) {
                ShareUtils.shareToApp("jp.naver.line.android.activity.selectchat.SelectChatActivity", context, text, url);
            } else {
                Intent intent  = new Intent(context,WebActivity.class);
                intent.putExtra("intent_extra_key_url","http://line.me/R/msg/text");
                context.startActivity(intent);
            }
        } else if (facebookButton == v) {
            // Uses Facebook's share activity if installed; otherwise it opens the web feed dialog
            // with the share link appended as its link parameter.
            if (ShareUtils.hasActivity("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")) {
                ShareUtils.shareToApp("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias", context, text, url);
            }else{
                String webUrl="https://m.facebook.com/v2.8/dialog/feed?app_id=YOUR_FACEBOOK_APP_ID&cipher_key=YOUR_CIPHER_KEY&display=touch&link="+url+"&redirect_uri=fbYOUR_FACEBOOK_APP_ID://bridge/feed?bridge_args%3D%257B%2522action_id%2522%253A%252230A95DDE-1F55-4DB4-B5E2-7ACCEC211EBE%2522%257D&sfvc=1";
                Intent intent  = new Intent(context,WebActivity.class);
                intent.putExtra("intent_extra_key_url",webUrl);
                context.startActivity(intent);
            }
        } else if (twitterButton == v) {
            com.twitter.sdk.android.tweetcomposer.TweetComposer.Builder intent = new com.twitter.sdk.android.tweetcomposer.TweetComposer.Builder(context);
            // Null or empty text falls back to the app hashtag.
            if (text == null || text.isEmpty()) {
                intent.text("#LisPon");
            } else {
                intent.text(text);
            }
            try {
                // If url cannot be parsed, the raw string replaces the tweet text set above
                // instead of being attached as a link.
                intent.url(new URL(url));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                intent.text(url);
            }
            intent.show();
        } else if (moreButton == v) {
            ShareUtils.shareText(context, text, url);
        } else if (closeButton == v) {
            dismiss();
        }
        // Closes the dialog after every click.
        dismiss();
    }
}
