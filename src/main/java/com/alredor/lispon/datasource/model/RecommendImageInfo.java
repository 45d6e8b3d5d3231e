/*
 * Carries one media entry attached to a question: its pixel size, display and source addresses,
 * type, ordering string, and a thumbnail with its own dimensions.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;

/**
 * 多媒体订单中的媒体信息
 *
 */
public class RecommendImageInfo implements INoProGuard, Serializable {
    public int id;
    public String sequence;
    public int width;
    public int height;
    public String mediaUrl;
    public int type;
    public String sourceUrl;
    public String thumbnail;
    public int thumbWidth;
    public int thumbHeight;

}
