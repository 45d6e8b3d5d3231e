/*
 * Immutable ToggleState that carries a single MusicInfo.
 */
package com.alredor.lispon.ui.songsheet;

import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.ui.base.ToggleState;

public class MusicInfoEvent extends ToggleState {
    public final MusicInfo musicInfo;

    public MusicInfoEvent(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }
}
