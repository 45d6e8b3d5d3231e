/*
 * Toggle state carrying a list of recommended answers, a count, and the RequestAction that
 * produced them.
 */
package com.alredor.lispon.ui.settings.notify;

import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.ToggleState;

import java.util.List;

public class RecommendAnswerResult extends ToggleState {

    public List<RecommendAnswer> answers;
    public int count;
    public RequestAction source;
}
