package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying amount, remain, total and type as plain ints, all 0 by default.
 */
public class VoiceRewardEvent extends ToggleState{
    public int amount;
    public int remain;
    public int total;
    public int type;
}
