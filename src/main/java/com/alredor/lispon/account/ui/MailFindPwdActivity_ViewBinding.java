/*
 * Binds the mail field, done button and nav header of MailFindPwdActivity, and routes taps on the
 * done button to onButtonClick through a DebouncingOnClickListener. The done view is both the
 * findDoneTv field and the click source, so it is found once and then cast. Unbind sets the fields
 * to null, detaches the listener, and throws if it is called again.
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

public class MailFindPwdActivity_ViewBinding implements Unbinder {
    private MailFindPwdActivity target;

    private View findDoneView;

    public MailFindPwdActivity_ViewBinding(final MailFindPwdActivity target, View source) {
        this.target = target;

        View view;
        target.mailAddrEt = Utils.findRequiredViewAsType(source, R.id.mail_addr, "field 'mailAddrEt'", ClearableEditText.class);
        // The description names both the field and the method, so a missing id reports both uses.
        view = Utils.findRequiredView(source, R.id.find_done, "field 'findDoneTv' and method 'onButtonClick'");
        // castView throws if the view found for find_done is not a TextView.
        target.findDoneTv = Utils.castView(view, R.id.find_done, "field 'findDoneTv'", TextView.class);
        // A separate reference is kept so unbind can remove the listener after findDoneTv is set
        // to null.
        findDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        target.navHeadView = Utils.findRequiredViewAsType(source, R.id.nav_head, "field 'navHeadView'", NavHeadView.class);
    }

    @Override
    public void unbind() {
        MailFindPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mailAddrEt = null;
        target.findDoneTv = null;
        target.navHeadView = null;

        // Removing the listener drops the view's reference to the activity held by the anonymous
        // class.
        findDoneView.setOnClickListener(null);
        findDoneView = null;
    }
}
