/*
 * Describes one music track; equality and hashing use only its url.
 */
package com.alredor.lispon.datasource.model.live;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;

public class LiveMusicInfo implements INoProGuard, Serializable {
    public int id;
    public String localPath;
    public String url;
    public String title;
    public String singer;
    public int duration;

    public int progress = -1;

    @Override
    public boolean equals(Object obj) {
        // Equal only when this url is non-null and the other object is a LiveMusicInfo with the
        // same url. id, title, progress and the other fields are ignored.
        return obj instanceof LiveMusicInfo && url != null && url.equals(((LiveMusicInfo) obj).url);
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }
}
