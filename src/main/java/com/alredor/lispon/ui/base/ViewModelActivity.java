/*
 * Adds a view model to the bound activity: after super.onCreate has set viewBinding, it fetches
 * the view model from ViewModelProviders scoped to the activity and then calls initView, so
 * initView can use both.
 */
package com.alredor.lispon.ui.base;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.alredor.lispon.net.base.viewmodel.BaseViewModel;

/**
 * BindingActivity with the view model of getViewModelClass(); initView runs once both exist.
 */
public abstract class ViewModelActivity<VM extends BaseViewModel, B extends ViewDataBinding> extends BindingActivity<B> {
    private VM viewModel;

    /**
     * Null gives the screen no view model.
     */
    public abstract Class<VM> getViewModelClass();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<VM> viewModelClass = getViewModelClass();
        if (viewModelClass != null) {
            // The provider hands back the same instance after a configuration change, so state
            // kept in it outlives the recreated activity.
            viewModel = ViewModelProviders.of(this).get(viewModelClass);
        }
        initView();
    }

    public VM getViewModel() {
        return viewModel;
    }
}
