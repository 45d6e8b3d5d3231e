/*
 * Event pairing a user id with an answer id; the no-argument constructor leaves both 0.
 */
package com.alredor.lispon.event;

import com.alredor.library.utils.INoProGuard;

public class DelAnswerEvent implements INoProGuard {

    public long answerId;
    public long userId;

    public DelAnswerEvent() {
    }

    public DelAnswerEvent(long userId , long answerId) {
        this.userId = userId;
        this.answerId = answerId;
    }

}
