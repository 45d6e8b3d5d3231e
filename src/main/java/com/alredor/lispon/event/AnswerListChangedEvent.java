package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event naming the changed list by listId.
 */
public class AnswerListChangedEvent extends ToggleState {
    public String listId;
}
