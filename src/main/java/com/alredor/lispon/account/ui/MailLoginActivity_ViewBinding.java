/*
 * Connects MailLoginActivity's annotated fields and its click handler to views found under a
 * source view, and undoes this in unbind. Each of the four clickable views is looked up, cast to
 * TextView and stored both in the activity and in a local field. Each then gets a
 * DebouncingOnClickListener that forwards to onButtonClick, so one handler serves every button and
 * switches on the view id. The remaining three views are only looked up and assigned. The local
 * View references exist so unbind can detach the listeners after the activity's fields are nulled.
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

public class MailLoginActivity_ViewBinding implements Unbinder {
    private MailLoginActivity target;

    private View viewLogin;

    private View viewRule1;

    private View viewRule2;

    private View viewFindPwd;

    public MailLoginActivity_ViewBinding(final MailLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout. The description names both the field and the method that depend on it.
        view = Utils.findRequiredView(source, R.id.login, "field 'longView' and method 'onButtonClick'");
        target.longView = Utils.castView(view, R.id.login, "field 'longView'", TextView.class);
        viewLogin = view;
        // The debouncing listener lets one click through and drops clicks that arrive before it
        // re-arms on the next main-loop pass. A fast double tap therefore reaches onButtonClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rule1, "field 'userRuleView1' and method 'onButtonClick'");
        target.userRuleView1 = Utils.castView(view, R.id.rule1, "field 'userRuleView1'", TextView.class);
        viewRule1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rule2, "field 'userRuleView2' and method 'onButtonClick'");
        target.userRuleView2 = Utils.castView(view, R.id.rule2, "field 'userRuleView2'", TextView.class);
        viewRule2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.find_pwd, "field 'findPwdView' and method 'onButtonClick'");
        target.findPwdView = Utils.castView(view, R.id.find_pwd, "field 'findPwdView'", TextView.class);
        viewFindPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        // These views have no click binding, so no View reference is kept for unbind.
        target.phoneET = Utils.findRequiredViewAsType(source, R.id.mail_num, "field 'phoneET'", ClearableEditText.class);
        target.passwordET = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordET'", ClearableEditText.class);
        target.navHeadView = Utils.findRequiredViewAsType(source, R.id.nav_head, "field 'navHeadView'", NavHeadView.class);
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of running again. The
        // activity's view fields are then nulled and each click listener is removed, so the views
        // no longer point back at the activity.
        MailLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.longView = null;
        target.userRuleView1 = null;
        target.userRuleView2 = null;
        target.findPwdView = null;
        target.phoneET = null;
        target.passwordET = null;
        target.navHeadView = null;

        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewRule1.setOnClickListener(null);
        viewRule1 = null;
        viewRule2.setOnClickListener(null);
        viewRule2 = null;
        viewFindPwd.setOnClickListener(null);
        viewFindPwd = null;
    }
}
