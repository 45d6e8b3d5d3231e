/*
 * View contract for message lists: state 0 marks a refresh and 1 a load-more, plus control of the
 * refresh indicator.
 */
package com.alredor.lispon.ui.challenge;

import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.presenter.BaseView;

import java.util.List;

public interface ChallengeListView extends BaseView {

  public void showMessages(int state, List<MessageDetail> messages);

  public void setRefreshing(boolean show);
}
