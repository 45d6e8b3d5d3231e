/*
 * A like or unlike for one comment, passed to the adapter.
 */
package com.alredor.lispon.ui.comment.event;

public class CommentLikeEvent {
    public int commentId;
    public boolean liked;
}
