/*
 * A ToggleState subtype holding an int index that is fixed once in the constructor.
 */
package com.alredor.lispon.ui.home.event;

import com.alredor.lispon.ui.base.ToggleState;

public class HomeIndexEvent extends ToggleState {
    public final int index;

    public HomeIndexEvent(int index) {
        this.index = index;
    }
}
