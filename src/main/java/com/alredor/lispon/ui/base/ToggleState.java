/*
 * Holds a server outcome code and message and reads success only from a zero code; any other code,
 * negative ones included, is failure.
 */
package com.alredor.lispon.ui.base;

/**
 * Base of the EventBus events and results that report a server outcome: errno and errmsg as the
 * response carried them, errno 0 meaning success.
 */
public class ToggleState {
    /**
     * 1 until a sender sets it, so an event posted with default fields reads as failure.
     */
    public int errno = 1;
    public String errmsg;

    public boolean isSuccess() {
        return errno == 0;
    }
}
