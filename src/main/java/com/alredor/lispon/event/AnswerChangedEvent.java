package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying the url of the new portrait.
 */
public class AnswerChangedEvent extends ToggleState {
    public String portrait;
}
