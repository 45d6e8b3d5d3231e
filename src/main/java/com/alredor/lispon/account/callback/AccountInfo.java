/*
 * Serializable holder for a token, avatar and nickname in public fields, created either empty or
 * with all three at once.
 */
package com.alredor.lispon.account.callback;

import java.io.Serializable;

public final class AccountInfo implements Serializable {
    public String token;
    public String avatar;
    public String nickname;

    public AccountInfo() {
    }

    public AccountInfo(String token, String avatar, String nickname) {
        this.token = token;
        this.avatar = avatar;
        this.nickname = nickname;
    }
}
