/*
 * Issues voice-card and notification-setting requests through the API from RxApiHelper, handing
 * each call to subscribeAsync with the caller's ResponseLiveData so the result lands there. Each
 * method is a one-shot request and keeps no state. Only the focus-card call reshapes its input
 * before sending.
 */
package com.alredor.lispon.repository;

import android.text.TextUtils;

import com.alredor.lispon.datasource.model.CardVoice;
import com.alredor.lispon.datasource.model.PopupInfo;
import com.alredor.lispon.datasource.model.VoiceActivityInfo;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.RxApiHelper;
import com.alredor.lispon.net.base.callback.ResponseLiveData;

import java.util.List;

public class CardVoiceRepository extends RxApiHelper {


    public void fetchVoiceInfo(long uid, ResponseLiveData<LisponResponse<CardVoice>> response) {
        subscribeAsync(getApi().getVoiceInfo(uid), response);
    }

    public void fetchNewUserVoiceCard(ResponseLiveData<LisponResponse<List<CardVoice>>> response) {
        subscribeAsync(getApi().getNewUserVoiceCard(), response);
    }
    /**
     * The ids are joined with commas, so [3, 7, 12] becomes "3,7,12"; a null or empty list sends
     * an empty string instead.
     */
    public void fetchNewUserFocusVoiceCard(long uid, List<Integer>ids,int page, int size, ResponseLiveData<LisponResponse<List<CardVoice>>> response) {
        String voiceIds="";
        if(ids!=null && ids.size()!=0){
            voiceIds = TextUtils.join(",", ids);
        }
        subscribeAsync(getApi().getNewUserFocusVoiceCard(uid,page,size,voiceIds), response);
    }

    public void fetchNewUserFindVoiceCard(long uid,ResponseLiveData<LisponResponse<List<CardVoice>>>response){
        subscribeAsync(getApi().getNewUserFindVoiceCard(uid),response);
    }

    /**
     * The same operatedSampleVoice endpoint is also called from TopicRepository, with the same
     * argument order.
     */
    public void operateSampleVoice(String val, long uid, int operate, ResponseLiveData<LisponResponse> response) {
        subscribeAsync(getApi().operatedSampleVoice(val,uid, operate), response);
    }

    public void fetchRecommendVoiceUser(ResponseLiveData<LisponResponse<VoiceActivityInfo>> response){
        subscribeAsync(getApi().findRecommendVoiceUser(),response);
    }

    public void cleanHistoryCard(ResponseLiveData<LisponResponse> response,int ttype){
        subscribeAsync(getApi().cleanHistoryCard(ttype),response);
    }

    public void setVisitUserNotify(ResponseLiveData<LisponResponse<Boolean>> response,long vUid,int switchType,int status) {
        subscribeAsync(getApi().setVisitUserNotify(vUid,switchType,status), response);
    }

    /**
     * desc and sw are forwarded unchanged; the Boolean result arrives in the given
     * ResponseLiveData.
     */
    public void setLoginUserNotify(ResponseLiveData<LisponResponse<Boolean>>response,long vUid,String desc,int sw) {
        subscribeAsync(getApi().setLoginUserNotify(vUid,desc,sw), response);
    }

    public void fetchEnterPopupInfo(ResponseLiveData<LisponResponse<List<PopupInfo>>> response){
        subscribeAsync(getApi().getEnterPopupInfo(), response);
    }
}
