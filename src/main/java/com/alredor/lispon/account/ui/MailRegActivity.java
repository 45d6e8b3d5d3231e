/*
 * Email registration screen. The name, email and password fields enable submit once all three are
 * filled. Submit checks for an '@', hashes the password with MD5, checks the network, then calls
 * AccountManager.registerWithMail. Unlike the login screen, the result is handled in the callback:
 * success records a statistic and finishes after a short delay, and failure maps the errno to a
 * dialog in showError. hideLoading is posted through nameEditText in every outcome, and statistics
 * are recorded on entry and on each submit.
 */
package com.alredor.lispon.account.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Md5Utils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.ClearableEditText;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseActivity;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class MailRegActivity extends BaseActivity {

    /**
     * Submit button; updateRegisterEnabled sets whether it is enabled.
     */
    @BindView(R.id.reg_done)
    TextView mRegistView;

    @BindView(R.id.name)
    ClearableEditText nameEditText;

    @BindView(R.id.mail_num)
    ClearableEditText mailNum;

    @BindView(R.id.password)
    ClearableEditText passwordText;

    @BindView(R.id.nav_head)
    NavHeadView navHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_reg);
        ButterKnife.bind(this);
        initListeners();
        StatisticHelper2.recordOnce("enter_mail_reg");

    }

    @OnClick(R.id.reg_done)
    public void onButtonClick(View v) {

        String name, mail, password;
        switch (v.getId()) {
            case R.id.reg_done:
                name = nameEditText.getText().toString();
                mail = mailNum.getText().toString();
                password = passwordText.getText().toString();
                // Only checks that '@' appears somewhere: 'a@' passes, while 'ab.c' shows
                // mail_error as a toast. The toast return comes before hashing, the network check
                // or loading.
                if (!mail.contains("@")) {
                    ToastUtil.showText(getResources().getString(R.string.mail_error));
                    return;
                }
                // Hashed before the network check; registerWithMail receives the digest, not the
                // typed text.
                password = Md5Utils.md5(password);
                if (!AppUtils.isNetworkConnected(context)) {
                    showError(-2);
                    return;
                }
                showLoading();
                AccountManager.getInstance().registerWithMail(mail, name, password, new LegacyCallback<LspResponse<Account>>() {
                    @Override
                    public void onCallback(LspResponse<Account> response) {

                        if (response != null) {
                            if (response.isSuccess()) {
                                // 统计
                                StatisticHelper2.recordOnce("mail_register_done");
                                // finish is delayed 200 ms. The hideLoading posted below has no
                                // delay, so it runs before the screen closes.
                                nameEditText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 200);
                            } else {
                                // The server errno chooses the dialog text in showError.
                                showError(response.errno);
                            }
                        } else {
                            // A missing response is reported as -1, which falls through to
                            // account_normal_error.
                            showError(-1);
                        }
                        // Runs after every branch above and goes through the view's message queue,
                        // so hideLoading executes on the main thread.
                        nameEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                    }
                });
                // Recorded when the request is sent, before any callback, so a failed registration
                // still counts as a click.
                StatisticHelper2.recordOnce("click_mail_register");
                AppsFlyerEventReporter.reportEvent("android_emailRegister");
                break;
        }
    }

    private void initListeners() {
        navHeadView.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightTextClick() {
            }
        });
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateRegisterEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Caps the name with MaxLengthInputFilter(12); how that length is counted is up to the
        // filter.
        nameEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(12)});

        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateRegisterEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mailNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateRegisterEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Needs a non-empty name, a non-empty email and a password of at least 6 characters. For
     * example, name 'x', email 'y' and password '123456' enable submit, because the '@' check
     * happens only on click.
     */
    private void updateRegisterEnabled() {

        if (nameEditText.getText().length() > 0 && passwordText.getText().length() > 5 && mailNum.getText().length() > 0) {
            mRegistView.setEnabled(true);
        } else {
            mRegistView.setEnabled(false);
        }
    }

    /**
     * Returns without a dialog when the activity is destroyed or not resumed. Errno 1 or 8 selects
     * login_error_mail, 5 selects mail_has_regist and -2 selects no_network. Anything else,
     * including -1 for a missing response, selects account_normal_error.
     */
    private void showError(int errno) {
        if (this.isDestroyed() || !resumed) {
            return;
        }
        int stringId;
        if (errno == 1 || errno == 8) {
            stringId = R.string.login_error_mail;
        } else if (errno == 5) {
            stringId = R.string.mail_has_regist;
        } else if (errno == -2) {
            stringId = R.string.no_network;
        } else {
            stringId = R.string.account_normal_error;
        }
        final ConfirmDialog dialog = new ConfirmDialog(context, stringId, false);
        dialog.show();
        // Only the confirm button dismisses this non-cancelable dialog.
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
