/*
 * Maps the JSON keys qa and va onto a list of recommended answers and a list of simple user infos.
 */
package com.alredor.lispon.datasource.model;

import com.google.gson.annotations.SerializedName;
import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class BannerAlbumWrap implements INoProGuard{
    @SerializedName("qa")
    public List<RecommendAnswer> recommendAnswerList;
    @SerializedName("va")
    public List<SimpleUserInfo> simpleUserInfos;
}
