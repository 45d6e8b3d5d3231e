/*
 * One podcast category: its id, its name, a podcastNum count and the list of Podcast summaries in
 * it.
 */
package com.alredor.lispon.datasource.model.podcast;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class PodcastCategory implements INoProGuard {
    public int id;
    public String name;
    public int podcastNum;
    public List<Podcast> podcasts;
}
