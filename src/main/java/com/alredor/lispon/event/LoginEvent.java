/*
 * Event whose loggedIn flag defaults to true unless set otherwise.
 */
package com.alredor.lispon.event;

public class LoginEvent {
    public boolean loggedIn = true;
}
