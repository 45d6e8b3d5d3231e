/*
 * Holds a search query with its recommended answers, plus toggle state inherited from ToggleState.
 */
package com.alredor.lispon.ui.search.result;

import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.ui.base.ToggleState;

import java.util.List;

public class RecommendAnswerResult extends ToggleState {

  public String query;

  public List<RecommendAnswer> answers;
}
