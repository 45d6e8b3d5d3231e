package com.alredor.lispon.ui.comment.event;

import com.alredor.lispon.datasource.model.home.CommentInfo;

/**
 * Posted when the user chooses to reply to a given comment on answerId.
 */
public class ReplyEvent {
    public int answerId;
    public CommentInfo comment;
}
