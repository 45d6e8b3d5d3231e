/*
 * Holder for a list of LiveMusicInfo entries; null until assigned.
 */
package com.alredor.lispon.ui.live.b;

import com.alredor.lispon.datasource.model.live.LiveMusicInfo;

import java.util.List;

/**
 * 音乐列表
 */

public class LiveMusicList {
    public List<LiveMusicInfo> musicList;
}
