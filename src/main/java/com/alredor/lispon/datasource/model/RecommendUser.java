/*
 * Holds a batch of user profiles together with the sequence number sent alongside them.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class RecommendUser implements INoProGuard {
    public long sequence;
    public List<User> userProfiles;

    public RecommendUser() {

    }
}
