/*
 * Completes a phone sign-up: the user picks a name and types a password twice, while the phone
 * number and re-auth token arrive as intent extras. Watchers enable the done button once the name
 * is non-empty and both passwords have at least 6 characters. A tap checks the network and that
 * the two passwords match, then sends the MD5 of the password to AccountManager.register. Its
 * callback clears the registering flag and either opens the login screen or shows an error dialog.
 * A LoginEvent on the EventBus also hides the loading view and closes the screen on success.
 */
package com.alredor.lispon.account.ui;

import android.content.Intent;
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
import com.alredor.library.utils.Md5Utils;
import com.alredor.library.widget.ClearableEditText;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseActivity;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneRegisterActivity extends BaseActivity {

    /**
     * Blocks a second register request while one is pending; reset by the callback, or at once
     * when the passwords differ.
     */
    private boolean registering;
    /**
     * Passed unchanged to register; it is null if the extra is absent.
     */
    private String reauthToken;
    private String phoneNumber;

    @BindView(R.id.reg_done)
    TextView mRegistView;
    @BindView(R.id.name)
    ClearableEditText nameEditText;
    @BindView(R.id.nav_head)
    NavHeadView navHeadView;
    @BindView(R.id.password1)
    ClearableEditText passwordText1;
    @BindView(R.id.password2)
    ClearableEditText passwordText2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_reg);
        ButterKnife.bind(this);
        // Both extras are only stored here and are first used at register time.
        phoneNumber = getIntent()
            .getStringExtra("intent_extra_key_phone");
        reauthToken = getIntent()
            .getStringExtra("intent_extra_key_reauth");
        initListeners();
        EventBus.getDefault().register(this);
        StatisticHelper2.recordOnce("enter_phone_reg");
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
        // All three fields recheck the done button on every edit.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.reg_done)
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.reg_done:
                // When offline, a tap shows the no-network dialog through code -2 and sends
                // nothing.
                if (!AppUtils.isNetworkConnected(context)) {
                    showError(-2);
                    return;
                }
                if (!registering) {
                    registering = true;
                    String userName = nameEditText.getText().toString();
                    String password1 = passwordText1.getText().toString();
                    String password2 = passwordText2.getText().toString();
                    // A mismatch shows a fixed toast and resets the flag so the user can retry;
                    // break leaves the switch before the loading view is shown.
                    if (!password1.equals(password2)) {
                        Toast.makeText(LisponApp.getContext(), "パスワードが一致していません", Toast.LENGTH_SHORT)
                            .show();
                        registering = false;
                        break;
                    }
                    showLoading();
                    // Only the MD5 digest of password1 is sent; password2 serves only the match
                    // check.
                    AccountManager.getInstance()
                        .register(phoneNumber, userName, Md5Utils.md5(password1), reauthToken, "mobile",
                            new LegacyCallback() {
                                @Override
                                public void onCallback(Object obj) {
                                    handleResponse((LspResponse) obj);
                                }
                                public void handleResponse(LspResponse<Account> response){
                                    // Cleared first, so another attempt is allowed after any
                                    // outcome.
                                    registering = false;
                                    if (response != null && response.isSuccess()) {
                                        StatisticHelper2.recordOnce("phone_register_done");
                                        // Success opens the login screen instead of signing in, so
                                        // the user logs in with the new password there.
                                        startActivity(new Intent(PhoneRegisterActivity.this, PhoneLoginActivity.class));
                                        finish();
                                    } else if (response != null) {
                                        // A failed non-null response shows its own errno; a null
                                        // response uses the generic code -1.
                                        showError(response.errno);
                                    } else {
                                        showError(-1);
                                    }
                                    // Posting to the view's queue runs hideLoading on the main
                                    // thread after this callback returns.
                                    nameEditText.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    });
                                }
                            });
                    // These two reports run right after the request is sent, whether or not it
                    // later succeeds.
                    StatisticHelper2.recordOnce("click_phone_register");
                    AppsFlyerEventReporter.reportEvent("android_phoneRegister");
                }
                break;
        }
    }

    /**
     * The name must be non-empty and both passwords at least 6 characters long; whether the
     * passwords match is checked only on tap.
     */
    private void updateRegisterButton() {
        if (passwordText1.getText().length() > 5
            && passwordText2.getText().length() > 5
            && nameEditText.getText().length() > 0) {
            mRegistView.setEnabled(true);
        } else
            mRegistView.setEnabled(false);
    }

    /**
     * Only success acts here, by closing the screen; a failure just hides the loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        hideLoading();
        if (event.isSuccess()) {
            finish();
        }
    }

    private void showError(int errno) {
        if (isDestroyed() || !resumed) {
            return;
        }
        int tips = R.string.account_normal_error;
        // Codes 2 and 3 map to the phone error, 9 to already registered and -2 to no network;
        // anything else, including -1, gets the general account error.
        if (errno == 2 || errno == 3) {
            tips = R.string.login_error_phone;
        } else if (errno == 9) {
            tips = R.string.phone_has_regist;
        } else if (errno == -2) {
            tips = R.string.no_network;
        }
        final ConfirmDialog dialog = new ConfirmDialog(context, tips, false);
        dialog.show();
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
