package com.alredor.lispon.net.base.viewmodel;

import android.arch.lifecycle.ViewModel;

/**
 * ViewModel base that adds no state or behavior of its own.
 */
public class BaseViewModel extends ViewModel {

    public BaseViewModel() {

    }
}
