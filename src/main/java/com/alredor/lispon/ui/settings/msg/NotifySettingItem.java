/*
 * Builds the rows for the live notification switch list from LiveNotifySettings and tells whether
 * any switch in such a list is on.
 */
package com.alredor.lispon.ui.settings.msg;

import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.settings.LiveNotifySettings;
import com.alredor.lispon.datasource.model.settings.NotifyInfo;

import java.util.ArrayList;
import java.util.List;

public class NotifySettingItem {
    public int type;
    public String title;
    public String subtitle;
    public NotifyInfo info;

    /**
     * Each entry of notify_live_manage becomes one type 2 row holding that NotifyInfo, with title
     * and subtitle left null; null settings or a null list give an empty list.
     */
    public static List<NotifySettingItem> buildItems(LiveNotifySettings settings) {
        List<NotifySettingItem> results = new ArrayList<>();

        // 直播提醒
        if (settings != null && settings.notify_live_manage != null) {
            for (NotifyInfo info : settings.notify_live_manage) {
                NotifySettingItem item = new NotifySettingItem();
                item.type = 2;
                item.info = info;
                results.add(item);
            }
        }
        return results;
    }

    /**
     * False when not logged in or for a null list; otherwise true once any item with non-null info
     * reports checked, skipping null items and items without info.
     */
    public static boolean anyChecked(List<NotifySettingItem> settingItem) {
        boolean anyChecked = false;
        if (settingItem != null && AccountManager.isLoggedIn()) {
            for (NotifySettingItem item : settingItem) {
                if (item == null || item.info == null) {
                    continue;
                }
                if (anyChecked || item.info.isChecked()) {
                    anyChecked = true;
                } else {
                    anyChecked = false;
                }
                if (anyChecked) {
                    break;
                }
            }
        }
        return anyChecked;
    }

}
