/*
 * Wires MailRegActivity's submit view to onButtonClick through a DebouncingOnClickListener. It
 * also assigns the three input fields and the header from the source view, and unbind reverses all
 * of this. Only the submit view is kept in a field, because it is the only one whose listener must
 * be removed later.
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

public class MailRegActivity_ViewBinding implements Unbinder {
    private MailRegActivity target;

    private View viewRegDone;

    public MailRegActivity_ViewBinding(final MailRegActivity target, View source) {
        this.target = target;

        View view;
        // A missing id fails here with a description naming the field and the method that need it.
        view = Utils.findRequiredView(source, R.id.reg_done, "field 'mRegistView' and method 'onButtonClick'");
        target.mRegistView = Utils.castView(view, R.id.reg_done, "field 'mRegistView'", TextView.class);
        viewRegDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEditText'", ClearableEditText.class);
        target.mailNum = Utils.findRequiredViewAsType(source, R.id.mail_num, "field 'mailNum'", ClearableEditText.class);
        target.passwordText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordText'", ClearableEditText.class);
        target.navHeadView = Utils.findRequiredViewAsType(source, R.id.nav_head, "field 'navHeadView'", NavHeadView.class);
    }

    @Override
    public void unbind() {
        MailRegActivity target = this.target;
        // A second call throws because the first call cleared target; after that the activity's
        // view fields are nulled and the submit listener is removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRegistView = null;
        target.nameEditText = null;
        target.mailNum = null;
        target.passwordText = null;
        target.navHeadView = null;

        viewRegDone.setOnClickListener(null);
        viewRegDone = null;
    }
}
