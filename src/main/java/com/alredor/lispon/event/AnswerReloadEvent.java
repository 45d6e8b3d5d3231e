package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying the uploaded voice and its length.
 */
public class AnswerReloadEvent extends ToggleState {
    public String voice;
    public int voiceLength;
}
