/*
 * Holds one suggested search keyword as a public field.
 */
package com.alredor.lispon.ui.search.result;

public class SearchSuggestion {

  public String keyword;
}
