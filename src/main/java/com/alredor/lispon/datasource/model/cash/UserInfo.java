/*
 * Personal identity record with contact details, real name, postal code, identity photo, birthday
 * and guardian fields, plus creation and update times.
 */
package com.alredor.lispon.datasource.model.cash;

import com.alredor.library.utils.INoProGuard;

public class UserInfo implements INoProGuard {
    /**
     * id is an int record id, separate from the long userId below.
     */
    public int id;
    // user id
    public long userId;
    // phoneNumber
    public String phoneNumber;
    public String address;
    public String email;
    public String identityPhoto;
    public String userNick;
    public String userRealName;
    public String postalCode;

    /**
     * Stored as a long, like createTime and updateTime, not as a formatted date string.
     */
    public long birthday;
    // guardian
    public String guardianRealName;
    public String guardianEmail;

    public long createTime;
    public long updateTime;
}
