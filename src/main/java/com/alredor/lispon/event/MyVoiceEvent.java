package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying a voice id and its int status.
 */
public class MyVoiceEvent extends ToggleState {

    public String voiceId;
    public int status;

}
