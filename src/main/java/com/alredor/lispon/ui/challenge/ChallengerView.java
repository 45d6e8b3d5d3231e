/*
 * View contract that receives challenger pages, with state 0 for a refresh and 1 for a load-more.
 */
package com.alredor.lispon.ui.challenge;

import com.alredor.lispon.datasource.model.challenge.IChallenger;
import com.alredor.lispon.presenter.BaseView;

import java.util.List;

public interface ChallengerView extends BaseView {
  public void showChallengers(int state, List<IChallenger> data);
}
