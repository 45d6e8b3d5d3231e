/*
 * Declares storage operations for LiveGiftInfo rows: read all, insert a list, delete all.
 */
package com.alredor.lispon.datasource.local;

import com.alredor.lispon.datasource.model.live.LiveGiftInfo;

import java.util.List;

public interface LiveGiftInfoDao {

    List<LiveGiftInfo> getAll();

    void insertAll(List<LiveGiftInfo> liveGiftInfos);

    void deleteAll();
}
