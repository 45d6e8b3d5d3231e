/*
 * Carries the typed search keyword to the search result tabs that subscribe to it.
 */
package com.alredor.lispon.ui.search;

import com.alredor.lispon.ui.base.ToggleState;

public class SearchKeywordEvent extends ToggleState {
    public final String keyword;

    public SearchKeywordEvent(String keyword) {
        this.keyword = keyword;
    }

}
