package com.alredor.lispon.ui.comment.event;

import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.ui.base.ToggleState;

/**
 * Profile fetch result for userId; an errno of 0 with a user present starts the comment load.
 */
public class UserInfoEvent extends ToggleState {
    public long userId;
    public User user;
}
