package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event whose authingVA field carries the new boolean setting.
 */
public class AuthVaEvent extends ToggleState {
    public boolean authingVA;
}
