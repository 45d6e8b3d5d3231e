/*
 * Binds the four views that AuthWebActivity marks with BindView. The constructor looks each one up
 * by id in the source view and casts it to the field's type, and unbind clears them again.
 */
package com.alredor.lispon.ui.settings.auth;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class AuthWebActivity_ViewBinding implements Unbinder {
  private AuthWebActivity target;

  public AuthWebActivity_ViewBinding(AuthWebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType reports the quoted field name if the id is missing or the view has
    // another type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mNavHeadView = Utils.findRequiredViewAsType(source, R.id.nav_head, "field 'mNavHeadView'", NavHeadView.class);
    target.mAuthBn = Utils.findRequiredViewAsType(source, R.id.auth_bn, "field 'mAuthBn'", Button.class);
  }

  @Override
  public void unbind() {
    AuthWebActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mNavHeadView = null;
    target.mAuthBn = null;
  }
}
