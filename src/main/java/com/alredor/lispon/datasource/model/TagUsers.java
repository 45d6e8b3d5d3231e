/*
 * Pairs one Tag with the list of users filed under it.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

/**
 * @ 标签，以及该标签下的用户
 *
 */


public class TagUsers implements INoProGuard {
    public Tag tag;
    public List<User> users;

}
