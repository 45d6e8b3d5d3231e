/*
 * Holds the starting point of a new playlist in final fields set once by the constructor. The
 * answer list is left null there and must be assigned afterwards by whoever posts the event.
 */
package com.alredor.lispon.ui.songsheet;

import com.alredor.lispon.datasource.model.RecommendAnswer;

import java.util.List;

/**
 * Posted sticky when the player is handed a new playlist: the song list it came from (playingId,
 * -1 when it is no song list), the answer it starts at and that answer's voice URL, and the
 * playlist itself. PlayerService removes it when the playlist is cleared.
 */
public class PlaylistChangeEvent {
    public final int playingId;
    public final int answerId;
    public final String voice;
    public List<RecommendAnswer> answers;

    public PlaylistChangeEvent(int playingId, int answerId, String voice) {
        this.playingId = playingId;
        this.answerId = answerId;
        this.voice = voice;
    }
}
