/*
 * Base for dialogs that sit at the bottom of the screen: onCreate inflates the subclass layout
 * from getLayoutId, binds it with data binding into binding, calls the onBindView hook, and then
 * pins the window to the bottom at full screen width.
 */
package com.alredor.lispon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alredor.library.utils.AppUtils;
import com.voice.live.lispon.R;

public abstract class BaseBottomDialog<T extends android.databinding.ViewDataBinding> extends Dialog {
    protected T binding;

    public BaseBottomDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);

        setContentView(view);
        // binding is set only here, so subclasses can use it from onBindView onward but not in
        // their constructors.
        binding = android.databinding.DataBindingUtil.bind(view);
        onBindView();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();

            attributes.width = AppUtils.getScreenWidth();
            // A zero or negative value keeps the window's existing height.
            if (getDialogHeight() > 0) {
                attributes.height = getDialogHeight();
            }
            window.setAttributes(attributes);
        }
    }

    public abstract int getLayoutId();

    public void onBindView() {
    }

    public int getDialogHeight() {
        return 0;
    }
}
