/*
 * Lets a presenter drive the follower notification screen: switching its loading view and handing
 * over user pages.
 */
package com.alredor.lispon.ui.settings.msg;

import com.alredor.lispon.datasource.model.settings.UserProfile;
import com.alredor.lispon.presenter.BaseView;

import java.util.List;

public interface NotifyZbSettingsView extends BaseView {
  void showLoading(boolean loading);

  void showUserList(int operate, List<UserProfile> profiles);
}
