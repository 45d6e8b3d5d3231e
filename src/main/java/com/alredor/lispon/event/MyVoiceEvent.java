package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying the profile voice and its int length.
 */
public class MyVoiceEvent extends ToggleState {

    public String voice;
    public int voiceLength;

}
