/*
 * Each list entry reports the view type StatefulAdapter uses to pick its delegate.
 */
package com.alredor.lispon.ui.base;

public interface ListItem {
    int getViewType();
}
