/*
 * Describes a popup with image, link, schedule and version range, plus two checks on its refType
 * and infoType codes.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

public class EnterPopup implements INoProGuard {

    public String id;
    public String img;
    public String link;
    public String startTime;
    public String endTime;
    public String remark;
    public String sequence;
    public int status;
    public String startVersion;
    public String endVersion;
    public long refId;

    //是否进行声音授权
    public boolean isAuth() {
        // True only when refType equals 14; any other code, including the default 0, gives false.
        // isPass likewise accepts only infoType 1.
        return refType == 14;
    }

    /**
     * 判断是否通过
     */
    public boolean isPass() {
        return infoType == 1;
    }

    public int refType;
    public int infoType;
}
