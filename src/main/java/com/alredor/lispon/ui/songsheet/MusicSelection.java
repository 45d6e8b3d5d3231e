/*
 * Immutable ToggleState pairing a MusicInfo with a selected flag; only code in this package can
 * construct it.
 */
package com.alredor.lispon.ui.songsheet;

import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.ui.base.ToggleState;

public class MusicSelection extends ToggleState {
    public final MusicInfo musicInfo;
    public final boolean selected;

    MusicSelection(MusicInfo musicInfo, boolean selected) {
        this.musicInfo = musicInfo;
        this.selected = selected;
    }
}
