/*
 * Event carrying one immutable long id, built on ToggleState.
 */
package com.alredor.lispon.ui.live.b;

import com.alredor.lispon.ui.base.ToggleState;

public class IdEvent extends ToggleState {
    public final long id;

    public IdEvent(long uid) {
        this.id = uid;
    }
}
