package com.alredor.lispon.ui.search.usercategory;

/**
 * Paging contract for user lists: refresh starts over, and loadMore continues.
 */
public interface UserPresenter {

    void refresh(String tagId, String sortType);

    void loadMore();
}
