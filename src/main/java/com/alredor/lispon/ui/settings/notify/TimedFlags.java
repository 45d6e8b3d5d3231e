/*
 * Immutable pair of flags plus a millisecond time; the constructor takes the time first, ahead of
 * visible and pinned.
 */
package com.alredor.lispon.ui.settings.notify;

public class TimedFlags {
    public final boolean visible;
    public final boolean pinned;
    public final long timeMillis;

    public TimedFlags(long timeMillis, boolean visible, boolean pinned) {
        this.visible = visible;
        this.pinned = pinned;
        this.timeMillis = timeMillis;
    }

}
