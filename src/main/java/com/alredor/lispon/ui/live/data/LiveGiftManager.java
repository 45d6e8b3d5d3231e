/*
 * Process-wide gift catalogue. fetchGifts uses the timestamp it is given, or for -1 first fetches
 * the live token to get giftUpdateTimestamp, then requests the gifts with this instance as
 * listener. onSuccess flattens the top-level gifts and their sub-gifts into gifts. prefetchImages
 * then indexes each gift by realId into giftsById and warms the Glide and Fresco caches.
 * getGiftById serves that index, which LiveGiftMsgInfo uses. Errors are ignored, so the previous
 * catalogue stays in place.
 */
package com.alredor.lispon.ui.live.data;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.datasource.model.live.LiveTokenInfo;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.library.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LiveGiftManager implements ResponseListener<List<LiveGiftInfo>> {

    private static LiveGiftManager instance = null;
    /**
     * Holds the timestamp of the latest request, set before its response arrives. When -1 is
     * passed in, it holds the timestamp from the token.
     */
    private long lastTimestamp = 0L;
    private Random random = new Random();
    private Map<String, LiveGiftInfo> giftsById = new HashMap<>();
    private List<LiveGiftInfo> gifts;
    private WalletApi repository;

    private LiveGiftManager() {
        gifts = new ArrayList<>();
        repository = LisponApp.getInstance().getDataComponent().getWalletApi();
    }

    public static LiveGiftManager getInstance() {
        if (instance == null) {
            synchronized (LiveGiftManager.class) {
                if (instance == null) {
                    instance = new LiveGiftManager();
                }
            }
        }
        return instance;
    }

    public void fetchGifts(long latestTimestamp) {
        if (latestTimestamp == -1L) {
            repository.fetchLiveToken(new ResponseListener<LiveTokenInfo>() {
                @Override
                public void onSuccess(NetRequest request, ResponseData<LiveTokenInfo> responseData) {
                    lastTimestamp = responseData.getData().giftUpdateTimestamp;
                    repository.fetchLiveGifts(lastTimestamp, LiveGiftManager.this);
                }

                @Override
                public void onError(NetRequest request, int responseCode) {

                }
            });
        } else {
            lastTimestamp = latestTimestamp;
            repository.fetchLiveGifts(latestTimestamp, LiveGiftManager.this);
        }

    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    private void prefetchImages() {
        // Downloads portrait icons at 56 by 76 dp, converted to pixels for the current screen.
        int iconWidth = AppUtils.dpToPx(56.0F);
        int iconHeight = AppUtils.dpToPx(76.0F);
        for (LiveGiftInfo gift : gifts) {
            // The index is never cleared, so ids from an earlier catalogue remain. For a repeated
            // realId the later entry wins, and sub-gifts come after all parents in gifts.
            giftsById.put(gift.realId, gift);
            if (GlideWrap.getGlide(LisponApp.getInstance()) != null
                    && !TextUtils.isEmpty(gift.portraitIcon)) {
                Glide.with(LisponApp.getInstance())
                        .load(gift.portraitIcon).downloadOnly(iconWidth, iconHeight);
            }
            if (!TextUtils.isEmpty(gift.msgSvgaIcon)) {
                Uri uri = Uri.parse(gift.msgSvgaIcon);
                ImageRequest imageRequest = ImageRequest.fromUri(uri);
                // Stores the file in Fresco's disk cache only, with no caller context.
                Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
            }
        }
    }

    public LiveGiftInfo getGiftById(String id) {
        return giftsById.get(id);
    }


    /**
     * 随机取得该礼物的一个子礼物
     */
    public LiveGiftInfo pickSubGift(LiveGiftInfo gift) {
        List<LiveGiftInfo> result = gift.subGift;
        // Requires at least one sub-gift, because nextInt(0) throws IllegalArgumentException. With
        // three sub-gifts the index is 0, 1 or 2, each equally likely.
        return result.get(random.nextInt(result.size()));
    }
    @Override
    public void onSuccess(NetRequest request, ResponseData<List<LiveGiftInfo>> responseData) {
        // Clears and refills the same list. Only one level of sub-gifts is added: sub-gifts of
        // sub-gifts are not expanded.
        gifts.clear();
        gifts.addAll(responseData.getData());
        for (LiveGiftInfo liveGiftInfo : responseData.getData()) {
            gifts.addAll(liveGiftInfo.subGift);
        }

        prefetchImages();
    }

    @Override
    public void onError(NetRequest request, int responseCode) {

    }
}
