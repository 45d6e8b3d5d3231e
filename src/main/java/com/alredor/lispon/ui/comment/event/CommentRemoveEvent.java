/*
 * Result of deleting a comment; offset is matched against the question, and position goes to the
 * adapter.
 */
package com.alredor.lispon.ui.comment.event;

import com.alredor.lispon.ui.base.ToggleState;

@Deprecated
public class CommentRemoveEvent extends ToggleState {
    public int position;
    public int offset;
}
