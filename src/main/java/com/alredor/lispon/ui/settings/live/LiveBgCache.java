/*
 * Holds two in-memory maps keyed by the id from AccountManager.getUserIdOrDeviceId: one default
 * channel background per id, and one list of channel backgrounds per id. The single instance loads
 * both maps from preferences when it is created. Each setter stores into its map and then writes
 * the whole serialized map back to preferences, so the stored value survives a restart. Without an
 * id, getters return null and setters return before changing anything.
 */
package com.alredor.lispon.ui.settings.live;

import android.text.TextUtils;

import com.alredor.library.utils.INoProGuard;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.SerializeUtil;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.live.LiveUserInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LiveBgCache implements INoProGuard, Serializable {

    /**
     * Created eagerly when the class loads, so init and its preference reads have run before
     * getInstance first returns.
     */
    private static LiveBgCache sCache = new LiveBgCache();

    //<userId,ChannelBgDefault>
    private HashMap<String, LiveUserInfo.ChannelBgDefault> channelBgDefaultHashMap = new HashMap<>();
    //<userId,<ChannelBgDefault>>
    private HashMap<String, List<LiveUserInfo.ChannelBgDefault>> channelBgHashMap = new HashMap<>();

    public static LiveBgCache getInstance() {
        return sCache;
    }

    private LiveBgCache() {
        init();
    }

    @SuppressWarnings("unchecked")
    public void init() {
        String js = LisponPrefs.getString3("live_default_bgs");
        // A stored string replaces the empty map only when it is non-empty; otherwise the map from
        // the field initializer stays.
        if (!TextUtils.isEmpty(js)) {
            channelBgDefaultHashMap = (HashMap<String, LiveUserInfo.ChannelBgDefault>) SerializeUtil.deserialize(js);
        }
        js = LisponPrefs.getString3("live_channel_bgs");
        if (!TextUtils.isEmpty(js)) {
            channelBgHashMap = (HashMap<String, List<LiveUserInfo.ChannelBgDefault>>) SerializeUtil.deserialize(js);
        }
    }


    public LiveUserInfo.ChannelBgDefault getDefaultBg() {
        String userId = AccountManager.getUserIdOrDeviceId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return channelBgDefaultHashMap.get(userId);
    }

    public void setDefaultBg(LiveUserInfo.ChannelBgDefault bg) {
        String userId = AccountManager.getUserIdOrDeviceId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // A null background is ignored rather than stored, so this method can never remove an id's
        // existing entry.
        if (bg == null) {
            return;
        }
        channelBgDefaultHashMap.put(userId, bg);
        saveDefault();
    }

    public void saveDefault() {
        // Serializes the entries for every id, not just the current one, so the whole map is
        // rewritten on each save.
        LisponPrefs.putString("live_default_bgs", SerializeUtil.serialize(channelBgDefaultHashMap));
    }


    public List<LiveUserInfo.ChannelBgDefault> getChannelBg() {
        String userId = AccountManager.getUserIdOrDeviceId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return channelBgHashMap.get(userId);
    }

    public void setChannelBg(List<LiveUserInfo.ChannelBgDefault> bgs) {
        String userId = AccountManager.getUserIdOrDeviceId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // A null list is skipped, so a failed fetch cannot wipe the cached list for the id.
        if (bgs == null) {
            return;
        }
        // HashMap keeps the given list reference, so later changes the caller makes to that list
        // show up in getChannelBg.
        channelBgHashMap.put(userId, bgs);
        saveChannel();
    }

    public void saveChannel() {
        LisponPrefs.putString("live_channel_bgs", SerializeUtil.serialize(channelBgHashMap));
    }
}
