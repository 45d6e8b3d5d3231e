/*
 * Public-field data record for one bell entry, holding user nick and portraits, media strings,
 * timestamps, counters and the top and isNew int flags.
 */
package com.alredor.lispon.datasource.model.alarm;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;

public class Bell implements INoProGuard, Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized Bell objects readable after compatible
     * field changes.
     */
    private static final long serialVersionUID = -6129625011880609472L;

    public long userId;
    public int category;
    public String userNick;
    public String userPortrait;
    public String sourcePortrait ;
    public String bell;
    public String cover;
    public long createTick;
    public String createTime;
    public String bg1;
    public String bg2;

    public String title;
    public int id;
    public int duration;
    public int downloadCount;
    public String zip;
    public String description;

    public int top;

    public int isNew;



}
