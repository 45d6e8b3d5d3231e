/*
 * Login screen where the Twitter button signs in through ThirdPartyLoginManager, the phone and
 * mail buttons open their own login screens, and the agreement texts open web pages. The screen
 * registers on EventBus in onCreate and unregisters in onDestroy, and any LoginEvent hides the
 * loading indicator and closes it. The "source" extra passed to start() is attached to the close
 * and login statistics.
 */
package com.alredor.lispon.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alredor.library.utils.Md5Utils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.ThirdPartyLoginManager;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountManagerActivity extends BaseActivity {

    /**
     * Set in initViews; the Twitter SDK's sign-in result reaches it only through the forwarding in
     * onActivityResult.
     */
    private TwitterLoginButton twitterLoginButton;

    public static void start(Context context,String source) {
        Intent starter = new Intent(context, AccountManagerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a non-Activity context such as
        // the application.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("source", source);
        context.startActivity(starter);
    }

    public static void start(Context context) {
        // An empty source string is recorded when the caller gives none.
        start(context,"");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        initViews();
        // Registered after the views exist and unregistered in onDestroy, so onMessageEvent only
        // fires while the activity lives.
        EventBus.getDefault().register(this);
        StatisticHelper2.recordOnce("enter_login_page");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitter_login);

        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The variable holds the auth token object, not the session.
                TwitterAuthToken session = result.data.getAuthToken();
                long id = result.data.getUserId();
                String userName = session.token;
                // showID is the MD5 hex of the token string with a fixed suffix appended.
                String showID = Md5Utils.md5Hex(userName + "SALT_PLACEHOLDER", false);
                String oauth = result.data.getUserName();
                // The loading indicator stays up until onMessageEvent receives the LoginEvent the
                // manager posts on success or failure.
                showLoading();
                // Arguments by position: "twitter" as thirdName, the user id, the token string as
                // name, the hash as showID, the Twitter user name as token, and an empty email.
                ThirdPartyLoginManager.getInstance().loginWithThirdPart("twitter", id, userName, showID, oauth, "");
                // Recorded as soon as Twitter authorisation succeeds, before the server login
                // completes.
                StatisticHelper2.recordOnce("twitter_login_success");
                AppsFlyerEventReporter.reportEvent("android_twitterRegister");
            }

            @Override
            public void failure(TwitterException e) {
                // A Twitter failure closes the screen without posting any event.
                finish();
            }
        });

        twitterLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticHelper2.recordOnce("click_twitter_login");
            }
        });


        TextView textView =  (TextView)findViewById(R.id.rule1);
        // LinkMovementMethod is needed for the ClickableSpan in the rule text to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence ruletext = buildRuleText();
        textView.setText(ruletext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The close statistic is recorded with the source whether the system back key or the back
        // view triggered it.
        StatisticHelper2.recordValue("close_login_page", getIntent().getStringExtra("source"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Twitter button so the SDK can finish sign-in and call the
        // success or failure callback above.
        twitterLoginButton.onActivityResult(requestCode, resultCode, data);
    }



    @OnClick({R.id.back, R.id.fb_login, R.id.line_login, R.id.phone_login, R.id.mail_login, R.id.rule2})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            // Opens the privacy page in WebActivity with the private_rule title.
            case R.id.rule2:
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra("intent_extra_key_url", "https://www.app.example/html/privacy.html");
                intent2.putExtra(WebActivity.titleExtraKey, getResources().getString(R.string.private_rule));
                startActivity(intent2);
                break;

            case R.id.phone_login://点击电话登录
                StatisticHelper2.recordOnce("click_phone_login");
                startActivity(new Intent(this, PhoneLoginActivity.class));
                break;

            case R.id.mail_login://点击邮箱登录
                StatisticHelper2.recordOnce("click_mail_login");
                startActivity(new Intent(this, MailLoginActivity.class));
                break;
        }
    }
    /**
     * A static class holds no activity reference; it uses the application context for its colour
     * and the tapped widget's context to start WebActivity.
     */
    private static class UserRuleSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The linked words are drawn green and underlined instead of the default link style.
            ds.setColor(ContextCompat.getColor(LisponApp.getContext(), R.color.text_green_color));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(widget.getContext(), WebActivity.class);
            intent.putExtra("intent_extra_key_url", "https://www.app.example/html/userStatute.html");
            intent.putExtra(WebActivity.titleExtraKey, widget.getContext().getResources().getString(R.string.user_rule));
            widget.getContext().startActivity(intent);
        }
    }

    private CharSequence buildRuleText() {
        CharSequence allText = "利用契約に同意してログインをする";
        SpannableString spannableString = new SpannableString(allText);
        // the first four characters link to the user agreement
        spannableString.setSpan(new UserRuleSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Runs on the main thread; every LoginEvent, failed ones included, records login_success with
     * the source and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        StatisticHelper2.recordValue("login_success", getIntent().getStringExtra("source"));
        hideLoading();
        finish();
    }
}
