package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying the new nickname.
 */
public class AnswerListChangedEvent extends ToggleState {
    public String userNick;
}
