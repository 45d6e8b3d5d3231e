package com.alredor.lispon.ui.settings.recorder;

/**
 * Limits of recorded voices.
 */
public class RecorderConfig {
    /**
     * A voice must be longer than this, in milliseconds, to be published.
     */
    public static final int minDuration = 1000;
}
