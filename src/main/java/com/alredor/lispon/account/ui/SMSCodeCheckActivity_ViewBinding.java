/*
 * Binds SMSCodeCheckActivity's fields to views found by id in the source view. The ButterKnife
 * Utils lookups fail if a required view is missing or has the wrong type. The done and resend
 * views also get debouncing click listeners that forward to onButtonClick, and their references
 * are kept in fields.
 */
package com.alredor.lispon.account.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alredor.library.widget.ClearableEditText;
import com.alredor.library.widget.CountDownTimerView;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class SMSCodeCheckActivity_ViewBinding implements Unbinder {
    private SMSCodeCheckActivity target;

    private View checkSmsCodeDoneView;
    private View resendSmsCodeView;

    public SMSCodeCheckActivity_ViewBinding(final SMSCodeCheckActivity target, View source) {
        this.target = target;

        View view;
        // The description string is what the lookup reports when the view is absent. It names both
        // the field and the click method that depend on this id.
        view = Utils.findRequiredView(source, R.id.check_sms_code_done, "field 'checkSmsCode' and method 'onButtonClick'");
        target.checkSmsCode = Utils.castView(view, R.id.check_sms_code_done, "field 'checkSmsCode'", TextView.class);
        checkSmsCodeDoneView = view;
        // The debouncing listener drops clicks that arrive in quick succession, and only the
        // accepted one reaches onButtonClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        target.phoneNumTv = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNumTv'", TextView.class);
        target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.sms_code, "field 'smsCodeEt'", ClearableEditText.class);
        target.navHeadView = Utils.findRequiredViewAsType(source, R.id.nav_head, "field 'navHeadView'", NavHeadView.class);
        view = Utils.findRequiredView(source, R.id.resend_sms_code, "field 'countDownTimerView' and method 'onButtonClick'");
        target.countDownTimerView = Utils.castView(view, R.id.resend_sms_code, "field 'countDownTimerView'", CountDownTimerView.class);
        resendSmsCodeView = view;
        // A click on the resend view takes the same route, and onButtonClick then sets
        // resendRequested before restarting the countdown.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
