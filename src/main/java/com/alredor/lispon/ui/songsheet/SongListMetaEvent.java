/*
 * Carries the new title, cover and privacy of one song list as values fixed by the constructor,
 * keyed by songListId so receivers can match the list they show.
 */
package com.alredor.lispon.ui.songsheet;

/**
 * Posted after a song list's title, cover or privacy was changed, so screens that show the list
 * update it.
 */
public class SongListMetaEvent {
    public final int songListId;
    public final String title;
    public final String coverPic;
    public final boolean isPrivate;

    public SongListMetaEvent(int songListId, String title, String coverPic, boolean isPrivate) {
        this.songListId = songListId;
        this.title = title;
        this.coverPic = coverPic;
        this.isPrivate = isPrivate;
    }
}
