/*
 * Minimal user identity: portrait, numeric id and nickname, as public fields.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

/**
 * 关注的va
 *
 */

public class SimpleUserInfo implements INoProGuard {
    public String portrait;
    public long id;
    public String userNick;
}
