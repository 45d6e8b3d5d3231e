/*
 * Ranking response: the caller's own rank and score, a countdown, a tips flag and the ranked
 * users.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

/**
 * VA 排行
 *
 */

public class Varanking implements INoProGuard {
    public int showTips;
    public int rank;//自己的排名
    public int score;
    public int countdown;
    public List<User> vaList;
}
