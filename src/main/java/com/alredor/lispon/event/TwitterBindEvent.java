package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying the token from binding a Twitter account.
 */
public class TwitterBindEvent extends ToggleState {
    public String token;

}
