/*
 * Sends topic-related requests through RxApiHelper's API, delivering each result into the caller's
 * ResponseLiveData via subscribeAsync. No state is kept between calls.
 */
package com.alredor.lispon.repository;

import com.alredor.lispon.datasource.model.challenge.JoinTopicEntity;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.RxApiHelper;
import com.alredor.lispon.net.base.callback.ResponseLiveData;

import java.util.List;

public class TopicRepository extends RxApiHelper {

    /**
     * pcursor is passed unchanged to the API, so paging state lives with the caller.
     */
    public void fetchMyTopic(long userId, String pcursor,
                             ResponseLiveData<LisponResponse<List<TopicDetail>>> response) {
        subscribeAsync(getApi().getMyTopic(userId, pcursor), response);
    }

    /**
     * Same family of request as fetchMyJoinTopic but with a page size; the keyword is forwarded
     * unchanged.
     */
    public void fetchMyJoinTopicList(long userId, String pcursor, String keyword, int size,
                                   ResponseLiveData<LisponResponse<JoinTopicEntity>> response) {
        subscribeAsync(getApi().getMyJoinTopicList(userId, pcursor, keyword,size), response);
    }

    public void fetchMyJoinTopic(long userId, String pcursor,
                                 String keyword,
                                 ResponseLiveData<LisponResponse<JoinTopicEntity>> response) {
        subscribeAsync(getApi().getMyJoinTopic(userId, pcursor,keyword), response);
    }

    public void operateSampleVoice(String voiceId, long userId, int operate, ResponseLiveData<LisponResponse> response) {
        subscribeAsync(getApi().operatedSampleVoice(voiceId, userId, operate), response);
    }

    /**
     * Uses the getMyTopic overload that also takes a type; fetchMyTopic above calls the
     * two-argument form.
     */
    public void fetchMyTopicByType(int type, long userId, String vcursor,
                                 ResponseLiveData<LisponResponse<List<TopicDetail>>> response) {
        subscribeAsync(getApi().getMyTopic(type, userId, vcursor), response);
    }

    public void fetchTopicList(String tags, int page,int type, String vcursor,
                               ResponseLiveData<LisponResponse<List<TopicDetail>>> response) {
        subscribeAsync(getApi().getTopicList(tags,page,type, vcursor), response);
    }

}
