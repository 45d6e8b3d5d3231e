/*
 * Describes one banner: image, link, display window, ordering, status, version range, and the kind
 * and id of what it refers to.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

public class BannerInfo implements INoProGuard {
    public int id;
    public String img;
    public String link;
    public String remark; //备注
    public long startTime;
    public long endTime;
    public int sequence;
    public int status;
    public String startVersion;
    public String endVersion;

    public int refType;
    public int refId;

    public String infoType;
    public String reportLink;
}
