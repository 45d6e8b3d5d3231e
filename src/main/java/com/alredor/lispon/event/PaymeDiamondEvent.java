package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying the diamond and coin prices as ints.
 */
public class PaymeDiamondEvent extends ToggleState {
    public int diamond;
    public int coin;
}
