/*
 * Maps a paged answer response: the request time, the current page, and the list read from the key
 * qaList.
 */
package com.alredor.lispon.datasource.model;

import com.google.gson.annotations.SerializedName;
import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class HotAnswserWrap implements INoProGuard {
    @SerializedName("reqTime")
    public long reqTime;
    @SerializedName("curPage")
    public int curPage;
    @SerializedName("qaList")
    public List<RecommendAnswer> recommendAnswerList;
}
