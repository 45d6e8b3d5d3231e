/*
 * Immutable pair of from and to indices, carried as a ToggleState.
 */
package com.alredor.lispon.ui.songsheet;

import com.alredor.lispon.ui.base.ToggleState;

public class IndexRange extends ToggleState {
    public final int fromIndex;
    public final int toIndex;

    public IndexRange(int fromIndex, int toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }
}
