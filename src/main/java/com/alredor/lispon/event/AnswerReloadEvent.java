package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event naming the answer to reload and its list position.
 */
public class AnswerReloadEvent extends ToggleState {
    public String answerId;
    public int position;
}
