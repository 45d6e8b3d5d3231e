package com.alredor.lispon.ui.comment.event;

import com.alredor.lispon.datasource.model.home.CommentInfoWrap;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.ToggleState;

/**
 * Result of a comment page request for answerId; loadType tells a LOAD append from a refresh.
 */
public class CommentListEvent extends ToggleState {
    public long answerId;
    public CommentInfoWrap commentWrap;
    public RequestAction loadType;
}
