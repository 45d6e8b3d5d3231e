/*
 * One toggle row of a settings list: a title, a key, an integer status, a type string and a flag
 * for display on the anchor side.
 */
package com.alredor.lispon.datasource.model.settings;

import com.alredor.library.utils.INoProGuard;

public class NotifyInfo implements INoProGuard {
    public String title;
    public String key;
    public int status;// 0:关 1:开
    public String type; //submit
    public boolean isanchor_show; //主播端是否展示：false 不展示（默认）true 展示

    /**
     * Maps status to a checkbox state. Only 1 counts as checked, so 0 and any other value, such as
     * 2, read as unchecked.
     */
    public boolean isChecked() {
        if (status == 1) {
            return true;
        } else {
            return false;
        }
    }
}
