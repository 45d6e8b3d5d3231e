package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event naming the answer, by String id, to refresh.
 */
public class AnswerRefreshEvent extends ToggleState {
    public String answerId;
}
