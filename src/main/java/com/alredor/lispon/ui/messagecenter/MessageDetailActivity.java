/*
 * Paged list of messages for one category, chosen by the intent_content_type extra, which also
 * picks the adapter and the title. Pages are fetched through RemoteApi.getMessages with this
 * activity as the callback. showMessages or onError ends the loading and pull indicators, and
 * showMessages advances a cursor of lastUpdateTime and status taken from the page's last row. The
 * activity also receives the result of the answer screen opened from MessageAnswerAdapter to mark
 * a row answered, and it tracks playback for its floating play icon as the message center does.
 */
package com.alredor.lispon.ui.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.ActivityMessageDetailBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState.PlayState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.qamanager.QaOkDialog;
import com.voice.live.lispon.R;

import java.util.List;

public class MessageDetailActivity extends BindingActivity<ActivityMessageDetailBinding> implements View.OnClickListener, AccountCallback {
    /**
     * Left null when the content type matches none of the five known values.
     */
    private BaseItemAdapter<MessageDetail> adapter;
    private int contentType;
    /**
     * Cleared by the first response or error; together with a zero cursor it marks the first page.
     */
    private boolean firstLoad = true;
    /**
     * Paging cursor: the updateTime of the last row received, and 0 before any row has arrived.
     */
    private long lastUpdateTime;
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onProgress(long position, int duration) {
        }

        @Override
        public void onAnswerStart(int index, RecommendAnswer myAnswer) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onPlayStateChanged(PlayState state, String url) {
            switch (state) {
                case HIDE:
                    MessageDetailActivity.this.viewBinding.songPlayGif.setVisibility(View.GONE);
                    return;
                case PAUSE:
                    MessageDetailActivity.this.viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    return;
                case PLAYING:
                    MessageDetailActivity.this.viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    return;
                case SHOW:
                    MessageDetailActivity.this.viewBinding.songPlayGif.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Paging status sent with each request: 1 after any page of system messages, otherwise the
     * last row's status, and 0 before the first page.
     */
    private int status;

    /**
     * Adds 4 dp below each list item; the padding is converted once, when the decoration is
     * created.
     */
    public static class MessageSpacingDecoration extends RecyclerView.ItemDecoration {
        int padding = AppUtils.dpToPx(4.0f);

        public MessageSpacingDecoration(Context context) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = this.padding;
        }
    }

    @Override
    public void onCallback(Object data) {
        showMessages((List) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerManager.getInstance().addCallback(this.playerListener);
        this.viewBinding.titleTv.setOnClickListener(this);
        this.contentType = getIntent().getIntExtra("intent_content_type", 0);
        if (this.contentType == 1) {
            this.adapter = new MessageAnswerAdapter(this);
            this.viewBinding.titleTv.setText(R.string.new_answer);
        } else if (this.contentType == 2) {
            this.adapter = new CommentMessageAdapter(this);
            this.viewBinding.titleTv.setText(R.string.new_comment);
        } else if (this.contentType == 3) {
            this.adapter = new FavoriteMessageAdapter(this);
            this.viewBinding.titleTv.setText(R.string.new_favorite);
        } else if (this.contentType == 0) {
            this.adapter = new SysMessageAdapter(this);
            this.viewBinding.titleTv.setText(R.string.sys_message);
        } else if (this.contentType == 14) {
            this.adapter = new SampleVoiceMessageAdapter(this);
            this.viewBinding.titleTv.setText(R.string.new_sample_voice_favorite);
        }
        showLoading();
        // Pull-down is off, so new pages come only through load-more.
        this.viewBinding.pullToRefresh.setPullDownEnable(false);
        this.viewBinding.contentRv.setAdapter(this.adapter);
        this.viewBinding.contentRv.addItemDecoration(new MessageSpacingDecoration(this));
        // Orientation 1 is vertical.
        this.viewBinding.contentRv.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // The first request sends status 0 and cursor 0, which showMessages takes as the first
        // page.
        RemoteApi.getMessages(this.contentType, this.status, this.lastUpdateTime, this);
        this.viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more sends the cursor divided by 1000, unlike the first request; a last row
                // with updateTime 1500000 is sent as 1500.
                RemoteApi.getMessages(MessageDetailActivity.this.contentType, MessageDetailActivity.this.status, MessageDetailActivity.this.lastUpdateTime / 1000, MessageDetailActivity.this);
            }
        });
        this.viewBinding.songPlayGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDetailActivity.this.startActivity(new Intent(MessageDetailActivity.this, PlayerActivity.class));
            }
        });
        AppUtils.expandTouchArea(this.viewBinding.songPlayGif, 48, 48, 48, 48);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void onClick(View view) {
        // Only the title registers this listener, so any click here closes the screen.
        finish();
    }

    public void showMessages(List<MessageDetail> snapshot) {
        hideLoading();
        // The first response finishes the refresh indicator; every later one finishes load-more.
        if (this.lastUpdateTime != 0 || !this.firstLoad) {
            this.viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
        } else {
            this.viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
        this.firstLoad = false;
        // With cursor 0, a non-empty page replaces the list and later non-empty pages are
        // appended. An empty first page shows the empty view, and an empty later page changes only
        // the indicator. If a page's last row has updateTime 0, the cursor stays 0 and the next
        // page replaces the list.
        if (this.lastUpdateTime == 0 && !snapshot.isEmpty()) {
            this.viewBinding.contentRv.showEmpty(false);
            this.adapter.replaceData(snapshot);
            // Cursor and status come from the last row of this page.
            this.lastUpdateTime = snapshot.get(snapshot.size() - 1).updateTime;
            if (this.contentType == 0) {
                this.status = 1;
            } else {
                this.status = snapshot.get(snapshot.size() - 1).status;
            }
        } else if (!snapshot.isEmpty()) {
            this.viewBinding.contentRv.showEmpty(false);
            this.adapter.appendData(snapshot);
            this.lastUpdateTime = snapshot.get(snapshot.size() - 1).updateTime;
            if (this.contentType == 0) {
                this.status = 1;
            } else {
                this.status = snapshot.get(snapshot.size() - 1).status;
            }
        } else if (this.lastUpdateTime == 0 && snapshot.isEmpty()) {
            this.viewBinding.contentRv.showEmpty(true);
        }
    }

    @Override
    public void onError(int errorCode, int errorResid) {
        // Mirrors showMessages' indicator choice with FAIL; the cursor is kept so
        // the next load-more retries the same page.
        hideLoading();
        if (this.lastUpdateTime != 0 || !this.firstLoad) {
            this.viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
        } else {
            this.viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
        }
        this.firstLoad = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is the answer screen started by MessageAnswerAdapter, and -1 is RESULT_OK.
        if (requestCode == 200 && resultCode == -1) {
            RecommendAnswer answer = (RecommendAnswer) data.getSerializableExtra("answer");
            if (this.adapter instanceof MessageAnswerAdapter) {
                ((MessageAnswerAdapter) this.adapter).markAnswered(answer);
            }
            // A user who is not VIP, or no user, gets QaOkDialog when showIfFirstTime returns true
            // and a toast otherwise; VIP users and a missing answer get the toast directly.
            if (answer != null && (AccountManager.getUser() == null || !AccountManager.getUser().isVip())) {
                if (!QaOkDialog.showIfFirstTime(this, answer.id, answer.title)) {
                    ToastUtil.showResId(R.string.question_success);
                }
            } else {
                ToastUtil.showResId(R.string.question_success);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the callback added in onCreate.
        PlayerManager.getInstance().removeCallback(this.playerListener);
        super.onDestroy();
    }
}
