/*
 * Event object telling listeners whether a user is signed in after an account change.
 */
package com.alredor.lispon.account.event;

/**
 * Tells that the signed-in account changed; loggedIn is true when a user is now signed in.
 */
public class AccountChangedEvent {
    public boolean loggedIn;
}
