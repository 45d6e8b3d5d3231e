/*
 * Toggle-state event carrying the new sex value as an int.
 */
package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

public class SexUpdatedEvent extends ToggleState {
    public int sex;
}
