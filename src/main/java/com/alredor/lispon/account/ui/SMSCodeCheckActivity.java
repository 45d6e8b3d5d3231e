/*
 * Second step of the SMS flow. It takes a phone number and a mode (register or reset) from the
 * launching intent, lets the user type the received code, and verifies that code through
 * AccountManager. On success, the reauth token from the response is passed with the phone to
 * PhoneRegisterActivity or PhoneFindPwdActivity, depending on the mode. A CountDownTimerView
 * drives resending. Its send callback requests a new code only when resendRequested was set by a
 * click, so the trigger fired from onCreate, while the flag is still false, sends nothing. The
 * submitting flag blocks overlapping verify requests, and a successful LoginEvent from the
 * EventBus closes the screen.
 */
package com.alredor.lispon.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.ClearableEditText;
import com.alredor.library.widget.CountDownTimerView;
import com.alredor.lispon.LisponApp;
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

public class SMSCodeCheckActivity extends BaseActivity {

    @BindView(R.id.nav_head)
    NavHeadView navHeadView;
    @BindView(R.id.check_sms_code_done)
    TextView checkSmsCode;
    @BindView(R.id.resend_sms_code)
    CountDownTimerView countDownTimerView;
    @BindView(R.id.sms_code)
    ClearableEditText smsCodeEt;

    @BindView(R.id.phone_num)
    TextView phoneNumTv;

