/*
 * First step of the SMS flow. The user enters a phone number, and a tap on the done view requests
 * a registration or reset code through AccountManager, depending on the mode from the intent. On
 * success it starts SMSCodeCheckActivity with the phone and the same mode, which that screen reads
 * back under the same keys. The screen also shows the current country from AccountManager, opens
 * the country picker, and refreshes and stores the country whenever an AccountInfo arrives on the
 * EventBus. A submitting flag keeps one request in flight, and a successful LoginEvent closes the
 * screen.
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
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.SerializeUtil;
import com.alredor.library.widget.ClearableEditText;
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

public class SMSCodeReqActivity extends BaseActivity {

    /**
     * Mode values passed between the two screens in the intent_extra_type extra.
     */
    public static int TYPE_REGISTER = 0;
    public static int TYPE_RESET = 1;

    /**
     * Starts as register and is overwritten from the intent in onCreate.
     */
    private int type = TYPE_REGISTER;
    /**
     * True from a tap on the done view until the request callback runs. While it is set, further
     * taps send nothing.
     */
    private boolean submitting;

    @BindView(R.id.nav_head)
    NavHeadView navHeadView;
    @BindView(R.id.phone_num)
    ClearableEditText phoneEditText;
    @BindView(R.id.validate_phone_done)
    TextView timerView;
    @BindView(R.id.goto_login)
    TextView findPwdView;
    @BindView(R.id.rule1)
    TextView userRuleView1;
    @BindView(R.id.rule2)
    TextView userRuleView2;
    @BindView(R.id.country_code)
    TextView countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_code_req);
        ButterKnife.bind(this);
        // A missing extra leaves the mode at register.
        type = getIntent().getIntExtra("intent_extra_type", TYPE_REGISTER);
        setupListeners();
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解注册EventBus
        EventBus.getDefault().unregister(this);
    }

    private void setupListeners() {
        // The label is built as nickname followed by avatar in parentheses, the same format the
        // AccountInfo event handler uses.
        AccountInfo country = AccountManager.getCountry();
        countryCode.setText(country.nickname + "(" + country.avatar + ")");

        // Each text change re-runs the length rule that enables the request button.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTimerState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        navHeadView.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightTextClick() {

            }
        });
        // In reset mode the title and button text are replaced and the login link is hidden.
        // Register mode keeps the texts from the layout.
        if (type == TYPE_RESET) {
            navHeadView.setTitle(getResources().getString(R.string.reset_password));
            timerView.setText(getResources().getString(R.string.reset_get_sms));
            findPwdView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.validate_phone_done, R.id.goto_login, R.id.rule1, R.id.rule2, R.id.country_code})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.country_code:
                // The picker is not awaited here. The label changes only when an AccountInfo event
                // arrives.
                startActivity(new Intent(this, CountryPickActivity.class));
                break;
            // Both rule links open WebActivity with a fixed page address and a localized title
            // under WebActivity.titleExtraKey.
            case R.id.rule1:
                Intent intent1 = new Intent(SMSCodeReqActivity.this, WebActivity.class);
                intent1.putExtra("intent_extra_key_url", "https://voiceapp.example/cdn/html/app/userStatute.html");
                intent1.putExtra(WebActivity.titleExtraKey, getResources().getString(R.string.user_rule));
                startActivity(intent1);
                break;
            case R.id.rule2:
                Intent intent2 = new Intent(SMSCodeReqActivity.this, WebActivity.class);
                intent2.putExtra("intent_extra_key_url", "https://voiceapp.example/cdn/html/app/privacy.html");
                intent2.putExtra(WebActivity.titleExtraKey, getResources().getString(R.string.private_rule));
                startActivity(intent2);
                break;
            // The screen finishes after starting login, so going back does not return to it.
            case R.id.goto_login:
                startActivity(new Intent(this, PhoneLoginActivity.class));
                finish();
                break;
            case R.id.validate_phone_done:
                // With no network the -2 dialog appears and submitting stays unchanged.
                if (!AppUtils.isNetworkConnected(context)) {
                    showErrorDialog(-2);
                } else if (!submitting) {
                    submitting = true;
                    showLoading();
                    // The phone is read at tap time. The button is enabled only with more than
                    // eight characters, as set in updateTimerState.
                    final String phone = phoneEditText.getText().toString();
                    if (type == TYPE_REGISTER) {
                        AccountManager.getInstance().requestRegCode(phone, new LegacyCallback() {
                            @Override
                            public void onCallback(Object obj) {
                                LspResponse<Object> response = (LspResponse<Object>) obj;
                                handleResponse(response);
                            }

                            public void handleResponse(LspResponse<Object> response) {
                                // Loading and the flag are reset before branching, so both success
                                // and failure allow another tap.
                                hideLoading();
                                submitting = false;
                                // On success the phone and the mode go to the check screen. This
                                // screen stays underneath and closes on a successful LoginEvent.
                                if (response != null && response.isSuccess()) {
                                    Intent intent = new Intent(SMSCodeReqActivity.this,
                                            SMSCodeCheckActivity.class);
                                    intent.putExtra("intent_extra_key_phone", phone);
                                    intent.putExtra("intent_extra_type", TYPE_REGISTER);
                                    startActivity(intent);
                                } else {
                                    // A null response is reported as -1, which showErrorDialog
                                    // turns into the general error text.
                                    if (response != null) {
                                        showErrorDialog(response.errno);
                                    } else {
                                        showErrorDialog(-1);
                                    }
                                }
                            }
                        });
                    } else {
                        // Reset mode uses the same handling against the reset-code endpoint and
                        // passes TYPE_RESET on.
                        AccountManager.getInstance().requestResetCode(phone, new LegacyCallback() {
                            @Override
                            public void onCallback(Object obj) {
                                LspResponse<Object> response = (LspResponse<Object>) obj;
                                handleResponse(response);
                            }

                            public void handleResponse(LspResponse<Object> response) {
                                hideLoading();
                                submitting = false;
                                if (response != null && response.isSuccess()) {
                                    Intent intent = new Intent(SMSCodeReqActivity.this,
                                            SMSCodeCheckActivity.class);
                                    intent.putExtra("intent_extra_key_phone", phone);
                                    intent.putExtra("intent_extra_type", TYPE_RESET);
                                    startActivity(intent);
                                } else {
                                    if (response != null) {
                                        showErrorDialog(response.errno);
                                    } else {
                                        showErrorDialog(-1);
                                    }
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Enables the request button from nine characters on: 8 characters keep it disabled and 9
     * enable it. No other format check happens here.
     */
    private void updateTimerState() {
        if (phoneEditText.getText().length() > 8) {
            timerView.setEnabled(true);
        } else {
            timerView.setEnabled(false);
        }
    }

    /**
     * 接收登录事件，隐藏加载并按需关闭页面
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        // 隐藏加载页面
        hideLoading();
        // 检查是否需要关闭页面的
        if (event.isSuccess()) {
            finish();
        }
    }

    /**
     * Receives a chosen country. It is serialized into the country_info preference and set as the
     * current country in AccountManager, then the label is rebuilt in the nickname(avatar) format.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(AccountInfo event) {
        if (event != null) {
            String str = SerializeUtil.serialize(event);
            LisponPrefs.putString("country_info", str);
            AccountManager.setCountry(event);
        }
        countryCode.setText(event.nickname + "(" + event.avatar + ")");
    }

    /**
     * Skips the dialog once the activity is destroyed or not resumed. Codes 2 and 3 give the phone
     * error text, -2 gives the no-network text, and every other code, including -1, gives the
     * general text.
     */
    private void showErrorDialog(int errno) {
        if (isDestroyed() || !resumed) return;
        // 根据错误码选择提示文案
        int message = R.string.account_normal_error;
        if (errno == 2 || errno == 3) {
            message = R.string.login_error_phone;
        } else if (errno == -2) {
            message = R.string.no_network;
        }
        final ConfirmDialog dialog = new ConfirmDialog(context, message, false);
        dialog.show();
        // Only a click on the view with id confirm dismisses the dialog.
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
