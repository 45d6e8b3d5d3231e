/*
 * Wraps CardVoiceRepository calls for the voice-card screen. Each request kind has a protected
 * ResponseSource and a ResponseLiveData built over it; business methods pass the ResponseLiveData
 * to the repository, and views reach the source through the getters. The three card-list loaders
 * share cardVoiceListResult, and both liked-status loaders share likedStatusResult. likeCard and
 * loadGuide set a type on their source before calling the repository.
 */
package com.alredor.lispon.viewmodel;

import com.alredor.lispon.datasource.model.CardVoice;
import com.alredor.lispon.datasource.model.PopupInfo;
import com.alredor.lispon.datasource.model.VoiceActivityInfo;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.result.ApiResult;
import com.alredor.lispon.net.base.result.ResponseSource;
import com.alredor.lispon.net.base.callback.ResponseLiveData;
import com.alredor.lispon.net.base.viewmodel.BaseViewModel;
import com.alredor.lispon.repository.CardVoiceRepository;

import java.util.List;

/**
 * \u8bed\u97f3\u5361\u7247\u76f8\u5173 ViewModel
 */
public class VoiceCardViewModel extends BaseViewModel {
    /**
     * Created per instance; every business method delegates to it.
     */
    protected CardVoiceRepository cardVoiceRepository = new CardVoiceRepository();
    protected ResponseSource<ApiResult<LisponResponse<CardVoice>>> cardVoiceSource = new ResponseSource<>();
    protected ResponseSource<ApiResult<LisponResponse<List<CardVoice>>>> cardVoiceListSource = new ResponseSource<>();
    protected ResponseSource<ApiResult<LisponResponse>> likeSource = new ResponseSource<>();
    protected ResponseSource<ApiResult<LisponResponse<VoiceActivityInfo>>> activityInfoSource = new ResponseSource<>();
    protected ResponseSource<ApiResult<LisponResponse>> guideSource = new ResponseSource<>();
    protected ResponseSource<ApiResult<LisponResponse<Boolean>>> likedStatusSource = new ResponseSource<>();
    protected ResponseSource<ApiResult<LisponResponse<List<PopupInfo>>>> popupSource = new ResponseSource<>();

    protected ResponseLiveData<LisponResponse<CardVoice>> cardVoiceResult = new ResponseLiveData<>(cardVoiceSource);
    /**
     * Passed to refreshCardList, loadCardsByIds and loadCardsByUser alike, so observers of
     * getCardVoiceListSource are wired to all three requests.
     */
    protected ResponseLiveData<LisponResponse<List<CardVoice>>> cardVoiceListResult = new ResponseLiveData<>(cardVoiceListSource);
    protected ResponseLiveData<LisponResponse> likeResult = new ResponseLiveData<>(likeSource);
    protected ResponseLiveData<LisponResponse<VoiceActivityInfo>> activityInfoResult = new ResponseLiveData<>(activityInfoSource);
    protected ResponseLiveData<LisponResponse> guideResult = new ResponseLiveData<>(guideSource);
    /**
     * Passed by both loadLikedStatus and loadLikedStatusByType.
     */
    protected ResponseLiveData<LisponResponse<Boolean>> likedStatusResult = new ResponseLiveData<>(likedStatusSource);
    protected ResponseLiveData<LisponResponse<List<PopupInfo>>> popupResult = new ResponseLiveData<>(popupSource);

    // ==================== Getters for Views (.source) ====================

    public ResponseSource<ApiResult<LisponResponse<CardVoice>>> getCardVoiceSource() {
        return cardVoiceSource;
    }

    public ResponseSource<ApiResult<LisponResponse<List<CardVoice>>>> getCardVoiceListSource() {
        return cardVoiceListSource;
    }


    public ResponseSource<ApiResult<LisponResponse>> getLikeSource() {
        return likeSource;
    }

    public ResponseSource<ApiResult<LisponResponse<VoiceActivityInfo>>> getActivityInfoSource() {
        return activityInfoSource;
    }

    public ResponseSource<ApiResult<LisponResponse>> getGuideSource() {
        return guideSource;
    }

    public ResponseSource<ApiResult<LisponResponse<Boolean>>> getLikedStatusSource() {
        return likedStatusSource;
    }

    public ResponseSource<ApiResult<LisponResponse<List<PopupInfo>>>> getPopupSource() {
        return popupSource;
    }

    // ==================== Business Methods ====================

    public void loadCardVoice(long userId) {
        cardVoiceRepository.fetchVoiceInfo(userId, cardVoiceResult);
    }

    public void refreshCardList() {
        cardVoiceRepository.fetchNewUserVoiceCard(cardVoiceListResult);
    }

    public void loadCardsByIds(long cardId, int type, int realType, List<Integer> ids) {
        // The argument order changes here: ids goes second in the repository call, before type and
        // realType.
        cardVoiceRepository.fetchNewUserFocusVoiceCard(cardId, ids, type, realType, cardVoiceListResult);
    }

    public void loadCardsByUser(long targetId) {
        cardVoiceRepository.fetchNewUserFindVoiceCard(targetId, cardVoiceListResult);
    }

    public void likeCard(String src, long targetId, int position) {
        // src must not be null. "like", "cancellike" and "dislike" map to types 0, 1 and 2 on
        // likeSource before the repository call; any other string leaves the type from the
        // previous call.
        if (src.equals("like")) {
            likeSource.type = 0;
        } else if (src.equals("cancellike")) {
            likeSource.type = 1;
        } else if (src.equals("dislike")) {
            likeSource.type = 2;
        }
        // src, targetId and position are passed unchanged whichever branch ran, including for an
        // unrecognized src.
        cardVoiceRepository.operateSampleVoice(src, targetId, position, likeResult);
    }

    public void loadActivityInfo() {
        cardVoiceRepository.fetchRecommendVoiceUser(activityInfoResult);
    }

    public void loadLikedStatus(long currentPosition, int startIndex, int endIndex) {
        // The result object comes first in this repository call, followed by the position and
        // index range.
        cardVoiceRepository.setVisitUserNotify(likedStatusResult, currentPosition, startIndex, endIndex);
    }

    public void loadLikedStatusByType(long userId, String mode, int position) {
        cardVoiceRepository.setLoginUserNotify(likedStatusResult, userId, mode, position);
    }

    public void loadGuide(int type) {
        // type is stored on guideSource before cleanHistoryCard is called with the same value.
        guideSource.type = type;
        cardVoiceRepository.cleanHistoryCard(guideResult, type);
    }

    public void loadPopups() {
        cardVoiceRepository.fetchEnterPopupInfo(popupResult);
    }

}
