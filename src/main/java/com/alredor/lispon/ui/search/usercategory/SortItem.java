package com.alredor.lispon.ui.search.usercategory;

/**
 * Pairs a sort key with whether it is the chosen option in the sort grid.
 */
public class SortItem {
    public String sortKey;
    public boolean selected;

    public SortItem(String key, boolean selected) {
        this.sortKey = key;
        this.selected = selected;
    }
}
