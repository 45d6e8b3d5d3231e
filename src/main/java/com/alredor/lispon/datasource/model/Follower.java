/*
 * Carries a list of user profiles with a relation id.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class Follower implements INoProGuard {
    public List<User> userProfiles;
    public int relationId;
}
