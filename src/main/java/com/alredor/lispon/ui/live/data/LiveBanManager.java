package com.alredor.lispon.ui.live.data;

import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.live.LiveBanInfo;
import com.alredor.lispon.datasource.remote.LspResponse;

import java.util.List;

/**
 * Process-wide cache of banned accounts. Creating the instance starts the first fetch from
 * RemoteApi.getLiveBanList. Until a successful response arrives, bans is null: isBanned answers
 * false, addBan and removeBan do nothing, and ban and unban only send their remote requests. ban
 * and unban edit the local list first and then notify the server, ignoring its reply.
 */
public class LiveBanManager {

    private static LiveBanManager instance;

    private List<LiveBanInfo> bans = null;

    public static LiveBanManager getInstance() {
        if (instance == null) {
            synchronized (LiveBanManager.class) {
                if (instance == null) {
                    instance = new LiveBanManager();
                }
            }
        }
        return instance;
    }

    private LiveBanManager() {
        fetchBans();
    }

    public void fetchBans() {

        RemoteApi.getLiveBanList(new LegacyCallback() {
            @Override
            public void onCallback(Object data) {
                handleResponse((LspResponse) data);
            }

            public void handleResponse(LspResponse<List<LiveBanInfo>> response) {
                if (response != null && response.isSuccess()) {
                    // Replaces the whole list, so entries added locally through ban or addBan
                    // before this response arrives are dropped.
                    bans = response.data;

                }
            }
        });
    }

    public void setBans(List<LiveBanInfo> bans) {
        this.bans = bans;
    }

    /**
     * Compares ids ignoring case, so "AbC" matches a stored "abc".
     */
    public boolean isBanned(String accountId) {
        if (bans != null) {
            for (LiveBanInfo user : bans) {
                if (user.id.equalsIgnoreCase(accountId)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Does nothing before the first fetch has succeeded, because bans is still null then.
     */
    public void addBan(LiveBanInfo ban) {
        if (bans != null && !isBanned(ban.id)) {
            bans.add(ban);
        }
    }


    public void removeBan(LiveBanInfo ban) {
        if (bans != null) {
            // The loop stops after the first removal, because a for-each iteration continued past
            // a remove would throw ConcurrentModificationException.
            for (LiveBanInfo user : bans) {
                if (user.id.equalsIgnoreCase(ban.id)) {
                    bans.remove(user);
                    break;
                }
            }
        }
    }

    /**
     * Appends without the duplicate check that addBan makes. The remote request is sent even when
     * bans is still null.
     */
    public void ban(LiveBanInfo info) {
        if (bans != null) {
            bans.add(info);
        }
        RemoteApi.setBan(info.id, new LegacyCallback() {
            @Override
            public void onCallback(Object data) {
                handleResponse((LspResponse) data);
            }

            public void handleResponse(LspResponse<Object> response) {

            }
        });
    }

    public void unban(LiveBanInfo info) {
        if (bans != null) {
            for (LiveBanInfo banInfo : bans) {
                if (info.id != null) {
                    // Compares case-sensitively, unlike removeBan. A null info.id skips the local
                    // removal, but it is still passed to RemoteApi.unBan.
                    if (info.id.equals(banInfo.id)) {
                        bans.remove(banInfo);
                        break;
                    }
                }
            }
        }

        RemoteApi.unBan(info.id, new LegacyCallback() {
            @Override
            public void onCallback(Object data) {
                handleResponse((LspResponse) data);
            }

            public void handleResponse(LspResponse<Object> response) {

            }
        });
    }
}
