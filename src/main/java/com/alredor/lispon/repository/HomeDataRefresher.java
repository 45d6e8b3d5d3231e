/*
 * Builds the home list of live rooms as HomeRecLive items, taking each channel's portrait and id
 * and setting a flag when its type is 1. The follow list is fetched first and topped up from the
 * recommended channels inside the same map step. ForwardingObserver then hands the list to the
 * caller, or on error replaces it with the first five recommended channels.
 */
package com.alredor.lispon.repository;

import com.alredor.lispon.datasource.model.home.HomeRecLive;
import com.alredor.lispon.datasource.model.live.LiveChannel;
import com.alredor.lispon.datasource.model.live.LiveChannelsResult;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.RxApiHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、Request getFollowLiveList() to get follow channels.
 * 2、If 1 returns follow channels less than five, request getLiveChannels()
 * 3、Merge data from 2 into 1.
 * <p>
 * 1、使用getFollowLiveList() 获取关注列表以使用。
 * 2、若1关注列表不足五个，使用getLiveChannels() 获取推荐列表
 * 3、从上一步骤中的推荐列表填充1
 */

public class HomeDataRefresher extends RxApiHelper {

    /**
     * Both requests run in one chain subscribed through subscribeAsync; the second request is made
     * inside the map and blocks that thread until it yields.
     */
    public void refresh(Observer<List<HomeRecLive>> observer) {
        Observable<List<HomeRecLive>> followObs = getApi().getFollowLiveList()
                .map(new Function<LisponResponse<LiveChannelsResult>, List<HomeRecLive>>() {
                    @Override
                    public List<HomeRecLive> apply(LisponResponse<LiveChannelsResult> rsp) throws Exception {
                        // A null data body or channel list throws here, which sends the chain to
                        // ForwardingObserver.onError.
                        List<LiveChannel> follows = rsp.getData().channel;
                        List<HomeRecLive> list = new ArrayList<>();

                        for (LiveChannel c : follows) {
                            list.add(new HomeRecLive(c.portrait, c.channelId,
                                    c.type == 1));
                        }

                        return list;
                    }
                });

        Observable<List<HomeRecLive>> getChannelsAfterFollowsObs = followObs.map(new Function<List<HomeRecLive>, List<HomeRecLive>>() {
            @Override
            public List<HomeRecLive> apply(final List<HomeRecLive> current) throws Exception {
                // Example: 2 follows leave room for 3, so fillSize is min(3, recommended count); 5
                // or more follows skip the second request entirely.
                if (current.size() < 5) {
                    List<HomeRecLive> supplemental = getApi().getLiveChannels()
                            .map(new Function<LisponResponse<List<LiveChannel>>, List<HomeRecLive>>() {
                                @Override
                                public List<HomeRecLive> apply(LisponResponse<List<LiveChannel>> res) throws Exception {
                                    List<LiveChannel> cl = res.getData();

                                    // Entries already contained in current are skipped but still
                                    // count toward fillSize, so the list can end below five even
                                    // when more recommendations exist.
                                    final int fillSize = Math.min(5 - current.size(), cl.size());
                                    for (int i = 0; i < fillSize; i++) {
                                        HomeRecLive live = new HomeRecLive(cl.get(i).portrait, cl.get(i).channelId,
                                                cl.get(i).type == 1);
                                        if(!current.contains(live)){
                                            current.add(live);
                                        }
                                    }
                                    return current;
                                }
                            })
                            .blockingFirst(new ArrayList<HomeRecLive>());

                    return supplemental;
                } else {
                    return current;
                }
            }
        });

        // The caller's observer is wrapped so that errors trigger the fallback request instead of
        // reaching the caller directly.
        subscribeAsync(getChannelsAfterFollowsObs, new ForwardingObserver(observer));
    }

    /**
     * onSubscribe and onComplete are not forwarded, so on the success path the caller sees only
     * onNext.
     */
    private class ForwardingObserver implements Observer<List<HomeRecLive>> {
        private Observer<List<HomeRecLive>> downstream;

        private ForwardingObserver(Observer<List<HomeRecLive>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(List<HomeRecLive> homeRecLives) {
            deliver(homeRecLives);
        }

        public void deliver(List<HomeRecLive> lives) {
            downstream.onNext(lives);
        }

        /**
         * The fallback is subscribed straight to the caller's observer, so its result, or its
         * error, reaches the caller without a second fallback.
         */
        @Override
        public void onError(Throwable e) {
            // 如果出错，则请求推荐直播间以作为结果返回
            subscribeAsync(getApi().getLiveChannels()
                    .map(new Function<LisponResponse<List<LiveChannel>>, List<HomeRecLive>>() {
                        @Override
                        public List<HomeRecLive> apply(LisponResponse<List<LiveChannel>> res) throws Exception {
                            List<LiveChannel> cl = res.getData();

                            List<HomeRecLive> list = new ArrayList<>();
                            // At most five recommended channels are kept; with three available,
                            // all three are returned.
                            final int size = Math.min(cl.size(), 5);
                            for (int i = 0; i < size; i++) {
                                list.add(new HomeRecLive(cl.get(i).portrait, cl.get(i).channelId,
                                        cl.get(i).type == 1));
                            }
                            return list;
                        }
                    }), downstream);
        }

        @Override
        public void onComplete() {
        }
    }
}
