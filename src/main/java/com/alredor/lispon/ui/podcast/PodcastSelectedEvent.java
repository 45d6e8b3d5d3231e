package com.alredor.lispon.ui.podcast;

/**
 * Plain holder of two ints with public, mutable fields.
 */
public class PodcastSelectedEvent {
    public int first;
    public int second;

    public PodcastSelectedEvent(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
