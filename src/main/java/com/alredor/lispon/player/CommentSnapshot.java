/*
 * Holds one answer's comments together with a position. The comments are copied into a
 * copy-on-write list at construction, so later adds or removals in the caller's list do not show
 * here.
 */
package com.alredor.lispon.player;

import com.alredor.lispon.datasource.model.home.CommentInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 当前播放回答的评论列表
 */
public class CommentSnapshot {
    public final int answerId;
    public final int position;

    public final CopyOnWriteArrayList<CommentInfo> comments = new CopyOnWriteArrayList<>();

    public CommentSnapshot(int answerId, List<CommentInfo> comments, int position) {
        this.answerId = answerId;
        this.comments.addAll(comments);
        this.position = position;
    }
}
