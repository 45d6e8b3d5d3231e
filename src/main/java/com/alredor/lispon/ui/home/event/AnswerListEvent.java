/*
 * A ToggleState subtype that pairs a RecommendAnswer list with its RequestAction source and a
 * changed flag.
 */
package com.alredor.lispon.ui.home.event;

import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.ToggleState;

import java.util.List;

public class AnswerListEvent extends ToggleState {
    public List<RecommendAnswer> answers;
    public RequestAction source;
    public boolean changed;
}
