/*
 * Result of posting a comment; position is matched against the question and status against the
 * comment type.
 */
package com.alredor.lispon.ui.comment.event;

import com.alredor.lispon.datasource.model.home.CommentInfo;
import com.alredor.lispon.ui.base.ToggleState;

@Deprecated
public class CommentAddEvent extends ToggleState {
    public int position;
    public CommentInfo comment;
    public int status = 0;
}
