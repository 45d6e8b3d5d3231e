package com.alredor.lispon.datasource.model;

import com.google.gson.annotations.SerializedName;
import com.alredor.library.utils.INoProGuard;

/**
 * 轮询检查自己特定信息状态使用
 *
 */
public class UserStatus implements INoProGuard {
    /**
     * 用户自己的状态
     */
    @SerializedName("qa_tobeanswer")
    public int qaTobeanswer = 0;//Q user 是否有新的可听的声音
    /**
     * Gson uses the snake_case JSON keys on these fields; renaming a field leaves the key
     * unchanged.
     */
    @SerializedName("qa_expire")
    public int qaExpire = 0;//Q user 是否有新的过期的提问
    /**
     * va 的状态
     */
    @SerializedName("va_newanswer")
    public int vaNewanswer = 0;//VA 是否有新的可回答的问题
    /**
     * Each value is an int flag that defaults to 0, so a key missing from the reply reads as no
     * news.
     */
    @SerializedName("va_expire")
    public int vaExpire = 0;//VA 是否有新的的过期的问题
    /**
     * 公共的
     */
    @SerializedName("new_follower")
    public int newFollower = 0;//是否有新的订阅的用户
}
