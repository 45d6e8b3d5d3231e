/*
 * A user's podcasts as a list, together with a separate count value.
 */
package com.alredor.lispon.datasource.model.podcast;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class UserPodcastInfo implements INoProGuard {
    public List<Podcast> podcasts;
    public int count;
}
