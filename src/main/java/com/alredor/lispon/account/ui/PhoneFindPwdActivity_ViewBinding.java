/*
 * Binds PhoneFindPwdActivity's submit view, both password fields and the header from the source
 * view. Submit clicks are routed through a DebouncingOnClickListener to onButtonClick. unbind
 * nulls those fields and removes the listener, and viewFindDone is kept only so that listener can
 * be detached.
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

public class PhoneFindPwdActivity_ViewBinding implements Unbinder {
    private PhoneFindPwdActivity target;

    private View viewFindDone;

    public PhoneFindPwdActivity_ViewBinding(final PhoneFindPwdActivity target, View source) {
        this.target = target;

        View view;
        // Fails with this description if find_done is absent from the layout.
        view = Utils.findRequiredView(source, R.id.find_done, "field 'longView' and method 'onButtonClick'");
        target.longView = Utils.castView(view, R.id.find_done, "field 'longView'", TextView.class);
        viewFindDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        target.passwordText1 = Utils.findRequiredViewAsType(source, R.id.password1, "field 'passwordText1'", ClearableEditText.class);
        target.passwordText2 = Utils.findRequiredViewAsType(source, R.id.password2, "field 'passwordText2'", ClearableEditText.class);
        target.navHeadView = Utils.findRequiredViewAsType(source, R.id.nav_head, "field 'navHeadView'", NavHeadView.class);
    }

    @Override
    public void unbind() {
        PhoneFindPwdActivity target = this.target;
        // A second call throws because target is already null; otherwise the fields are cleared
        // before the listener is removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.longView = null;
        target.passwordText1 = null;
        target.passwordText2 = null;
        target.navHeadView = null;

        viewFindDone.setOnClickListener(null);
        viewFindDone = null;
    }
}
