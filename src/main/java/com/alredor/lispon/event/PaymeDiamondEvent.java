package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

/**
 * Toggle-state event carrying diamond and amount as ints.
 */
public class PaymeDiamondEvent extends ToggleState {
    public int diamond;
    public int amount;
}
