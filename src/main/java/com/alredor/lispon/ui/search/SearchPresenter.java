/*
 * Starts a keyword search and fetches further pages of its results.
 */
package com.alredor.lispon.ui.search;

public interface SearchPresenter {

    void search(String text);

    void loadMore();
}
