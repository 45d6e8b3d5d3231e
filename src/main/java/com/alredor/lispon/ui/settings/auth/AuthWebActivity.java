/*
 * Shows a web page whose URL arrives as an intent extra, with a header title, a load progress bar
 * and a button that leads to AuthVaActivity. The header shows the title extra when one is given;
 * otherwise it shows a loading placeholder that the page's own title later replaces. The WebView
 * follows the activity lifecycle: it is resumed and paused with it, saved into the instance
 * bundle, and stopped on destroy. The back key walks the page history before leaving the screen,
 * and a non-empty report string is passed to StatisticHelper2 on creation.
 */
package com.alredor.lispon.ui.settings.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseActivity;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class AuthWebActivity extends BaseActivity {

    /**
     * Extra keys read in onCreate; the URL key is a separate literal shared by start and
     * loadUrlFromIntent.
     */
    public static String EXTRA_TITLE = "intent_extra_title";
    public static String EXTRA_REPORT_DATA = "intent_extra_report_data";

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.web_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.nav_head)
    NavHeadView mNavHeadView;
    @BindView(R.id.auth_bn)
    Button mAuthBn;

    private String url;
    /**
     * Title taken from the intent; when non-empty, it takes precedence over the page title in
     * onReceivedTitle.
     */
    private String title;
    private String reportData;
    private ProgressWebChromeClient webChromeClient;

    public static void start(Context context, String url, String title, String reportData) {
        Intent intent = new Intent(context, AuthWebActivity.class);
        intent.putExtra("intent_extra_key_url", url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_REPORT_DATA, reportData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_web_layout);
        ButterKnife.bind(this);
        // Settings and the chrome client are applied before the first load so that progress and
        // title callbacks reach this screen.
        initWebSettings();
        loadUrlFromIntent(getIntent());
        mNavHeadView.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {

            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {

            }
        });
        if (getIntent() != null) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            reportData = getIntent().getStringExtra(EXTRA_REPORT_DATA);
            if (!TextUtils.isEmpty(title)) {
                mNavHeadView.setTitle(title);
            } else {
                mNavHeadView.setTitle(context.getResources().getString(R.string.web_loading));
            }
        } else {
            mNavHeadView.setTitle(context.getResources().getString(R.string.web_loading));
        }
        mAuthBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network connection a toast is shown and this screen stays open; with
                // one, the form replaces this screen.
                if (AppUtils.isNetworkConnected(context)) {
                    AuthVaActivity.start(context);
                    finish();
                } else {
                    ToastUtil.showResId(R.string.no_network_title);
                }
            }
        });
        if (!TextUtils.isEmpty(reportData)) {
            StatisticHelper2.recordOnce(reportData);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadUrlFromIntent(intent);
    }

    private void loadUrlFromIntent(Intent intent) {
        if (intent != null) {
            url = intent.getStringExtra("intent_extra_key_url");
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
            mWebView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    /**
     * JavaScript and DOM storage are turned on, and the page is laid out at viewport width and
     * zoomed out to fit on first load.
     */
    private void initWebSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webChromeClient = new ProgressWebChromeClient();
        mWebView.setWebChromeClient(webChromeClient);
    }

    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (TextUtils.isEmpty(AuthWebActivity.this.title) && !TextUtils.isEmpty(title)) {
                mNavHeadView.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled and then hidden 100 ms later, so the full bar is briefly
            // visible; any later progress below 100 shows it again.
            if (newProgress == 100) {
                mProgressBar.setProgress(100);
                mProgressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, 100);
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves through the WebView history; only when there is none left does the key
        // close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.stopLoading();
    }

}
