/*
 * Wires the six clickable views of the login layout to AccountManagerActivity.onButtonClick and
 * keeps each view so that unbind can detach it again. Each view is looked up with
 * Utils.findRequiredView, whose description string names the bound method in the error raised when
 * the id is missing. Each one gets a DebouncingOnClickListener that forwards to the same handler,
 * which then tells the views apart by id. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.alredor.lispon.account.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.voice.live.lispon.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and that null is what marks the bindings as cleared.
     */
    private AccountManagerActivity target;

    /**
     * The view references are kept only so unbind can remove their listeners.
     */
    private View backView;

    private View fbLoginView;

    private View lineLoginView;

    private View phoneLoginView;

    private View mailLoginView;

    private View rule2View;

    public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
        this.target = target;

        View view;
        // Throws when R.id.back is absent from the layout, naming onButtonClick in the message.
        view = Utils.findRequiredView(source, R.id.back, "method 'onButtonClick'");
        backView = view;
        // The debouncing listener drops a click that follows another before the main thread resets
        // it, so a double tap reaches onButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        // This view gets the same shared handler as every other view here.
        view = Utils.findRequiredView(source, R.id.fb_login, "method 'onButtonClick'");
        fbLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_login, "method 'onButtonClick'");
        lineLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_login, "method 'onButtonClick'");
        phoneLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mail_login, "method 'onButtonClick'");
        mailLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rule2, "method 'onButtonClick'");
        rule2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountManagerActivity target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the listeners lets the views drop their references to the activity through the
        // anonymous classes.
        backView.setOnClickListener(null);
        backView = null;
        fbLoginView.setOnClickListener(null);
        fbLoginView = null;
        lineLoginView.setOnClickListener(null);
        lineLoginView = null;
        phoneLoginView.setOnClickListener(null);
        phoneLoginView = null;
        mailLoginView.setOnClickListener(null);
        mailLoginView = null;
        rule2View.setOnClickListener(null);
        rule2View = null;
    }
}