    /**
     * True from a tap on the done button until its verify callback runs. While it is set, further
     * taps are ignored, so only one verify request is in flight at a time.
     */
    private boolean submitting;
    /**
     * Phone number from the intent. An empty or missing value makes onCreate close the screen,
     * since every request below needs it.
     */
    private String phone;
    /**
     * Mode from the intent, defaulting to SMSCodeReqActivity.TYPE_REGISTER. Any value other than
     * TYPE_REGISTER takes the reset branches for both resend and verify.
     */
    private int type;
    /**
     * Set only by a click on the resend view and cleared in the send callback, so one request goes
     * out for each user click.
     */
    private boolean resendRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_code_check);
        ButterKnife.bind(this);
        // Both extras are written under these keys by SMSCodeReqActivity. A missing type falls
        // back to register.
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("intent_extra_key_phone");
            type = getIntent().getIntExtra("intent_extra_type",
                    SMSCodeReqActivity.TYPE_REGISTER);
        }
        if (TextUtils.isEmpty(phone)) {
            finish();
        }
        // Listeners are attached first, so the countdown started just below already has its tick,
        // finish and send handlers.
        setupListeners();
        // 模拟点击倒计时按钮
        countDownTimerView.performOnClick();
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering mirrors the register call in onCreate. Without it, EventBus would keep a
        // reference to the destroyed activity and keep delivering LoginEvents to it.
        super.onDestroy();
        // 解注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called once from onCreate. It wires the countdown, the back button and the code field, then
     * fills in the phone label and a title that depends on the mode.
     */
    private void setupListeners() {
        countDownTimerView.setOnSendCheckCodeListener(new CountDownTimerView.OnSendCheckCodeListener() {
            @Override
            public void onSendCheckCode() {
                // The network check comes first. With no connection it shows the -2 dialog and
                // leaves resendRequested unchanged.
                if (!AppUtils.isNetworkConnected(context)) {
                    showErrorDialog(-2);
                } else if (resendRequested) {
                    // The flag is cleared before the request goes out, so a later send callback
                    // that no click preceded does nothing.
                    resendRequested = false;
                    if (type == SMSCodeReqActivity.TYPE_REGISTER) {
                        AccountManager.getInstance().requestRegCode(phone, new LegacyCallback() {
                            @Override
                            public void onCallback(Object obj) {
                                // The callback delivers an untyped object, which is cast to the
                                // response type before handling.
                                LspResponse<Object> response = (LspResponse<Object>) obj;
                                handleResponse(response);
                            }

                            public void handleResponse(LspResponse<Object> response) {
                                // A successful resend only shows a toast. No field of this screen
                                // changes, whatever the result.
                                if (response != null && response.isSuccess()) {
                                    Toast.makeText(LisponApp.getInstance().getApplicationContext(),
                                            getResources().getString(R.string.sms_code_ok),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    // A null response is reported as -1. That matches none of the
                                    // codes in showErrorDialog, so the general account error text
                                    // is shown.
                                    if (response != null) {
                                        showErrorDialog(response.errno);
                                    } else {
                                        showErrorDialog(-1);
                                    }
                                }
                            }
                        });
                    } else {
                        // Reset mode uses the same handling as the register branch above, but
                        // against the reset-code endpoint.
                        AccountManager.getInstance().requestResetCode(phone, new LegacyCallback() {
                            @Override
                            public void onCallback(Object obj) {
                                LspResponse<Object> response = (LspResponse<Object>) obj;
                                handleResponse(response);
                            }

                            public void handleResponse(LspResponse<Object> response) {
                                if (response != null && response.isSuccess()) {
                                    Toast.makeText(LisponApp.getInstance().getApplicationContext(),
                                            getResources().getString(R.string.sms_code_ok),
                                            Toast.LENGTH_LONG).show();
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
            }
        });
        countDownTimerView.setOnFinishListener(new CountDownTimerView.OnFinishListener() {
            @Override
            public void onFinish() {
                // When the countdown ends, the label turns green and shows the get-code prompt
                // again.
                countDownTimerView.setTextColor(getResources().getColor(R.color.text_green_color));
                countDownTimerView.setText(getResources().getString(R.string.get_sms_code));
            }
        });
        countDownTimerView.setOnCountDownListener(new CountDownTimerView.OnCountDownListener() {
            @Override
            public void onCountDown(String leaveTime) {
                // Each tick greys the label and inserts leaveTime into the resend_sms_leave_time
                // format string through String.format.
                countDownTimerView.setTextColor(getResources().getColor(R.color.text_gray_color));
                String format = getResources()
                        .getString(R.string.resend_sms_leave_time);
                String text = String.format(format, leaveTime);
                countDownTimerView.setText(text);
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
        // Every text change re-runs the length rule in updateSubmitState, which enables or
        // disables the done button.
        smsCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        phoneNumTv.setText(phone);
        // The title follows the same mode rule: register mode shows the register title, and every
        // other type shows the reset-password title.
        if (type == SMSCodeReqActivity.TYPE_REGISTER) {
            navHeadView.setTitle(getResources().getString(R.string.register));
        } else {
            navHeadView.setTitle(getResources().getString(R.string.reset_password));
        }
    }

    /**
     * Handles both bound views. The binding class routes their clicks here through debouncing
     * listeners.
     */
    @OnClick({R.id.check_sms_code_done, R.id.resend_sms_code})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.resend_sms_code:
                // The flag is set before performOnClick, so a send callback raised during this
                // start requests a new code.
                resendRequested = true;
                countDownTimerView.performOnClick();
                break;
            case R.id.check_sms_code_done:
                if (!AppUtils.isNetworkConnected(context)) {
                    showErrorDialog(-2);
                } else if (!submitting) {
                    // Set before the request and cleared in the callback together with
                    // hideLoading.
                    submitting = true;
                    showLoading();
                    // Read at tap time. The done button is enabled only with more than three
                    // characters, as set in updateSubmitState.
                    final String code = smsCodeEt.getText().toString();
                    if (type == SMSCodeReqActivity.TYPE_REGISTER) {
                        AccountManager.getInstance().verifyRegCode(phone, code, new LegacyCallback() {
                            @Override
                            public void onCallback(Object obj) {
                                LspResponse<Object> response = (LspResponse<Object>) obj;
                                handleResponse(response);
                            }

                            public void handleResponse(LspResponse<Object> response) {
                                // Loading and the flag are reset before any branching, so every
                                // outcome, including errors, allows the next submit.
                                hideLoading();
                                submitting = false;
                                if (response != null && response.isSuccess()) {
                                    // The reauth token is the response data turned into text. An
                                    // empty token on a success response still ends in the error
                                    // dialog, using the response errno.
                                    String reauthToken = response.data.toString();
                                    if (!TextUtils.isEmpty(reauthToken)) {
                                        // The phone and the token travel on to the registration
                                        // screen. This screen is not finished here and closes only
                                        // on a successful LoginEvent.
                                        Intent intent = new Intent(SMSCodeCheckActivity.this,
                                                PhoneRegisterActivity.class);
                                        intent.putExtra("intent_extra_key_phone",
                                                phone);
                                        intent.putExtra("intent_extra_key_reauth",
                                                reauthToken);
                                        startActivity(intent);
                                    } else {
                                        showErrorDialog(response.errno);
                                    }
                                } else {
                                    if (response != null) {
                                        showErrorDialog(response.errno);
                                    } else {
                                        showErrorDialog(-1);
                                    }
                                }
                            }
                        });
                    } else {
                        // Reset mode verifies against the reset endpoint. On success it opens
                        // PhoneFindPwdActivity with the same two extras.
                        AccountManager.getInstance().verifyResetCode(phone, code, new LegacyCallback() {
                            @Override
                            public void onCallback(Object obj) {
                                LspResponse<Object> response = (LspResponse<Object>) obj;
                                handleResponse(response);
                            }

                            public void handleResponse(LspResponse<Object> response) {
                                hideLoading();
                                submitting = false;
                                if (response != null && response.isSuccess()) {
                                    String reauthToken = response.data.toString();
                                    if (!TextUtils.isEmpty(reauthToken)) {
                                        Intent intent = new Intent(SMSCodeCheckActivity.this,
                                                PhoneFindPwdActivity.class);
                                        intent.putExtra("intent_extra_key_phone", phone);
                                        intent.putExtra("intent_extra_key_reauth",
                                                reauthToken);
                                        startActivity(intent);
                                    } else {
                                        showErrorDialog(response.errno);
                                    }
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
     * Enables the done button once the code has at least four characters: 3 characters keep it
     * disabled and 4 enable it. No upper limit or digit check happens here.
     */
    private void updateSubmitState() {
        if (smsCodeEt.getText().length() > 3) {
            checkSmsCode.setEnabled(true);
        } else {
            checkSmsCode.setEnabled(false);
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
            // Only a successful login closes this screen. A failed one just removes the loading
            // view.
            finish();
        }
    }

    /**
     * Maps an error code to a message and shows it in a confirm dialog.
     */
    private void showErrorDialog(int errno) {
        // Returns without a dialog once the activity is destroyed or not resumed, so callbacks
        // that arrive late open nothing on a hidden screen.
        if (isDestroyed() || !resumed) return;
        // 根据错误码选择提示文案
        int message = R.string.account_normal_error;
        // Codes 2 and 3 choose the phone error text; 14, 16 and 17 choose the SMS code error text;
        // -2 chooses the no-network text. Any other code, for example -1, keeps the general
        // account error text.
        if (errno == 2 || errno == 3) {
            message = R.string.login_error_phone;
        } else if (errno == 14
                || errno == 16
                || errno == 17) {
            message = R.string.reg_sms_error;
        } else if (errno == -2) {
            message = R.string.no_network;
        }
        final ConfirmDialog dialog = new ConfirmDialog(context, message, false);
        dialog.show();
        // The listener is set after show. Only a click on the view with id confirm dismisses the
        // dialog.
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
