/*
 * Identifies one blocked user by id, category, nickname and portrait.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

/**
 * user block bean
 */
public class BlockUser implements INoProGuard {
    public long id;
    public int category;
    public String userNick;
    public String portrait;

    /**
     * Leaves every field at its default, creating an empty instance to fill in later.
     */
    public BlockUser() {

    }

    public BlockUser(long id, int category, String userNick, String portrait) {
        this.id = id;
        this.category = category;
        this.userNick = userNick;
        this.portrait = portrait;
    }
}
