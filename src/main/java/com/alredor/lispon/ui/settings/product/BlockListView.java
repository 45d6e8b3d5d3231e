/*
 * View contract for the block list: showUsers gets a page tagged 0 for a refresh or 1 for an
 * append, and setLoading toggles the spinner.
 */
package com.alredor.lispon.ui.settings.product;

import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.presenter.BaseView;

import java.util.List;

public interface BlockListView extends BaseView {
    void showUsers(int position, List<BlockUser> users);

    void setLoading(boolean loading);
}
