/*
 * Pairs one user with one tag, and both start null.
 */
package com.alredor.lispon.ui.follow;

import com.alredor.lispon.datasource.model.Tag;
import com.alredor.lispon.datasource.model.User;

public class FollowUserTag {
    public User user;
    public Tag tag;
}
