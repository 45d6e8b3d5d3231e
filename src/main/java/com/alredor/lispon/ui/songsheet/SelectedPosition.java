/*
 * Carries a fixed list position as a ToggleState value, set once at construction.
 */
package com.alredor.lispon.ui.songsheet;

import com.alredor.lispon.ui.base.ToggleState;

public class SelectedPosition extends ToggleState {
    public final int position;

    public SelectedPosition(int posiiton) {
        position = posiiton;
    }
}
