/*
 * Fetches the page's view model from ViewModelProviders scoped to this fragment, then calls
 * initView; getViewModel returns null when getViewModelClass does.
 */
package com.alredor.lispon.ui.base;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.alredor.lispon.net.base.viewmodel.BaseViewModel;

/**
 * BindingFragment with the view model of getViewModelClass(), made in onCreate; initView runs
 * right after, before the view exists.
 */
public abstract class ViewModelFragment<VM extends BaseViewModel, B extends ViewDataBinding> extends BindingFragment<B> {
    private VM viewModel;

    /**
     * Null gives the page no view model.
     */
    public abstract Class<VM> getViewModelClass();

    public abstract void initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<VM> viewModelClass = getViewModelClass();
        if (viewModelClass != null) {
            // Scoped to the fragment, not its activity, so sibling fragments get separate
            // instances.
            viewModel = ViewModelProviders.of(this).get(viewModelClass);
        }
        // binding is still null here, since onCreateView runs only after onCreate returns.
        initView();
    }

    public VM getViewModel() {
        return viewModel;
    }
}
