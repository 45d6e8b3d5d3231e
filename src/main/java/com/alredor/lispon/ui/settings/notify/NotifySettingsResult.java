/*
 * Toggle state that carries a ZbNotifySettings object.
 */
package com.alredor.lispon.ui.settings.notify;

import com.alredor.lispon.datasource.model.settings.ZbNotifySettings;
import com.alredor.lispon.ui.base.ToggleState;

public class NotifySettingsResult extends ToggleState {
    public ZbNotifySettings settings;
}
