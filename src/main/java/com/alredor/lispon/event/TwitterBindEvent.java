package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying the Twitter webpage after binding; empty after unbinding.
 */
public class TwitterBindEvent extends ToggleState {
    public String webpage;

}
