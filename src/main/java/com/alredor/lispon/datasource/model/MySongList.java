/*
 * Wraps a total count and a list of MusicInfo items.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;
import java.util.List;

public class MySongList implements INoProGuard, Serializable {

    public int total;
    public List<MusicInfo> list;
}
