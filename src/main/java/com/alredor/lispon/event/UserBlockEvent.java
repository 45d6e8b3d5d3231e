/*
 * Immutable event reporting whether a user is now blocked, together with that BlockUser record.
 */
package com.alredor.lispon.event;

import com.alredor.lispon.datasource.model.BlockUser;

public class UserBlockEvent {
    public final boolean blocked;
    public final BlockUser user;

    public UserBlockEvent(boolean blocked, BlockUser user) {
        this.blocked = blocked;
        this.user = user;
    }
}
