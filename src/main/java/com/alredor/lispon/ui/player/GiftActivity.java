/*
 * Reads the voice id, owner and type from the start intent and loads the voice's reward info into
 * RewardAdapter through RemoteApi. The list reloads on pull-down and after every gift that is
 * sent. The picker (FragmentGiftDialog) calls back into sendGift, which checks the login and posts
 * the reward with the same answerId and type the list was loaded with. It then updates the stored
 * balances and refreshes the list. giftDialog keeps only one picker open at a time.
 */
package com.alredor.lispon.ui.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.SearchAnswerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RewardInfo;
import com.alredor.lispon.datasource.model.RewardVoice;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.live.data.LiveGiftManager;
import com.alredor.lispon.ui.live.fragment.FragmentGiftDialog;
import com.voice.live.lispon.R;

/**
 * Gifts of one voice (an answer, or a podcast section for type 1): what it got and who gave most
 * (RewardAdapter), and sending it a gift through the gift picker, which opens at once unless the
 * voice is the user's own. The gift icon of the title bar opens the picker again; the title goes
 * back.
 */
public class GiftActivity extends BindingActivity<SearchAnswerBinding> implements View.OnClickListener,
        FragmentGiftDialog.OnSendGiftClickListener {
    /**
     * Extra keys shared by start and onCreate; a missing extra reads as 0.
     */
    private static final String EXTRA_ANSWER_ID = "intent_answer_id";
    private static final String EXTRA_USER_ID = "intent_extra_userid";
    private static final String EXTRA_TYPE = "intent_extra_type";

    private int answerId;
    private long userId;
    /**
     * Passed to both getRewardInfo and rewardVoice, so the list and the gift always go to the same
     * kind of voice.
     */
    private int type;
    private RewardAdapter adapter;
    /**
     * The last picker shown; kept to stop a second one opening over it.
     */
    private FragmentGiftDialog giftDialog;

    /**
     * userId is the owner of the voice, who gets the gifts.
     */
    public static void start(Context context, int answerId, long userId, int type) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra(EXTRA_ANSWER_ID, answerId);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_search_answer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, answerId, userId and type are 0, and the screen still loads rewards for
        // id 0.
        answerId = getIntent().getIntExtra(EXTRA_ANSWER_ID, 0);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);

        viewBinding.titleBar.titleTv.setText(R.string.gift_voice_title);
        viewBinding.titleBar.titleTv.setOnClickListener(this);
        // The notify icon of the shared title bar is reused as the send-gift button.
        viewBinding.titleBar.ivNotify.setImageResource(R.drawable.live_gift_default);
        viewBinding.titleBar.ivNotify.setContentDescription(getString(R.string.send));
        viewBinding.titleBar.ivNotify.setOnClickListener(this);

        adapter = new RewardAdapter(this);
        viewBinding.emptyRecyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.emptyRecyclerView.recyclerView.setAdapter(adapter);
        // One page holds every contributor, so only pull-down reloads.
        viewBinding.emptyRecyclerView.pullToRefresh.setPullUpEnable(false);
        viewBinding.emptyRecyclerView.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadRewards();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        // The loading state shows only for this first load; pull-down reloads use the refresh
        // header instead, and the callback clears it either way.
        viewBinding.emptyRecyclerView.recyclerView.showLoading(true);
        loadRewards();
        // Nobody gives gifts to himself: the owner only sees what his voice got.
        if (isOwnVoice()) {
            viewBinding.titleBar.ivNotify.setVisibility(View.GONE);
        } else {
            showGiftDialog();
        }
    }

    private boolean isOwnVoice() {
        // A logged-out user, or one whose user object is missing, counts as not the owner, so the
        // picker opens.
        return AccountManager.isLoggedIn() && AccountManager.getUser() != null
                && AccountManager.getUser().getUid() == userId;
    }

    private void loadRewards() {
        RemoteApi.getRewardInfo(type, answerId, new LegacyCallback<LspResponse<RewardInfo>>() {
            @Override
            public void onCallback(LspResponse<RewardInfo> response) {
                // The response can arrive after the screen closed; its views are then left alone.
                if (destroyed) {
                    return;
                }
                viewBinding.emptyRecyclerView.recyclerView.showLoading(false);
                // Only a successful response with data replaces the list; on failure the old
                // rewards stay and the header shows the failed refresh.
                if (response != null && response.isSuccess() && response.data != null) {
                    adapter.setRewardInfo(response.data);
                    viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    viewBinding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                }
                // The empty view follows the adapter after either outcome, so a failed first load
                // with no items shows it.
                viewBinding.emptyRecyclerView.recyclerView.showEmpty(adapter.getItemCount() == 0);
            }
        });
    }

    private void showGiftDialog() {
        // A second tap on the gift icon while the picker is up does nothing.
        if (giftDialog != null && giftDialog.isShowing()) {
            return;
        }
        // The answer id goes to the picker as a string; this screen is its send listener.
        giftDialog = FragmentGiftDialog.newInstance(1, "", String.valueOf(answerId)).setOnSendGiftClickListener(this);
        giftDialog.show(getSupportFragmentManager(), "gift");
    }

    @Override
    public void onClick(View v) {
        if (v == viewBinding.titleBar.titleTv) {
            finish();
        } else if (v == viewBinding.titleBar.ivNotify) {
            showGiftDialog();
        }
    }

    @Override
    public void sendGift(LiveGiftInfo gift, int num) {
        // When requireLogin returns false nothing is sent.
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        // Free gifts (priceType 0) are paid as type 1, all others as type 2, as in a live room; a
        // gift with several forms sends one picked form.
        int payType = gift.priceType == 0 ? 1 : 2;
        // payType was taken from the gift as picked, before this swap, so the chosen form never
        // changes how it is paid.
        if (gift.subGift.size() > 0) {
            gift = LiveGiftManager.getInstance().pickSubGift(gift);
        }
        // The argument order here is answerId then type, the reverse of getRewardInfo.
        RemoteApi.rewardVoice(answerId, type, gift.id, num, payType, new LegacyCallback<LspResponse<RewardVoice>>() {
            @Override
            public void onCallback(LspResponse<RewardVoice> response) {
                // A null response counts as no network.
                if (response == null) {
                    ToastUtil.showResId(R.string.no_network);
                } else if (response.isSuccess()) {
                    ToastUtil.showResId(R.string.gift_show_toast);
                    if (response.data != null) {
                        // Stored even if the screen has closed meanwhile; only the list reload
                        // below waits on destroyed.
                        LisponApp.getInstance().getAppComponent().getRepository().setDiamondBalance(response.data.diamondBalance);
                        LisponApp.getInstance().getAppComponent().getRepository().setRechargeBalance(response.data.rechargeBalance);
                    }
                    if (!destroyed) {
                        loadRewards();
                    }
                } else if (response.errno == 294 || response.errno == 4100) {
                    // These two error numbers show the not-enough-coins tip; any other failure
                    // shows the server's message if it sent one, else nothing.
                    ToastUtil.showResId(R.string.no_coin_tips_new);
                } else if (!TextUtils.isEmpty(response.errmsg)) {
                    ToastUtil.showText(response.errmsg);
                }
            }
        });
    }

    /**
     * The count is changed with the picker's plus and minus; a tap on the count sends nothing.
     */
    @Override
    public void sendGiftById(int num, String giftId) {
    }
}
