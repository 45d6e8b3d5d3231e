/*
 * Declares an empty class with no members or behavior.
 */
package com.alredor.lispon.ui.search;

public class SearchPlaceholder {
}
