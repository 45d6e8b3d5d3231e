/*
 * EventBus message whose refresh flag is true when a reload is requested and false when category
 * data has just been published.
 */
package com.alredor.lispon.ui.category;

import com.alredor.lispon.ui.base.ToggleState;

public class CategoryRefreshEvent extends ToggleState{
    public final boolean refresh;

    public CategoryRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
