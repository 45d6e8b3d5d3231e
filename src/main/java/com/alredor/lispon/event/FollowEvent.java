/*
 * Toggle-state event pairing a user id with that user's followed flag, both set at construction.
 */
package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

public class FollowEvent extends ToggleState {

    public boolean followed;
    public long userId;

    public FollowEvent(boolean follow, long userId) {
        this.followed = follow;
        this.userId = userId;
    }

}
