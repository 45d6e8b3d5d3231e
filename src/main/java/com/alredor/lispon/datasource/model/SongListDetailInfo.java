/*
 * Bundles a collection's header information with the list of voice items it contains, serializable
 * as one object.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;
import java.util.List;

/**
 * 用户收藏夹详情
 */
public class SongListDetailInfo implements INoProGuard, Serializable {
    public CollectInfo collectInfo;
    public List<SongListItemInfo> voiceList;
}
