/*
 * Builds a dialog whose content view is inflated from a layout the subclass supplies, bound with
 * data binding, and then sized through its window. onCreate inflates the layout from
 * getLayoutResId, sets it as content, stores the binding, calls onViewBound, and only then applies
 * getDialogWidth and getDialogHeight to the window's layout params. The binding field stays null
 * until onCreate has run.
 */
package com.alredor.lispon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import com.alredor.library.utils.AppUtils;
import com.voice.live.lispon.R;

public abstract class BaseBindingDialog<T extends ViewDataBinding> extends Dialog {

    protected T binding;

    public BaseBindingDialog(Context context) {
        super(context, R.style.BasicDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        setContentView(view);
        // Binding runs after setContentView, so onViewBound always sees a non-null binding for the
        // view the dialog shows.
        binding = DataBindingUtil.bind(view);
        onViewBound();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // A value of 0 or less keeps the styled size. Height defaults to 0 and width to the
            // full screen width, so the dialog spans the screen unless a subclass overrides these.
            if (getDialogHeight() > 0) {
                params.height = getDialogHeight();
            }

            if (getDialogWidth() > 0) {
                params.width = getDialogWidth();
            }
            window.setAttributes(params);
        }
    }

    public int getDialogHeight() {
        return 0;
    }

    public int getDialogWidth() {
        return AppUtils.getScreenWidth();
    }

    public void onViewBound() {

    }

    public abstract int getLayoutResId();

}
