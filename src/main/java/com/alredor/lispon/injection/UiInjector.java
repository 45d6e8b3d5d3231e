/*
 * Interface through which four UI classes receive their PaymentPresenter. UiComponent implements
 * each overload by setting one shared presenter.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.live.fragment.FragmentGiftDialog;
import com.alredor.lispon.ui.money.MoneyMainUI;
import com.alredor.lispon.ui.settings.SettingFragment;

public interface UiInjector {
    void inject(SettingFragment settingFragment);

    void inject(MoneyMainUI moneyMainUI);

    void inject(ListenPayDialog listenPayDialog);

    void inject(FragmentGiftDialog fragmentGiftDialog);

}
