/*
 * Singleton that sends pay or share requests for answers and podcast sections, then plays the
 * content once the server confirms. Each request marks its answer id as pending in one of two
 * SparseArrays, so a second request for the same id is ignored until the first one returns. On
 * success, the id goes into a success set that callers can query. The manager then starts playback
 * through PlayerManager and posts RemainReward and AnswerUpdateEvent on the default EventBus. A
 * ListenPayDialog is held only weakly, and is dismissed or updated only if it still exists.
 */
package com.alredor.lispon.datasource.model.home;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alredor.library.utils.INoProGuard;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.AnswerListenReward;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.payment.RemainReward;
import com.alredor.lispon.datasource.model.podcast.PayResult;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.AnswerUpdateEvent;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ListenRewardManager implements INoProGuard {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static ListenRewardManager listenRewardManager = new ListenRewardManager();


    /**
     * Answer ids whose listen reward was paid, keyed by the id the server returned; filled only on
     * success and emptied by clearRewardSuccess.
     */
    private HashSet<Integer> rewardSuccess = new HashSet<>();
    /**
     * Answer ids unlocked by either the share path or the podcast section pay path.
     */
    private HashSet<Integer> pocastSuccess = new HashSet<>();

    /**
     * Answers with a listen-reward payment in flight, keyed by answer id; the stored object is the
     * one that is later played.
     */
    private SparseArray<RecommendAnswer> mListenRewardHp = new SparseArray<>();
    /**
     * Pending markers shared by the share path and the podcast pay path, so a pending share also
     * blocks a podcast payment for the same id, and the reverse.
     */
    private SparseArray<RecommendAnswer> podcastMap = new SparseArray<>();

    private ListenRewardManager() {
    }

    public static ListenRewardManager getInstance() {
        return listenRewardManager;
    }

    /**
     * A null answer or an id that is already pending is ignored; otherwise the share is reported
     * and the answer plays from the callback.
     */
    public void addShareListenReward(final RecommendAnswer recommendAnswer) {
        if (recommendAnswer!=null && podcastMap.get(recommendAnswer.id, null) == null) {
            podcastMap.put(recommendAnswer.id, recommendAnswer);
            RemoteApi.shareCallback(recommendAnswer.id, new AccountCallback<LspResponse<Boolean>>() {
                @Override
                public void onCallback(LspResponse<Boolean> response) {
                    PlayerManager.sPlayerCount = recommendAnswer.id;
                    pocastSuccess.add(recommendAnswer.id);
                    RecommendAnswer data = podcastMap.get(recommendAnswer.id);
                    podcastMap.remove(recommendAnswer.id);
                    recommendAnswer.listened = true;
                    PlayerManager.getInstance().play(AnswerFactory.withNotification(data));
                }

                @Override
                public void onError(int code, int detail) {
                    // Clearing the marker lets the user try again after a network failure.
                    podcastMap.remove(recommendAnswer.id);
                    ToastUtil.showResId(R.string.no_network);
                }
            });
        }

    }

    /**
     * Plays one answer after a listen-reward payment, updates the cached balances and posts reward
     * and answer events; listenRuleWay and rewardCount are passed through to the request
     * unchanged.
     */
    public void addListenReward(final RecommendAnswer recomAnswer, final int listenRuleWay, final int rewardCount, final WeakReference<ListenPayDialog> weakListenDialog) {
        if (mListenRewardHp.get(recomAnswer.id) == null) {
            mListenRewardHp.put(recomAnswer.id, recomAnswer);
            RemoteApi.payAnswerListenReward(recomAnswer.id, listenRuleWay, rewardCount, new LegacyCallback<LspResponse<AnswerListenReward>>() {
                @Override
                public void onCallback(LspResponse<AnswerListenReward> response) {
                    if (response != null && response.isSuccess() && response.data != null) {

                        PlayerManager.sPlayerCount = recomAnswer.id;
                        AnswerListenReward listenReward = response.data;
                        rewardSuccess.add(listenReward.vaqaId);
                        // Looked up by the id the server returned, not by recomAnswer.id.
                        RecommendAnswer answer = mListenRewardHp.get(listenReward.vaqaId);
                        mListenRewardHp.remove(listenReward.vaqaId);
                        answer.listened = true;
                        if (answer != null) {
                            PlayerManager.getInstance().play(AnswerFactory.withNotification(answer));
                        }

                        // Both balances are copied from the response into the app repository, so
                        // other screens read the new values.
                        LisponApp.getInstance().getAppComponent().getRepository().setDiamondBalance(response.data.diamondBalance);
                        LisponApp.getInstance().getAppComponent().getRepository().setRechargeBalance(response.data.rechargeBalance);

                        // Subscribers get the remaining reward count as reported by the server.
                        RemainReward remainReward = new RemainReward();
                        remainReward.remainRewardCount = listenReward.remainRewardCount;
                        EventBus.getDefault().post(remainReward);

                        AnswerUpdateEvent answerEvent = new AnswerUpdateEvent();
                        answerEvent.answerId = listenReward.vaqaId;
                        if(answer!=null) {
                            answerEvent.listened = answer.listened;
                        }
                        EventBus.getDefault().post(answerEvent);

                        // On success the dialog closes; in the failure branch it stays open and
                        // only its loading state is hidden.
                        if (weakListenDialog != null && weakListenDialog.get() != null) {
                            weakListenDialog.get().dismiss();
                        }

                    } else {
                        if (response != null) {
                            // Known error codes get their server message replaced by a localized
                            // string before the toast; other codes keep the server's errmsg.
                            if (response.errno == 294 || response.errno == 4100) {
                                response.errmsg = LisponApp.getAppContext().getResources().getString(R.string.no_coin_tips_new);
                            } else if (response.errno == 351) {
                                response.errmsg = LisponApp.getAppContext().getResources().getString(R.string.had_pay);
                            } else if (response.errno == 353) {
                                response.errmsg = LisponApp.getAppContext().getResources().getString(R.string.price_change);
                                // For this code the open dialog also reloads its price, so the
                                // user can confirm again.
                                if (weakListenDialog != null && weakListenDialog.get() != null) {
                                    weakListenDialog.get().refreshPrice();
                                }
                            }
                            // An empty message shows no toast, so an unknown code with no errmsg
                            // fails silently apart from hiding the loading state.
                            if (!TextUtils.isEmpty(response.errmsg)) {
                                ToastUtil.showText(response.errmsg);
                            }
                        }

                        if (weakListenDialog != null && weakListenDialog.get() != null) {
                            weakListenDialog.get().hideLoading();
                        }
                    }
                    // Runs in both branches, so the pending marker for the requested id is always
                    // cleared once a response arrives.
                    mListenRewardHp.remove(recomAnswer.id);
                }
            });

        }
    }

    /**
     * Pays for a podcast section and plays the answer; the dialog is dismissed first in both
     * onCallback and onError, whatever the outcome.
     */
    public void addPodcastListenReward( final RecommendAnswer answer, int sectionId,final WeakReference<ListenPayDialog> weakListenDialog) {
        if (podcastMap.get(answer.id) == null) {
            podcastMap.put(answer.id, answer);
            RemoteApi.paySection(answer.id, sectionId, new AccountCallback<LspResponse<Object>>() {
                @Override
                public void onCallback(LspResponse<Object> response) {
                    if (weakListenDialog != null && weakListenDialog.get() != null) {
                        weakListenDialog.get().dismiss();
                    }
                    // Taken out of the pending map before the response is checked, so a failed
                    // payment can be retried.
                    RecommendAnswer data = podcastMap.get(answer.id);
                    podcastMap.remove(answer.id);
                    if (response.isSuccess()) {
                        PlayerManager.sPlayerCount = answer.id;
                        // The data is untyped, so it is read as a Map whose numeric fields arrive
                        // as Double and are cut to int with intValue, for example 3.0 gives 3.
                        Map<String,Object> map = (Map)response.data;
                        PayResult listenReward = new PayResult();
                        listenReward.remainRewardCount = ((Double)map.get("remainRewardCount")).intValue();
                        listenReward.rewardCount = ((Double)map.get("rewardCount")).intValue();
                        listenReward.rewardUserId= ((Double)map.get("rewardUserId")).intValue();
                        listenReward.sectionId = ((Double)map.get("sectionId")).intValue();
                        pocastSuccess.add(answer.id);
                        data.listened = true;
                        PlayerManager.getInstance().play(AnswerFactory.withNotification(data));

                        RemainReward remainReward = new RemainReward();
                        remainReward.remainRewardCount = listenReward.remainRewardCount;
                        EventBus.getDefault().post(remainReward);
                        AnswerUpdateEvent answerEvent = new AnswerUpdateEvent();
                        answerEvent.answerId = answer.id;
                        answerEvent.listened = data.listened;
                        EventBus.getDefault().post(answerEvent);

                    } else {
                            // Same localized replacement as the single-answer path, but without
                            // the price-refresh case.
                            if (response.errno == 294 || response.errno == 4100) {
                                response.errmsg = LisponApp.getAppContext().getResources().getString(R.string.no_coin_tips_new);
                            } else if (response.errno == 351) {
                                response.errmsg = LisponApp.getAppContext().getResources().getString(R.string.had_pay);
                            }
                            if (!TextUtils.isEmpty(response.errmsg)) {
                                ToastUtil.showText(response.errmsg);
                            }
                        }

                }

                @Override
                public void onError(int code, int detail) {
                    if (weakListenDialog != null && weakListenDialog.get() != null) {
                        weakListenDialog.get().dismiss();
                    }
                    podcastMap.remove(answer.id);
                    ToastUtil.showResId(R.string.no_network);
                }
            });

        }

    }

    /**
     * List variant of addListenReward: position must be a valid index into answers, and the list
     * is read again in the callback, so it must not change while the request runs.
     */
    public void addListenReward( final List<RecommendAnswer> answers,final int position, final int listenRuleWay, final int rewardCount, final WeakReference<ListenPayDialog> weakListenDialog) {
        if (mListenRewardHp.get(answers.get(position).id) == null) {

            mListenRewardHp.put(answers.get(position).id, answers.get(position));
            RemoteApi.payAnswerListenReward(answers.get(position).id, listenRuleWay, rewardCount, new LegacyCallback<LspResponse<AnswerListenReward>>() {
                @Override
                public void onCallback(LspResponse<AnswerListenReward> response) {
                    if (response != null && response.isSuccess() && response.data != null) {
                        // Only the answer at position is stored as sPlayerCount, though the whole
                        // list is queued next.
                        PlayerManager.sPlayerCount = answers.get(position).id;

                        AnswerListenReward listenReward = response.data;
                        rewardSuccess.add(listenReward.vaqaId);
                        RecommendAnswer answer = mListenRewardHp.get(listenReward.vaqaId);
                        mListenRewardHp.remove(listenReward.vaqaId);
                        answer.listened = true;
                        if (answer != null) {
                            // Queues the whole list and starts at position, instead of playing the
                            // single answer; balances are not updated in this variant.
                            PlayerManager.getInstance().playList(AnswerFactory.asList(answers), position);
                        }

                        RemainReward remainReward = new RemainReward();
                        remainReward.remainRewardCount = listenReward.remainRewardCount;
                        EventBus.getDefault().post(remainReward);

                        AnswerUpdateEvent answerEvent = new AnswerUpdateEvent();
                        answerEvent.answerId = listenReward.vaqaId;
                        if(answer!=null) {
                            answerEvent.listened = answer.listened;
                        }
                        EventBus.getDefault().post(answerEvent);

                        if (weakListenDialog != null && weakListenDialog.get() != null) {
                            weakListenDialog.get().dismiss();
                        }

                    } else {
                        if (response != null) {
                            if (response.errno == 294 || response.errno == 4100) {
                                // Uses a different string resource from the single-answer path for
                                // the same codes.
                                response.errmsg = LisponApp.getAppContext().getResources().getString(R.string.no_coin_tips);
                            } else if (response.errno == 351) {
                                response.errmsg = LisponApp.getAppContext().getResources().getString(R.string.had_pay);
                            }
                            if (!TextUtils.isEmpty(response.errmsg)) {
                                ToastUtil.showText(response.errmsg);
                            }
                        }
                        // Unlike the single-answer path, a failure closes the dialog rather than
                        // just hiding its loading state.
                        if (weakListenDialog != null && weakListenDialog.get() != null) {
                            weakListenDialog.get().dismiss();
                        }

                    }
                    mListenRewardHp.remove(answers.get(position).id);
                }


            });
        }
    }



    /**
     * True only after a successful listen-reward payment for this id since the last
     * clearRewardSuccess.
     */
    public boolean isRewardSuccess(int id) {
        return rewardSuccess.contains(id);
    }

    public boolean isPodcastPaySuccess(int id) {
        return pocastSuccess.contains(id);
    }




    /**
     * Clears both success sets, so every answer and podcast is reported as unpaid again.
     */
    public void clearRewardSuccess() {
        rewardSuccess.clear();
        pocastSuccess.clear();
    }

}
