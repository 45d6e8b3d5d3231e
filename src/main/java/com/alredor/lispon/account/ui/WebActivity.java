/*
 * Shows a web page in a WebView under a navigation header with a progress bar. start() puts the
 * URL and title into an Intent; onCreate binds views, configures the WebView, loads the URL and
 * sets the header title from the extra or a loading string, and onNewIntent loads a new URL into
 * the same view. The chrome client shows the page title only when none was passed and drives the
 * progress bar. The view client routes links: app links to LinkUtils, "market:" and "intent:"
 * links to other apps, and http(s) inside the WebView. The back key walks the page history before
 * leaving.
 */
package com.alredor.lispon.account.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alredor.lispon.ui.base.BaseActivity;
import com.alredor.lispon.util.LinkUtils;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class WebActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.web_progressbar)
    ProgressBar mProgressBar;

    @BindView(R.id.nav_head)
    NavHeadView mNavHeadView;

    private WebChromeClientImpl chromeClient;

    private String title;
    private String url;
    /**
     * Public so start() and onCreate read and write the title under the same key.
     */
    public static String titleExtraKey = "intent_extra_title";

    public static void start(Context context, String url, String title) {

        Intent intent = new Intent(context, WebActivity.class);

        // This key must match the one read in loadUrlFromIntent.
        intent.putExtra("intent_extra_key_url", url);
        intent.putExtra(titleExtraKey, title);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        // Binding must come before initWebSettings and loadUrlFromIntent, which both use mWebView.
        ButterKnife.bind(this);

        // Settings and clients are set before the first load so that page already runs with
        // JavaScript and the link routing below.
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
            title = getIntent().getStringExtra(titleExtraKey);

            if (!TextUtils.isEmpty(title))
                mNavHeadView.setTitle(title);
            else
                mNavHeadView.setTitle(context.getResources().getString(R.string.web_loading));
        } else
            mNavHeadView.setTitle(context.getResources().getString(R.string.web_loading));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the URL changes here; the title field and header keep the values from the first
        // intent.
        loadUrlFromIntent(intent);
    }

    private void loadUrlFromIntent(Intent intent) {
        if (intent == null)
            return;

        url = intent.getStringExtra("intent_extra_key_url");
        mWebView.loadUrl(url.startsWith("www.") ? "http://" + url : url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume
            // must call resumeTimers to undo it.
            mWebView.pauseTimers();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // saveState writes the WebView's back/forward list into the bundle.
        if (null != mWebView)
            mWebView.saveState(outState);

    }

    private void initWebSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode makes pages fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        chromeClient = new WebChromeClientImpl();
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new WebViewClientImpl());
    }

    public class WebChromeClientImpl extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {

            // Only use the page title when no title was passed in
            if (TextUtils.isEmpty(WebActivity.this.title) && !TextUtils.isEmpty(title)) {
                mNavHeadView.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is filled, then hidden after 100 ms so the full bar is seen briefly.
            if (newProgress == 100) {
                mProgressBar.setProgress(100);
                mProgressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, 100);
            } else {
                // A later load after the bar was hidden makes it visible again.
                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public class WebViewClientImpl extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Checks run in order: app links, then "market:", then "intent:", then any "http"
            // prefix, which covers https too.
            if (LinkUtils.isLisponUrl(url)) {
                LinkUtils.openUrl(context, url);
            } else if (url.startsWith("market:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // resolveActivity guards against no installed app handling the URI, which would
                // make startActivity throw.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else if (url.startsWith("intent:")) {

                String packageName = "";
                try {
                    // Clearing component and selector and adding BROWSABLE lets only activities
                    // that accept browsable links handle the intent, not a component named inside
                    // the URL.
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    // The package is read before startActivity so the catch block can still use it
                    // if launching fails.
                    packageName = intent.getPackage();
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();

                    // Target app not available: fall back to its store page
                    if (!TextUtils.isEmpty(packageName)) {
                        String url1 = "market://details?id=" + packageName;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url1));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }
            } else if (url.startsWith("http")) {
                view.loadUrl(url);
            }
            // Returning true for every URL means the WebView never loads a link on its own;
            // schemes matched by no branch go nowhere.
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first; only with no history left does the activity
        // handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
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
