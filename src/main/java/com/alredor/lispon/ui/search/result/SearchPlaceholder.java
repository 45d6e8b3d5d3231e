/*
 * Has no fields, so only its type tells it apart.
 */
package com.alredor.lispon.ui.search.result;

public class SearchPlaceholder {
}
