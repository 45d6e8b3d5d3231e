/*
 * Carries the question-side fields of an answer that another record points to, plus a reference
 * status code and an optional media array.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

/**
 * 混合了多媒体订单的回答信息
 *
 */
public class RefAnswerDetail implements INoProGuard {
    public int id;
    public int type;
    public long qTime;
    public int qCategory;
    public String qContent;
    public String qUserNick;
    public String qUserPortrait;
    public int refStatus;
    //纯照片类型会携带这个字段
    public RecommendImageInfo[] medias;
    public RefAnswerDetail() {

    }
}
