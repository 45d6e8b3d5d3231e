/*
 * Lets a user sign in with a phone number or a mail address and a password, picking the mode from
 * an int extra read in onCreate. Text watchers on both fields keep the login button enabled only
 * while the inputs meet minimum lengths. A tap hashes the password with MD5 and hands it to
 * AccountManager. A phone login reports back as a LoginEvent on the EventBus, which clears the
 * submitting flag, hides the loading view and either closes the screen or shows an error dialog. A
 * picked country also arrives over the EventBus, as an AccountInfo that is stored in prefs and in
 * AccountManager.
 */
package com.alredor.lispon.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.Md5Utils;
import com.alredor.library.utils.SerializeUtil;
import com.alredor.library.widget.ClearableEditText;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.AccountInfo;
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

public class PhoneLoginActivity extends BaseActivity {

    /**
     * Set when a login request is sent and cleared only in the LoginEvent handler, so repeated
     * taps while waiting send no second request.
     */
    private boolean submitting;
    /**
     * Comes from the intent extra: 0, which is also the default when the extra is absent, means
     * phone login, and any other value means mail login.
     */
    private int loginType;

    @BindView(R.id.phone_num)
    ClearableEditText phoneET;
    @BindView(R.id.password)
    ClearableEditText passwordET;
    @BindView(R.id.find_pwd)
    TextView findPwdView;
    @BindView(R.id.country_code)
    TextView countryCodeView;
    @BindView(R.id.rule1)
    TextView userRuleView1;
    @BindView(R.id.rule2)
    TextView userRuleView2;
    @BindView(R.id.nav_head)
    NavHeadView navHeadView;
    /**
     * The login button; only updateLoginButton changes whether it is enabled.
     */
    @BindView(R.id.login)
    TextView longView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        ButterKnife.bind(this);
        // Without an intent the type stays 0, so the screen falls back to phone login.
        if (getIntent() != null) {
            loginType = getIntent().getIntExtra("intent_extra_type", 0);
        }
        initViews();
        // Registered after the views are set up, so events delivered on the main thread find bound
        // views; onDestroy unregisters to stop delivery to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initViews() {
        // Type 0 logs in by phone number; any other type logs in by mail.
        if (loginType == 0) {
            // The country label is built as nickname(avatar) from the stored AccountInfo;
            // onMessageEvent(AccountInfo) rebuilds it in the same form.
            AccountInfo accountInfo = AccountManager.getCountry();
            countryCodeView.setText(accountInfo.nickname + "(" + accountInfo.avatar + ")");
            countryCodeView.setVisibility(View.VISIBLE);
        } else {
            countryCodeView.setVisibility(View.GONE);
        }
        navHeadView.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightTextClick() {
                if (loginType == 0) {
                    Intent intent = new Intent(PhoneLoginActivity.this, SMSCodeReqActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PhoneLoginActivity.this, MailRegActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Both fields recheck the button on every edit, so its state follows the current text
        // whichever field is typed last.
        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The checks are strict comparisons: phone login needs at least 9 characters, mail login at
     * least 5, and the password at least 6 in both modes; for example, an 8-digit number keeps the
     * button disabled.
     */
    private void updateLoginButton() {
        int minPhoneSize = 4;
        if (loginType == 0){
            minPhoneSize = 8;
        }
        if (phoneET.getText().length() > minPhoneSize && passwordET.getText().length() > 5) {
            longView.setEnabled(true);
        } else
            longView.setEnabled(false);
    }


    @OnClick({R.id.login, R.id.country_code, R.id.rule1, R.id.rule2, R.id.find_pwd})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.rule1: {
                Intent webIntent = new Intent(this, WebActivity.class);
                webIntent.putExtra("intent_extra_key_url", "https://service.example/cdn/html/app/userStatute.html");
                webIntent.putExtra(WebActivity.titleExtraKey,
                    getResources().getString(R.string.user_rule));
                startActivity(webIntent);
            }
            break;
            case R.id.rule2: {
                Intent webIntent = new Intent(this, WebActivity.class);
                webIntent.putExtra("intent_extra_key_url", "https://service.example/cdn/html/app/privacy.html");
                webIntent.putExtra(WebActivity.titleExtraKey,
                    getResources().getString(R.string.private_rule));
                startActivity(webIntent);
            }
            break;
            case R.id.country_code: {
                Intent intent = new Intent(this, CountryPickActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.login:
                // When offline, a tap shows the no-network dialog through code -2 and sends
                // nothing.
                if (!AppUtils.isNetworkConnected(context)) {
                    showError(-2);
                    return;
                }
                showLoading();
                // The loading view is shown even when a request is already pending, but only the
                // first tap sends one.
                if (!submitting) {
                    submitting = true;
                    String phone = phoneET.getText().toString();
                    // Only the MD5 digest of the password is passed on; the phone or mail text is
                    // sent as typed.
                    String password = Md5Utils.md5(passwordET.getText().toString());
                    if (loginType == 0){
                        // Phone login returns nothing here; its outcome comes later as a
                        // LoginEvent handled by onMessageEvent.
                        AccountManager.getInstance().login(phone, password, "mobile");
                    }else{
                        // The mail callback only logs the response; hiding the loading view and
                        // clearing submitting happen only in onMessageEvent.
                        AccountManager.getInstance().loginWithMail(phone, password, new LegacyCallback() {
                            @Override
                            public void onCallback(Object o) {
                                handleResponse((LspResponse)o);
                            }
                            public void handleResponse(LspResponse<Account> response){
                                Logger.info("test", response.toString());
                            }
                        });
                    }
                }
                break;
            case R.id.find_pwd: {
                Intent intent = new Intent(PhoneLoginActivity.this, SMSCodeReqActivity.class);
                // Password recovery reuses the SMS code screen in reset mode.
                intent.putExtra("intent_extra_type", SMSCodeReqActivity.TYPE_RESET);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Delivered on the main thread, so it may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        hideLoading();
        submitting = false;
        if (event.isSuccess()) {
            finish();
        } else {
            // A missing response or an empty errmsg falls back to the generic code -1; otherwise
            // the event's errno chooses the message.
            if (event.getResponse() == null || TextUtils.isEmpty(
                event.getResponse().errmsg)) {
                showError(-1);
            } else {
                showError(event.errno);
            }
        }
    }

    private void showError(int errno) {
        // No dialog is shown once the activity is destroyed or while it is not resumed; resumed is
        // inherited from BaseActivity.
        if (isDestroyed() || !resumed) {
            return;
        }
        int tips = R.string.login_error_fail;
        // Codes 2 and 3 map to the phone error text and -2 to no network; every other code,
        // including -1, gets the generic failure text.
        if (errno == 2 || errno == 3) {
            tips = R.string.login_error_phone;
        } else if (errno == -2) {
            tips = R.string.no_network;
        }
        final ConfirmDialog dialog = new ConfirmDialog(context, tips, false);
        dialog.show();
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm view closes the dialog.
                if (v.getId() == R.id.confirm) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * A posted AccountInfo is serialized under country_info, made the current country, and shown
     * in the nickname(avatar) form used by initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountInfo info) {
        if (info != null) {
            LisponPrefs
                .putString("country_info", SerializeUtil
                    .serialize(info));
            AccountManager.setCountry(info);
        }
        countryCodeView.setText(info.nickname + "(" + info.avatar + ")");
    }


}
