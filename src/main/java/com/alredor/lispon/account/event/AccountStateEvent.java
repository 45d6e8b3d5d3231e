/*
 * Registration result event; isSuccess just reports loggedIn, which stays false unless the sender
 * sets it.
 */
package com.alredor.lispon.account.event;

public class AccountStateEvent {
    public boolean loggedIn = false;
    public int state;

    /**
     * Posted with loggedIn true once registration signed the user in.
     */
    public boolean isSuccess() {
        return loggedIn;
    }
}
