/*
 * Has the same popup shape as EnterPopup but with a numeric id, times and sequence; isAuth checks
 * for refType 14 and isPass checks for infoType 1.
 */
package com.alredor.lispon.datasource.model;

public class PopupInfo {

    public int id;
    public String img;
    public String link;
    public long startTime;
    public long endTime;
    public String remark;
    public int sequence;
    public int status;
    public String startVersion;
    public String endVersion;
    public long refId;

    //是否进行声音授权
    public boolean isAuth() {
        return refType == 14;
    }

    //是否过审
    public boolean isPass() {
        return infoType == 1;
    }

    public int refType;
    public int infoType;
}
