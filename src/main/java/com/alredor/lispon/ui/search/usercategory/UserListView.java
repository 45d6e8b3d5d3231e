package com.alredor.lispon.ui.search.usercategory;

import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.presenter.BaseView;

import java.util.List;

/**
 * View side of a user list; presenters pass 0 for refresh results and 1 for load-more results.
 */
public interface UserListView extends BaseView {
    void setLoading(boolean loading);

    void showUsers(int type, List<User> response);
}
