/*
 * Carries the song list id and the trimmed new name that RenameMusicDialog posts on EventBus after
 * a successful rename.
 */
package com.alredor.lispon.ui.songsheet;

import com.alredor.lispon.ui.base.ToggleState;

public class RenameEvent extends ToggleState {

    public final int songListId;
    public final String newName;

    public RenameEvent(int songListId, String newName) {
        this.songListId = songListId;
        this.newName = newName;
    }

}
