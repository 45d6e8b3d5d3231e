/*
 * Carries the new search word that SearchOperationCallback posts on the EventBus.
 */
package com.alredor.lispon.config;

public class SearchHintEvent {
    public final String searchWord;

    public SearchHintEvent(String searchWord) {
        this.searchWord = searchWord;
    }
}
