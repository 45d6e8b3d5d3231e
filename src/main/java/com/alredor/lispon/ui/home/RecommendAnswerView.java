/*
 * Receives RecommendLoader pages: loadtype 0 for the first load, 1 for load-more, and a total
 * count.
 */
package com.alredor.lispon.ui.home;

import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.presenter.BaseView;

import java.util.List;

public interface RecommendAnswerView extends BaseView {

    void showAnswers(int loadtype, List<RecommendAnswer> answer);

    void setCount(int i);
}
