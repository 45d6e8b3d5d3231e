/*
 * Connects SMSCodeReqActivity's fields to views found by id in the source view and routes clicks
 * on five of them to onButtonClick through debouncing listeners. unbind reverses this: it clears
 * the activity's view fields and detaches those listeners. A second call to unbind throws
 * IllegalStateException, because target is already null.
 */
package com.alredor.lispon.account.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alredor.library.widget.ClearableEditText;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class SMSCodeReqActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, which checks it to detect a repeated call.
     */
    private SMSCodeReqActivity target;

    /**
     * These five clickable views are held only so unbind can remove their listeners.
     */
    private View gotoLoginView;
    private View rule1View;
    private View rule2View;
    private View validatePhoneDoneView;
    private View countryCodeView;

    public SMSCodeReqActivity_ViewBinding(final SMSCodeReqActivity target, View source) {
        this.target = target;
        View view;
        // A failed lookup reports this description, naming the field and the click method that
        // depend on the id.
        view = Utils.findRequiredView(source, R.id.validate_phone_done, "field 'timerView' and method 'onButtonClick'");
        target.timerView = Utils.castView(view, R.id.validate_phone_done, "field 'timerView'", TextView.class);
        validatePhoneDoneView = view;
        // Each listener captures the activity and forwards clicks to it, while the debouncing
        // drops clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.country_code, "field 'countryCode' and method 'onButtonClick'");
        target.countryCode = Utils.castView(view, R.id.country_code, "field 'countryCode'", TextView.class);
        countryCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rule1, "field 'userRuleView1' and method 'onButtonClick'");
        target.userRuleView1 = Utils.castView(view, R.id.rule1, "field 'userRuleView1'", TextView.class);
        rule1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rule2, "field 'userRuleView2' and method 'onButtonClick'");
        target.userRuleView2 = Utils.castView(view, R.id.rule2, "field 'userRuleView2'", TextView.class);
        rule2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.goto_login, "field 'findPwdView' and method 'onButtonClick'");
        target.findPwdView = Utils.castView(view, R.id.goto_login, "field 'findPwdView'", TextView.class);
        gotoLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        // The header and the phone field are bound only as fields, with no click handling.
        // findRequiredViewAsType finds and type-checks each one in a single step.
        target.navHeadView = Utils.findRequiredViewAsType(source, R.id.nav_head, "field 'navHeadView'", NavHeadView.class);
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneEditText'", ClearableEditText.class);
    }

    @Override
    public void unbind() {
        // The activity is copied into a local before the field is cleared, so the fields below can
        // still be nulled.
        SMSCodeReqActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the view fields drops the activity's references to the view tree.
        target.timerView = null;
        target.countryCode = null;
        target.userRuleView1 = null;
        target.userRuleView2 = null;
        target.findPwdView = null;
        target.navHeadView = null;
        target.phoneEditText = null;

        // Each listener is detached before its reference is dropped, because every listener holds
        // the activity as its target.
        validatePhoneDoneView.setOnClickListener(null);
        validatePhoneDoneView = null;
        countryCodeView.setOnClickListener(null);
        countryCodeView = null;
        rule1View.setOnClickListener(null);
        rule1View = null;
        rule2View.setOnClickListener(null);
        rule2View = null;
        gotoLoginView.setOnClickListener(null);
        gotoLoginView = null;
    }
}
