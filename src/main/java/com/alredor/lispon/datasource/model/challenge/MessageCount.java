/*
 * Three message counters: invite, joinedBeInvited and joined.
 */
package com.alredor.lispon.datasource.model.challenge;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;

public class MessageCount implements INoProGuard,Serializable {
    public int invite;
    public int joinedBeInvited;
    public int joined;

    @Override
    public String toString() {
        // Gives a debug string such as [invite : 3, joinedBeInvited : 1, joined : 5]; %s prints
        // each int as its decimal value.
        return String.format("[invite : %s, joinedBeInvited : %s, joined : %s]",invite,joinedBeInvited,joined);
    }
}
