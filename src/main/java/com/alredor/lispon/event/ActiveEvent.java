package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying the new active flag (1 on, 0 off), 0 by default.
 */
public class ActiveEvent extends ToggleState {
    public int isActive;

}
