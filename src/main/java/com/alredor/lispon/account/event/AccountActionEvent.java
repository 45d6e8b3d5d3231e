package com.alredor.lispon.account.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event telling how an account action ended.
 */
public class AccountActionEvent extends ToggleState {
}
