/*
 * Holds the referenced question a comment points to, with its status code, media entries and the
 * comment record's creation time.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

public class RefCommentDetail implements INoProGuard {
    public int id;
    public int type;
    public long qTime;
    public int qCategory;
    public String qContent;
    public String qUserNick;
    public String qUserPortrait;
    public int refStatus;
    public RecommendImageInfo[] medias;
    public long createTime;
}
