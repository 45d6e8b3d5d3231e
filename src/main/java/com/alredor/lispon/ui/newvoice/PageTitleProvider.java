/*
 * Contract for supplying a title string for a pager position.
 */
package com.alredor.lispon.ui.newvoice;

public interface PageTitleProvider {
    String getPageTitle(int position);
}
