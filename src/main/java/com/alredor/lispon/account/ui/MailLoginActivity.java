/*
 * Email-and-password sign-in screen. The two text fields enable the login button once both are
 * long enough. A tap sends the email and the MD5 digest of the password to AccountManager, and the
 * result comes back as a LoginEvent on the EventBus rather than through the request callback.
 * loginInProgress is set on submit and cleared only in onMessageEvent, so it spans the whole round
 * trip. Failures are mapped to message strings in showError and shown in a ConfirmDialog. The
 * header and links lead to MailRegActivity, WebActivity or MailFindPwdActivity.
 */
package com.alredor.lispon.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Md5Utils;
import com.alredor.library.widget.ClearableEditText;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BaseActivity;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MailLoginActivity extends BaseActivity {

    /**
     * Login button. Its enabled state is driven by updateLoginEnabled, and its clicks reach
     * onButtonClick.
     */
    @BindView(R.id.login)
    TextView longView;

    /**
     * Holds the email address despite its name; it is read when login is tapped.
     */
    @BindView(R.id.mail_num)
    ClearableEditText phoneET;

    @BindView(R.id.password)
    ClearableEditText passwordET;

    @BindView(R.id.nav_head)
    NavHeadView navHeadView;

    @BindView(R.id.rule1)
    TextView userRuleView1;

    @BindView(R.id.rule2)
    TextView userRuleView2;

    @BindView(R.id.find_pwd)
    TextView findPwdView;

    /**
     * True from the moment a login request is sent until a LoginEvent arrives, so repeated taps in
     * between send nothing.
     */
    private boolean loginInProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_login);
        ButterKnife.bind(this);
        initListeners();

        // Registering after binding lets onMessageEvent receive login results. The matching
        // unregister in onDestroy makes the bus drop its reference to this activity.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initListeners() {
        // Back closes the screen; the header's right-hand text opens mail registration.
        navHeadView.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightTextClick() {
                Intent intent = new Intent(MailLoginActivity.this, MailRegActivity.class);
                startActivity(intent);
            }
        });

        // Both watchers re-evaluate the button on every edit, so its state follows each keystroke
        // in either field.
        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateLoginEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateLoginEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void updateLoginEnabled() {

        if (phoneET.getText().length() > 4 && passwordET.getText().length() > 5) {
            longView.setEnabled(true);
        } else {
            longView.setEnabled(false);
        }
    }

    @OnClick({R.id.login, R.id.rule1, R.id.rule2, R.id.find_pwd})
    public void onButtonClick(View v) {

        Intent intent;
        String mail, password;
        switch (v.getId()) {
            case R.id.rule1:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("intent_extra_key_url", "https://voiceapp.example/cdn/html/app/userStatute.html");
                intent.putExtra(WebActivity.titleExtraKey, getResources().getString(R.string.user_rule));
                startActivity(intent);
                break;
            case R.id.rule2:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("intent_extra_key_url", "https://voiceapp.example/cdn/html/app/privacy.html");
                intent.putExtra(WebActivity.titleExtraKey, getResources().getString(R.string.private_rule));
                startActivity(intent);
                break;
            case R.id.login:
                // The offline check comes first, so no loading indicator appears; -2 maps to the
                // no_network message.
                if (!AppUtils.isNetworkConnected(context)) {
                    showError(-2);
                    return;
                }
                showLoading();

                // While a request is pending, a further tap sends nothing.
                if (!loginInProgress) {
                    loginInProgress = true;
                    mail = phoneET.getText().toString();
                    password = passwordET.getText().toString();
                    // The typed password is replaced by its MD5 digest before it is passed to
                    // loginWithMail.
                    password = Md5Utils.md5(password);
                    AccountManager.getInstance().loginWithMail(mail, password, new LegacyCallback<LspResponse<Account>>() {
                        @Override
                        public void onCallback(LspResponse<Account> response) {
                            // the result is handled in onMessageEvent(LoginEvent)
                        }
                    });
                }
                break;
            case R.id.find_pwd:
                intent = new Intent(this, MailFindPwdActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Runs on the main thread because it touches views and dialogs. It hides loading and clears
     * loginInProgress, then closes the screen on success. Otherwise it shows the server errno, or
     * -1 when the event carries no response, which falls through to login_error_fail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        hideLoading();
        loginInProgress = false;
        if (event.isSuccess()) {
            finish();
        } else {
            if (event.getResponse() != null) {
                showError(event.getResponse().errno);
            } else {
                showError(-1);
            }
        }
    }

    /**
     * Returns without a dialog once the activity is destroyed or not resumed. Errno 1 or 8 selects
     * login_error_mail, -2 selects no_network, and anything else, including -1, selects
     * login_error_fail.
     */
    private void showError(int errno) {
        if (this.isDestroyed() || !resumed) {
            return;
        }
        int stringId;
        if (errno == 1 || errno == 8) {
            stringId = R.string.login_error_mail;
        } else if (errno == -2) {
            stringId = R.string.no_network;
        } else {
            stringId = R.string.login_error_fail;
        }

        final ConfirmDialog dialog = new ConfirmDialog(context, stringId, false);
        dialog.show();
        // The dialog is created as non-cancelable and only its confirm button dismisses it.
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.confirm) {
                    dialog.dismiss();
                }
            }
        });
    }
}
