/*
 * Serializable tag with an id and a name; the fixed serialVersionUID keeps stored instances
 * readable when the class changes compatibly.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;

public class SongTag implements INoProGuard, Serializable {
    private static final long serialVersionUID = -2533111874008450962L;
    public int    id;
    public String tagName;

    public SongTag() {
    }

    public SongTag(int id, String tagName) {
        super();
        this.id = id;
        this.tagName = tagName;
    }
}
