/*
 * Keeps one process-wide set of blocked user ids, so isBlocked answers without a network call.
 * loadBlockedIds fills it from RemoteApi, and block and unblock adjust it locally. Loaded ids are
 * merged into the set rather than replacing it, so clear must come first to drop stale ids.
 * Failures leave the set unchanged.
 */
package com.alredor.lispon.ui.settings.product;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.remote.LspResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlockedUserSet implements AccountCallback {
    private Set<Long> blockedIds = new HashSet<>();

    @Override
    public void onCallback(Object param) {
        onBlockedIdsLoaded((LspResponse<List<Long>>) param);
    }


    private BlockedUserSet() {
    }

    public static BlockedUserSet getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public boolean isBlocked(long userId) {
        return InstanceHolder.INSTANCE.blockedIds.contains(userId);
    }

    public void block(long userId) {
        InstanceHolder.INSTANCE.blockedIds.add(userId);
    }

    public void unblock(long userId) {
        InstanceHolder.INSTANCE.blockedIds.remove(userId);
    }

    public void loadBlockedIds() {
        RemoteApi.getBlockIdList(this);
    }

    public void clear() {
        blockedIds.clear();
    }

    public void onBlockedIdsLoaded(LspResponse<List<Long>> response) {
        if (response.isSuccess()) {
            InstanceHolder.INSTANCE.blockedIds.addAll(response.data);
        }
    }

    @Override
    public void onError(int what, int errorCode) {
        // nothing.
    }

    /**
     * 持有者
     */
    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which the JVM's class initialisation does
         * once, lazily, on the first getInstance call.
         */
        static final BlockedUserSet INSTANCE = new BlockedUserSet();
    }
}
