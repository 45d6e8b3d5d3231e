/*
 * Loads the live gift list and sends gifts for a live room, reporting results to two view
 * contracts. loadGifts fetches gifts from the wallet API using the gift manager's last timestamp,
 * optionally sorts them by ranking, regroups them into alternating free and paid blocks and hands
 * them to the gift view. sendGift resolves a multi-form gift to one sub-gift, requests payment,
 * stores the returned balances in the wallet manager and records the sent gift's realId and a mic
 * colour before notifying the pay view. Callbacks touch a view only while it is still active.
 */
package com.alredor.lispon.ui.live;

import android.text.TextUtils;

import com.alredor.library.utils.Logger;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.datasource.model.live.LivePayInfo;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.presenter.BasePresenter;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.theme.WalletManager;
import com.alredor.lispon.ui.live.data.LiveGiftManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GiftPresenter extends BasePresenter {
    private MoneyContract.LiveGiftView giftView;
    private MoneyContract.LiveGiftPayView payView;
    private WalletApi remoteSource;
    private WalletManager balanceStore;
    /**
     * Set by sendGift only when the sent gift has a non-empty portrait icon, so other gifts leave
     * the previous value in place.
     */
    private String lastRealId;
    /**
     * Zero until a gift whose realId is "g_mic" is paid for; nothing in this class resets it
     * afterwards.
     */
    private int micColor;
    /**
     * Read and written only through the accessors below; loadGifts takes its own ranking flag as a
     * parameter instead.
     */
    private boolean sortByRanking;

    public GiftPresenter(MoneyContract.LiveGiftView giftView, MoneyContract.LiveGiftPayView payView) {
        this.giftView = giftView;
        this.payView = payView;
        // Both collaborators come from the application singleton's components when the presenter
        // is constructed.
        this.remoteSource = LisponApp.getInstance().getDataComponent().getWalletApi();
        this.balanceStore = LisponApp.getInstance().getAppComponent().getRepository();
    }

    public void loadGifts(final boolean byRanking) {
        giftView.showLoading(true);
        remoteSource.fetchLiveGifts(LiveGiftManager.getInstance().getLastTimestamp(), new ResponseListener<List<LiveGiftInfo>>() {
            @Override
            public void onSuccess(NetRequest request, ResponseData<List<LiveGiftInfo>> response) {
                // Responses that arrive after the gift view is inactive are dropped with no
                // callback.
                if (isViewActive(giftView)) {
                    giftView.showLoading(false);
                    if (byRanking) {
                        // Sorts the response list in place, ascending by vaqaRanking, before it is
                        // split, so each block keeps ranking order.
                        Collections.sort(response.getData(), new Comparator<LiveGiftInfo>() {
                            @Override
                            public int compare(LiveGiftInfo o1, LiveGiftInfo o2) {
                                return o1.vaqaRanking - o2.vaqaRanking;
                            }
                        });
                    }
                    List<LiveGiftInfo> data = response.getData();
                    List<LiveGiftInfo> unusefulGifts = new ArrayList<>();
                    List<LiveGiftInfo> usefulGifts = new ArrayList<>();
                    // priceType 0 marks a free gift, the same split sendGift uses to choose pay
                    // type 1 or 2.
                    for (LiveGiftInfo liveGiftInfo : data) {
                        if (liveGiftInfo.priceType == 0) {
                            unusefulGifts.add(liveGiftInfo);
                        } else {
                            usefulGifts.add(liveGiftInfo);
                        }
                    }
                    // Interleave rows of four free and paid gifts
                    data.clear();
                    // Free rows hold up to four gifts each, so a short free list gives a short
                    // or empty row.
                    data.addAll(unusefulGifts.subList(0, Math.min(4, unusefulGifts.size())));
                    // A paid block is added only when it is complete, so fewer than four paid
                    // gifts adds none. Example: 6 free and 9 paid gives free 0-3, paid 0-3, free
                    // 4-5, paid 4-7, 14 items in all; the ninth paid gift and any free gift past
                    // the eighth are not shown.
                    if (usefulGifts.size() >= 4) {
                        data.addAll(usefulGifts.subList(0, 4));
                    }

                    // Both bounds are clamped to the free list size, so with four or fewer free
                    // gifts this range is empty.
                    data.addAll(unusefulGifts.subList(Math.min(4, unusefulGifts.size()), Math.min(8, unusefulGifts.size())));

                    if (usefulGifts.size() >= 8) {
                        data.addAll(usefulGifts.subList(4, 8));
                    }

                    Logger.info("GiftPresenter", "current data size is %s", response.getData().size());

                    giftView.showGifts(data);
                }
            }

            @Override
            public void onError(NetRequest request, int errCode) {
                if (isViewActive(giftView)) {
                    giftView.showLoading(false);
                    // Both error paths in this presenter pass 0 as the first argument.
                    giftView.onError(0, errCode);
                }
            }
        });
    }

    public void sendGift(long uid, final long rid, LiveGiftInfo gift, final int count) {
        // Pay type 1 for free gifts and 2 for paid ones.
        int payType = gift.priceType == 0 ? 1 : 2;
        //多形态礼物处理
        if (gift.subGift.size() > 0) {
            // The picked sub-gift replaces the parent, so its id is what gets paid for and what
            // the pay view later receives.
            gift = LiveGiftManager.getInstance().pickSubGift(gift);
        }
        final LiveGiftInfo giftInfo = gift;
        remoteSource.requestLivePay(payType, uid, rid, gift.id, count, new ResponseListener<LivePayInfo>() {
            @Override
            public void onSuccess(NetRequest request, ResponseData<LivePayInfo> response) {
                // Balances are stored before the view check, so the wallet manager is updated even
                // when the pay view is gone.
                balanceStore.setRechargeBalance(response.getData().rechargeBalance);
                balanceStore.setDiamondBalance(response.getData().diamondBalance);
                if (!TextUtils.isEmpty(giftInfo.portraitIcon)) {
                    lastRealId = giftInfo.realId;
                }
                if (TextUtils.equals(giftInfo.realId, "g_mic")) {
                    micColor = 0xFFDC00;
                }
                if (isViewActive(payView)) {
                    payView.onGiftSent(giftInfo, count, response.getData());
                }
            }

            @Override
            public void onError(NetRequest request, int errCode) {
                if (isViewActive(payView)) {
                    payView.onError(0, errCode);
                }
            }
        });
    }

    public String getLastRealId() {
        return lastRealId;
    }

    public int getMicColor() {
        return micColor;
    }

    public boolean isSortByRanking() {
        return sortByRanking;
    }

    public void setSortByRanking(boolean sortByRanking) {
        this.sortByRanking = sortByRanking;
    }


}
