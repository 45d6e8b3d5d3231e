/*
 * Fills WebActivity's three view fields from its layout and clears them again. Each lookup throws
 * if the id is missing or has a different type. unbind can run only once, because it nulls target.
 */
package com.alredor.lispon.account.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mNavHeadView = Utils.findRequiredViewAsType(source, R.id.nav_head, "field 'mNavHeadView'", NavHeadView.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // A second unbind call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mProgressBar = null;
        target.mNavHeadView = null;
    }
}
