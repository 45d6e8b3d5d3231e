package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying the new profile introduction.
 */
public class AnswerRefreshEvent extends ToggleState {
    public String introduction;
}
