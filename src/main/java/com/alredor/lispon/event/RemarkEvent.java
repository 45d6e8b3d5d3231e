/*
 * Toggle-state event carrying a single remark string, null until assigned.
 */
package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

public class RemarkEvent extends ToggleState {
    public String remark;
}
