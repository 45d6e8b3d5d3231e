package com.alredor.lispon.account.event;

public class AccountStateEvent {
    public boolean loggedIn = false;
    public int state;
}
