package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying a single int state, 0 by default.
 */
public class ActiveEvent extends ToggleState {
    public int state;

}
