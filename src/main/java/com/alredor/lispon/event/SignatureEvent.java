/*
 * Toggle-state event carrying the new signature string, null until assigned.
 */
package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

public class SignatureEvent extends ToggleState {
    public String signature;
}
