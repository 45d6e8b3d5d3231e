/*
 * Immutable holder for a single on/off value that is fixed at construction.
 */
package com.alredor.lispon.ui.settings.notify;

public class FlagHolder {

    public final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
