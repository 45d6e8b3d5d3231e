package com.alredor.lispon.ui.podcast;

/**
 * Posted when a podcast section's listen is counted: first is the podcast id, second the section
 * (audio) id. Podcast screens raise the listen counts they show.
 */
public class PodcastSelectedEvent {
    public int first;
    public int second;

    public PodcastSelectedEvent(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
