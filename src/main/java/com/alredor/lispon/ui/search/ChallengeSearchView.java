/*
 * Callbacks a challenge search presenter uses to deliver pages of results and to switch load-more
 * paging on or off.
 */
package com.alredor.lispon.ui.search;

import com.alredor.lispon.datasource.model.challenge.IChallengeSearchInfo;
import com.alredor.lispon.presenter.BaseView;

import java.util.List;

public interface ChallengeSearchView extends BaseView {

    void onChallengesLoaded(int action, List<IChallengeSearchInfo> items);

    void setLoadMoreEnabled(boolean enable);
}
