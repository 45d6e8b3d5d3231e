package com.alredor.lispon.presenter;

import android.arch.lifecycle.LifecycleOwner;

/**
 * Represents a view that is a {@link LifecycleOwner}. Also satisfies
 * {@link BaseView}
 */
public interface LifecycleView<T> extends LifecycleOwner, BaseView {
}
