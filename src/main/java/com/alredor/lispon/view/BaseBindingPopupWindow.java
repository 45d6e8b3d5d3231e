/*
 * Popup window that binds whatever content view it is given, so the binding field follows each
 * non-null setContentView call; passing null leaves the earlier binding in place.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

public class BaseBindingPopupWindow<T extends ViewDataBinding> extends PopupWindow {


    public T binding;

    public BaseBindingPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        if (contentView != null) {
            binding = DataBindingUtil.bind(contentView);
        }
    }


}
