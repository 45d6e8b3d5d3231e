/*
 * Event asking MessageCenter to set (enabled) or clear the bits in flags from its mask.
 */
package com.alredor.lispon.ui;

import com.alredor.lispon.ui.base.ToggleState;

public class MessageEvent extends ToggleState {
    public final boolean enabled;
    public final long flags;

    public MessageEvent(boolean enabled, int flags) {
        this.enabled = enabled;
        this.flags = flags;
    }
}
