/*
 * Holds regular and hot comment lists; @SerializedName tells Gson to fill them from the JSON keys
 * comments and hotComments.
 */
package com.alredor.lispon.datasource.model.home;

import com.google.gson.annotations.SerializedName;
import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class CommentInfoWrap implements INoProGuard {
    @SerializedName("comments")
    public List<CommentInfo> commentInfoList;

    @SerializedName("hotComments")
    public List<CommentInfo> hotCommentInfoList;
}
