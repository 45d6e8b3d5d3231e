/*
 * Overrides only the one-argument showAsDropDown, and resizes the popup just before it is shown.
 */
package com.alredor.lispon.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drop-down panel of categories shown under a tab bar. It reaches from its anchor down to the
 * bottom of the anchor's window, so the shade in its content covers the page below the panel.
 */
public class CategoryPopupWindow extends PopupWindow {

    public CategoryPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visible = new Rect();
        anchor.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The space left is the visible frame's bottom minus the anchor's bottom on screen. With a
        // bottom of 1920, an anchor top of 200 and a height of 100, the height becomes 1620. When
        // no space is left, the height given to the constructor stays.
        int below = visible.bottom - (location[1] + anchor.getHeight());
        if (below > 0) {
            setHeight(below);
        }
        super.showAsDropDown(anchor);
    }
}
