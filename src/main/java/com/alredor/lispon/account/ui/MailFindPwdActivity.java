/*
 * Sends a password-reset mail: the user types an address, the done button turns on once the text
 * is longer than five characters, and a tap calls AccountManager.sendMailPwdReset. The requesting
 * flag stops a second tap from starting another request while one is pending. Success shows a
 * toast and goes back, and each error opens a ConfirmDialog picked by errno. The screen also
 * listens for LoginEvent and closes on a successful one.
 */
package com.alredor.lispon.account.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.ClearableEditText;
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

public class MailFindPwdActivity extends BaseActivity {

    @BindView(R.id.mail_addr)
    ClearableEditText mailAddrEt;

    @BindView(R.id.find_done)
    TextView findDoneTv;

    @BindView(R.id.nav_head)
    NavHeadView navHeadView;

    /**
     * Set just before a request and reset in its callback, so at most one reset request is in
     * flight.
     */
    private boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_find_pwd);
        ButterKnife.bind(this);
        initViews();

        // Registered for LoginEvent and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initViews() {
        navHeadView.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightTextClick() {

            }
        });

        mailAddrEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-checks the length so the button state follows the text.
                updateFindButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.find_done)
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.find_done:
                // Offline is reported as errno -2, which showError maps to the no-network message,
                // and no request is sent.
                if (!AppUtils.isNetworkConnected(context)) {
                    showError(-2);
                    return;
                }

                // showLoading runs before the requesting check, so a tap while a request is
                // pending shows loading again without a new request; the first request's callback
                // hides it.
                showLoading();

                if (!requesting) {
                    requesting = true;

                    // The address is sent exactly as typed.
                    String mailAddr = mailAddrEt.getText().toString();
                    AccountManager.getInstance().sendMailPwdReset(mailAddr, new LegacyCallback() {
                        @Override
                        public void onCallback(Object obj) {
                            handleResponse((LspResponse) obj);
                        }

                        public void handleResponse(LspResponse response) {

                            hideLoading();
                            // Resetting the flag lets a later tap retry after an error.
                            requesting = false;
                            if (response != null && response.isSuccess()) {
                                Toast.makeText(MailFindPwdActivity.this,
                                        "パスワード再設定の手順を送りました。", Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            } else if (response != null) {
                                showError(response.errno);
                            } else {
                                // A null response uses errno -1, which falls through to the
                                // generic error message.
                                showError(-1);
                            }
                        }
                    });

                }
                break;
        }
    }


    private void updateFindButton() {
        if (mailAddrEt.getText().length() > 5) {
            findDoneTv.setEnabled(true);
        } else {
            findDoneTv.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        hideLoading();

        // Only a successful login closes the screen; a failed one just hides loading.
        if (event.isSuccess()) {
            finish();
        }
    }

    private void showError(int errno) {
        // Errors are shown only while the activity is alive and the inherited resumed flag is set;
        // otherwise they are dropped.
        if (!isDestroyed() && resumed) {
            int msgRes = R.string.account_normal_error;
            // Errno 1 or 8 picks the mail error text, -2 picks no-network, and anything else,
            // including -1, keeps the generic message.
            if (errno == 1 || errno == 8) {
                msgRes = R.string.login_error_mail;
            } else if (errno == -2) {
                msgRes = R.string.no_network;
            }
            final ConfirmDialog dialog = new ConfirmDialog(context, msgRes, false);
            dialog.show();
            // The listener is set after show and dismisses only for the view with the confirm id.
            dialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.confirm) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
