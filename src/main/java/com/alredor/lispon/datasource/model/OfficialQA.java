/*
 * Describes an official Q&A entry with title, publisher portrait, keyword, images, jump link, text
 * and answer count; answerNum is kept as a string.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;

/**
 * 官方QA实体
 */
public class OfficialQA implements INoProGuard,Serializable {
    public int id;
    public String title;
    public String portrait;//发布者头像
    public String keyword;//关键词
    public String bgImg;
    public String jumpUrl;
    public RecommendImageInfo[] medias;
    //文本介绍
    public String content;
    public long createTime;
    //回答个数
    public String answerNum;
}
