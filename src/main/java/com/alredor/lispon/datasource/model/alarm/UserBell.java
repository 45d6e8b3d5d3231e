/*
 * Smaller bell record with only an id, the user's nick and portrait, and the bell, cover and title
 * strings.
 */
package com.alredor.lispon.datasource.model.alarm;

import com.alredor.library.utils.INoProGuard;

public class UserBell implements INoProGuard {

    public int id;
    public String userNick;
    public String userPortrait;
    public String bell;
    public String cover;
    public String title;


}
