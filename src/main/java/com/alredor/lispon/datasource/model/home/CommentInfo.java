/*
 * One comment with author and replied-to user details, parent and reference ids, content, like and
 * report counts, time and hot flag.
 */
package com.alredor.lispon.datasource.model.home;

import com.alredor.library.utils.INoProGuard;

public class CommentInfo implements INoProGuard {

    public long userId;
    public String userNick;
    public String userPortrait;
    public long replyUserId;
    public String replyUserNick;
    public String replyUserPortrait;
    /**
     * isHot is kept as an int, not a boolean.
     */
    public int isHot;
    public int id;
    public int parentId;
    public int refId;
    public String content;
    public int likeCount;
    public int reportCount;
    public long commentTime;
    public int userCategory;


    /**
     * gagOwnerId is a String, while the other user ids here are long.
     */
    public String gagOwnerId;
}
