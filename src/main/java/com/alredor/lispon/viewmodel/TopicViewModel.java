/*
 * Wraps TopicRepository topic requests for views. Each request kind has a ResponseSource paired
 * with a ResponseLiveData built over it. A load method records its arguments on the
 * ResponseLiveData with putParam and passes that same object to the repository. Views reach the
 * matching source through a getter or the public field, and repeated calls of one method deliver
 * through the same source.
 */
package com.alredor.lispon.viewmodel;

import com.alredor.lispon.datasource.model.challenge.JoinTopicEntity;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.result.ApiResult;
import com.alredor.lispon.net.base.result.ResponseSource;
import com.alredor.lispon.net.base.callback.ResponseLiveData;
import com.alredor.lispon.net.base.viewmodel.BaseViewModel;
import com.alredor.lispon.repository.TopicRepository;

import java.util.List;

public class TopicViewModel extends BaseViewModel {
    /**
     * Created per ViewModel instance and used by every load method.
     */
    protected TopicRepository topicRepository = new TopicRepository();

    public ResponseSource<ApiResult<LisponResponse<List<TopicDetail>>>> topicListSource = new ResponseSource<>();
    /**
     * Built over topicListSource; the two form a fixed pair, as do the other result and source
     * fields below.
     */
    public ResponseLiveData<LisponResponse<List<TopicDetail>>> topicListResult = new ResponseLiveData<>(topicListSource);

    public ResponseSource<ApiResult<LisponResponse<JoinTopicEntity>>> joinTopicSource = new ResponseSource<>();
    public ResponseLiveData<LisponResponse<JoinTopicEntity>> joinTopicResult = new ResponseLiveData<>(joinTopicSource);

    public ResponseSource<ApiResult<LisponResponse<JoinTopicEntity>>> joinByTypeSource = new ResponseSource<>();
    public ResponseLiveData<LisponResponse<JoinTopicEntity>> joinByTypeResult = new ResponseLiveData<>(joinByTypeSource);

    public ResponseSource<ApiResult<LisponResponse>> operateSource = new ResponseSource<>();
    public ResponseLiveData<LisponResponse> operateResult = new ResponseLiveData<>(operateSource);

    public ResponseSource<ApiResult<LisponResponse<List<TopicDetail>>>> historyTopicSource = new ResponseSource<>();
    public ResponseLiveData<LisponResponse<List<TopicDetail>>> historyTopicResult = new ResponseLiveData<>(historyTopicSource);

    public ResponseSource<ApiResult<LisponResponse<List<TopicDetail>>>> searchSource = new ResponseSource<>();
    public ResponseLiveData<LisponResponse<List<TopicDetail>>> searchResult = new ResponseLiveData<>(searchSource);

    public ResponseSource<ApiResult<LisponResponse<List<TopicDetail>>>> getTopicListSource() {
        return topicListSource;
    }

    public void loadTopicList(Long userId, String role) {
        // Parameter keys use snake_case here, as in most methods; operateTopic records camelCase
        // keys instead.
        topicListResult.putParam("user_id", userId);
        topicListResult.putParam("role", role);
        topicRepository.fetchMyTopic(userId, role, topicListResult);
    }

    public ResponseSource<ApiResult<LisponResponse<JoinTopicEntity>>> getJoinTopicSource() {
        return joinTopicSource;
    }

    public void loadJoinTopic(Long userId, String role, String type, Integer page) {
        // Fetches the paged joined-topic list. It is kept apart from joinTopicByType, which takes
        // no page and reports through joinByTypeSource.
        joinTopicResult.putParam("user_id", userId);
        joinTopicResult.putParam("role", role);
        joinTopicResult.putParam("type", type);
        joinTopicResult.putParam("page", page);
        topicRepository.fetchMyJoinTopicList(userId, role, type, page, joinTopicResult);
    }

    public ResponseSource<ApiResult<LisponResponse<JoinTopicEntity>>> getJoinByTypeSource() {
        return joinByTypeSource;
    }

    /** \u63a5\u53e3\u8bf7\u6c42\uff1a\u83b7\u53d6\u67d0\u4e2a\u7c7b\u578b\u4e0b\u7684\u8bdd\u9898\u6d41 */
    public void joinTopicByType(Long userId, String role, String type) {
        // Records the same user, role and type keys as loadJoinTopic, but results go to
        // joinByTypeResult rather than joinTopicResult.
        joinByTypeResult.putParam("user_id", userId);
        joinByTypeResult.putParam("role", role);
        joinByTypeResult.putParam("type", type);
        topicRepository.fetchMyJoinTopic(userId, role, type, joinByTypeResult);
    }

    public ResponseSource<ApiResult<LisponResponse>> getOperateSource() {
        return operateSource;
    }

    /** \u63a5\u53e3\u8bf7\u6c42\uff1a \u8bdd\u9898\u64cd\u4f5c */
    public void operateTopic(String operate, Long userId, Integer filterVender) {
        // Keys here are "operate", "userId" and "filterVender", unlike the snake_case keys
        // elsewhere; the result carries an untyped LisponResponse.
        operateResult.putParam("operate", operate);
        operateResult.putParam("userId", userId);
        operateResult.putParam("filterVender", filterVender);
        topicRepository.operateSampleVoice(operate, userId, filterVender, operateResult);
    }

    public ResponseSource<ApiResult<LisponResponse<List<TopicDetail>>>> getHistoryTopicSource() {
        return historyTopicSource;
    }

    public void loadHistoryTopics(Integer id, Long userId, String role) {
        // id is recorded under "last_id" and passed unchanged to fetchMyTopicByType.
        historyTopicResult.putParam("last_id", id);
        historyTopicResult.putParam("user_id", userId);
        historyTopicResult.putParam("role", role);
        topicRepository.fetchMyTopicByType(id, userId, role, historyTopicResult);
    }

    public ResponseSource<ApiResult<LisponResponse<List<TopicDetail>>>> getSearchSource() {
        return searchSource;
    }

    public void searchTopics(String from, Integer page, Integer lastId, String order) {
        // The from, page, last_id and order values are recorded before the same four arguments go
        // to fetchTopicList in that order.
        searchResult.putParam("from", from);
        searchResult.putParam("page", page);
        searchResult.putParam("last_id", lastId);
        searchResult.putParam("order", order);
        topicRepository.fetchTopicList(from, page, lastId, order, searchResult);
    }

}
