/*
 * Enumerates six call states as plain constants, with no fields or behavior attached.
 */
package com.alredor.lispon.ui.live.data;

public enum CallState {

    DISABLE,
    NORMAL,
    ENABLE,
    DAILING,
    CALLING,
    INCALL,

}
