/*
 * Toggle-state event that carries one url string, null until assigned.
 */
package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

public class BgImgUpdatedEvent extends ToggleState {
    public String url;
}
