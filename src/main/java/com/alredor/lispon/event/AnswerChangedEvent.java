package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event naming the changed answer by String id.
 */
public class AnswerChangedEvent extends ToggleState {
    public String answerId;
}
