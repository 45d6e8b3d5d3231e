/*
 * Lists three request kinds: refresh, load and send.
 */
package com.alredor.lispon.request;

public enum RequestAction {
    REFRESH,
    LOAD,
    SEND,
}
