package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying answerId, count, amount and price as plain ints, all 0 by default.
 */
public class VoiceRewardEvent extends ToggleState{
    public int amount;
    public int answerId;
    public int count;
    public int price;
}
