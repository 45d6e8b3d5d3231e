/*
 * Carries the pager index HomePageFragment switches to; -1 means none.
 */
package com.alredor.lispon.ui.home.page;

import com.alredor.lispon.ui.base.ToggleState;

public class PageSwitchEvent extends ToggleState {
    final public int page;
    public PageSwitchEvent(int p) {
        page = p;
    }
}
