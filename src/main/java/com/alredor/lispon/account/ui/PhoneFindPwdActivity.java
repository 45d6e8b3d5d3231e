/*
 * Final step of a phone-number password reset. The phone number and a reauth token arrive as
 * intent extras, and the user types the new password twice. Submit sends the MD5 of that password
 * to AccountManager.resetPassword with the type 'mobile'. On success it opens PhoneLoginActivity,
 * but this screen finishes only when a successful LoginEvent arrives on the EventBus, so it stays
 * open beneath the login screen. The submitting flag blocks repeat requests until the callback
 * runs, and failures go through showError.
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

public class PhoneFindPwdActivity extends BaseActivity {


    /**
     * Submit button, enabled by updateButtonEnabled.
     */
    @BindView(R.id.find_done)
    TextView longView;

    @BindView(R.id.password1)
    ClearableEditText passwordText1;

    @BindView(R.id.password2)
    ClearableEditText passwordText2;

    @BindView(R.id.nav_head)
    NavHeadView navHeadView;

    /**
     * Read once in onCreate from intent extras. Either is null if the starting intent omitted it,
     * and both are passed to resetPassword unchanged.
     */
    String phone, reauthToken;

    /**
     * Set when a reset request is sent and cleared in its callback.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);

        phone = getIntent().getStringExtra("intent_extra_key_phone");
        reauthToken = getIntent().getStringExtra("intent_extra_key_reauth");

        initListeners();
        // Registered so that a successful login posted on the bus closes this screen; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
        passwordText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateButtonEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        passwordText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateButtonEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick(R.id.find_done)
    public void onButtonClick(View v) {
        String password1;
        switch (v.getId()) {
            case R.id.find_done:
                // Checks run in order: offline first (-2, no_network), then mismatch (-1, shown as
                // account_normal_error), then the in-flight guard. Loading is shown only once a
                // request will actually be sent.
                if (!AppUtils.isNetworkConnected(context)) {
                    showError(-2);
                    return;
                }
                // Compares the plain texts before hashing, so 'abc123' against 'abc124' stops
                // here.
                if (!passwordText1.getText().toString().equals(passwordText2.getText().toString())) {
                    showError(-1);
                    return;
                }
                if (!submitting) {
                    submitting = true;
                    showLoading();
                    password1 = passwordText1.getText().toString();
                    password1 = Md5Utils.md5(password1);
                    AccountManager.getInstance().resetPassword(phone, password1, reauthToken, "mobile", new LegacyCallback<LspResponse<Object>>() {
                        @Override
                        public void onCallback(LspResponse<Object> response) {

                            // Loading and the flag are cleared before branching, so every outcome
                            // allows another submit.
                            hideLoading();
                            submitting = false;
                            if (response != null && response.isSuccess()) {
                                // Does not finish this activity; onMessageEvent closes it after a
                                // successful login.
                                Intent intent = new Intent(PhoneFindPwdActivity.this, PhoneLoginActivity.class);
                                startActivity(intent);

                            } else if (response != null) {
                                showError(response.errno);

                            } else {
                                showError(-1);
                            }
                        }
                    });


                }
                break;
        }

    }

    /**
     * Both entries need at least 6 characters; whether they match is checked only on click.
     */
    private void updateButtonEnabled() {
        if (passwordText1.getText().length() > 5 && passwordText2.getText().length() > 5) {
            longView.setEnabled(true);
        } else {
            longView.setEnabled(false);
        }
    }

    /**
     * Failed login events are ignored here; only success closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.isSuccess()) {
            finish();
        }
    }


    /**
     * Returns without a dialog when the activity is destroyed or not resumed. Errno 2 or 3 selects
     * login_error_phone, 14, 16 or 17 select reg_sms_error, and -2 selects no_network. Everything
     * else, including -1 from a mismatch or a missing response, selects account_normal_error.
     */
    private void showError(int errno) {
        if (this.isDestroyed() || !resumed) {
            return;
        }
        int stringId;
        if (errno == 2 || errno == 3) {
            stringId = R.string.login_error_phone;
        } else if (errno == 14 || errno == 16 || errno == 17) {
            stringId = R.string.reg_sms_error;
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
