/*
 * Callbacks through which a user search presenter delivers pages of results and switches load-more
 * paging.
 */
package com.alredor.lispon.ui.search;

import com.alredor.lispon.datasource.model.ISearchUser;
import com.alredor.lispon.presenter.BaseView;

import java.util.List;

public interface UserSearchView extends BaseView {

    void onUsersLoaded(int action, List<ISearchUser> items);

    void setLoadMoreEnabled(boolean enable);
}
