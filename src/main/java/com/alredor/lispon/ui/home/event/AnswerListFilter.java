/*
 * Prunes a RecommendAnswer list in place against HomeDataCache. Answers the cache filters are
 * dropped and set changed; the others that the cache lists as favourites get setFav(true).
 */
package com.alredor.lispon.ui.home.event;

import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.request.RequestAction;

import java.util.Iterator;
import java.util.List;

public class AnswerListFilter {
    public boolean changed;
    public List<RecommendAnswer> answers;
    public RequestAction source;

    /**
     * Works through the list's iterator, so the caller's list shrinks too. A null list is left as
     * it is. isFilter is checked first, so a filtered favourite is removed and never marked.
     * changed is only ever set to true here, never reset.
     */
    public void filterAnswers() {
        if(answers != null) {
            Iterator<RecommendAnswer> iterator = answers.iterator();
            while (iterator.hasNext()) {
                RecommendAnswer answer = iterator.next();
                if(HomeDataCache.getInstance().isFilter(answer.id)) {
                    iterator.remove();
                    changed = true;
                } else if(HomeDataCache.getInstance().isFav(answer.id)){
                    answer.setFav(true);
                }
            }
        }

    }
}
