/*
 * Assigns a payment presenter straight into a settings fragment's presenter field.
 */
package com.alredor.lispon.ui.settings;

import com.alredor.lispon.presenter.PaymentPresenter;

public final class FieldSetter {

    public static void set(SettingFragment fragment, PaymentPresenter presenter) {
        fragment.presenter = presenter;

    }
}
