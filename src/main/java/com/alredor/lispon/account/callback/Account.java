/*
 * Holds a signed-in user's profile as a Serializable object. Gson maps portrait, bduss, uid and
 * user_name through SerializedName, while accountType and userCenter have no annotation.
 * accountType starts at 1.
 */
package com.alredor.lispon.account.callback;

import com.google.gson.annotations.SerializedName;
import com.alredor.lispon.datasource.model.UserCenter;

import java.io.Serializable;

public class Account implements Serializable {


    private static final long serialVersionUID = 3920539824233200897L;
    @SerializedName("portrait")
    public String portrait;
    @SerializedName("bduss")
    public String bduss;
    @SerializedName("uid")
    public long uid;
    @SerializedName("user_name")
    public String userName;
    public int accountType = 1;
    public UserCenter userCenter;

    public String getBduss() {
        return bduss;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUid() {
        return uid;
    }

    /**
     * True only when userCenter is set and its category equals 1, so a missing userCenter counts
     * as not VIP instead of throwing.
     */
    public boolean isVip() {
        return userCenter != null && userCenter.category == 1;
    }
}
