/*
 * Shows the comment list for one question or podcast, chosen by intent extras, and lets the user
 * post comments or reply to one. Loading takes two steps: loadComments asks for the author's
 * profile, and the first matching UserInfoEvent starts refreshComments. Each page then comes back
 * as a CommentListEvent on the main thread and is merged into comments and the adapter. Posting,
 * replies, removals, likes, follows and login all return through EventBus subscriptions, so
 * registration in onCreate follows setupViews and is undone in onDestroy. commentCount feeds the
 * title and the cached home data, and changes only when a comment is added or removed.
 */
package com.alredor.lispon.ui.comment.activity;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.CommentBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.home.CommentInfo;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.comment.adapter.CommentListAdapter;
import com.alredor.lispon.ui.comment.event.CommentAddEvent;
import com.alredor.lispon.ui.comment.event.CommentLikeEvent;
import com.alredor.lispon.ui.comment.event.CommentListEvent;
import com.alredor.lispon.ui.comment.event.CommentRemoveEvent;
import com.alredor.lispon.ui.comment.event.ReplyEvent;
import com.alredor.lispon.ui.comment.event.UserInfoEvent;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论页面
 */
public class CommentActivity extends BindingActivity<CommentBinding> {
    /**
     * Local copy of the loaded comments, newest first: refresh pages are put at the front and
     * load-more pages at the end. Its first and last ids are the paging anchors.
     */
    private List<CommentInfo> comments = new ArrayList<>();
    private CommentListAdapter adapter;
    private Long userId;
    /**
     * Set when send is tapped while logged out; the LoginEvent handler then posts the text still
     * in the field.
     */
    private boolean pendingSubmit;
    private WrapRecyclerView recyclerView;
    /**
     * Comment picked through ReplyEvent; while the field still starts with "@" + its nick, a post
     * is sent as a reply to it.
     */
    private CommentInfo replyTarget;
    private InputMethodManager inputMethodManager;
    /**
     * Becomes true after the first successful profile result, so later profile events do not start
     * the list again.
     */
    private boolean loaded;
    private int questionId;
    /**
     * This screen's count, set in onCreate; the comment rows read it for their header.
     */
    public int commentCount;
    /**
     * 1 selects the podcast endpoints in every request; any other value selects the plain comment
     * endpoints. It must also match CommentAddEvent.status.
     */
    private int commentType = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Missing extras read as 0, and 0 in either id ends the screen below.
            userId = getIntent().getLongExtra("intent_extra_userid", 0);
            questionId = getIntent().getIntExtra("intent_extra_qid", 0);
            commentType = getIntent().getIntExtra("intent_extra_type", 0);
            // A count in HomeDataCache for this question wins over the count passed in the intent.
            LiveData<AnswerDataInfo> liveData = HomeDataCache.getInstance().getLatestInfo(questionId);
            if (liveData != null && liveData.getValue() != null) {
                commentCount = liveData.getValue().commentCount;
            } else {
                commentCount = getIntent().getIntExtra("intent_extra_commentnum", 0);
            }
        }
        if (userId == 0 || questionId == 0) {
            finish();
        }
        setupViews();
        loadComments();
        inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Registered last, because the handlers use adapter and views that setupViews creates.
        EventBus.getDefault().register(this);
    }

    private void setupViews() {
        adapter = new CommentListAdapter(context, userId, questionId);
        final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setItemPrefetchEnabled(false);
        // Pull-down is off, so refreshes start only from code, such as the first profile result;
        // pull-up still loads older pages.
        viewBinding.pullToRefresh.setPullDownEnable(false);
        viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshComments();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadMoreComments();
            }
        });
        recyclerView = (WrapRecyclerView) viewBinding.pullToRefresh
                .getPullableView();
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // With change animations off, rows updated through the adapter redraw in place instead of
        // cross-fading.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        viewBinding.navHead.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                CommentActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {
            }
        });
        // This starting listener lets send work before any typing; submitComment itself ignores an
        // empty field.
        viewBinding.sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.isLoggedIn()) {
                    submitComment();
                } else {
                    AccountManagerActivity.start(CommentActivity.this);
                    pendingSubmit = true;
                }
            }
        });
        viewBinding.commentEdit.setFocusable(true);
        viewBinding.commentEdit.setFocusableInTouchMode(true);
        viewBinding.commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !TextUtils.isEmpty(s)) {
                    // Send is switched off while the text is only the reply prefix
                    // (case-insensitive) or only spaces. Example: replying to "Ann" and typing
                    // "@ann " leaves send with no listener.
                    if (replyTarget != null && replyTarget.userNick != null
                            && s.toString().equalsIgnoreCase("@" + replyTarget.userNick + " ")) {
                        viewBinding.sendIv.setOnClickListener(null);
                    } else if (TextUtils.isEmpty(s.toString().replace(" ", ""))) {
                        viewBinding.sendIv.setOnClickListener(null);
                    } else {
                        viewBinding.sendIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AccountManager.isLoggedIn()) {
                                    submitComment();
                                } else {
                                    AccountManagerActivity.start(CommentActivity.this);
                                    pendingSubmit = true;
                                }

                            }
                        });
                    }
                } else {
                    viewBinding.sendIv.setOnClickListener(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        updateTitle();
    }

    private void updateTitle() {
        // The comment_title format string receives commentCount.
        String title = String.format(getResources().getString(R.string.comment_title), commentCount);
        viewBinding.navHead.setTitle(title);
    }


    private void submitComment() {
        String body = viewBinding.commentEdit.getText().toString();
        if (!TextUtils.isEmpty(body)) {
            String replyCommentId = null;
            if (replyTarget != null) {
                String atWho = "@" + replyTarget.userNick + " ";
                if (body.startsWith(atWho)) {
                    replyCommentId = String.valueOf(replyTarget.id);
                    // Removes the first nick-length-plus-one characters, which are the "@" and the
                    // nick. The reply id is set only when the text still starts with the prefix,
                    // so a deleted prefix makes this a plain comment.
                    body = body.substring(replyTarget.userNick.length() + 1);
                }
            }
            if (commentType == 1) {
                RemoteApi.addPodcastComment(questionId, body, replyCommentId);
            } else {
                RemoteApi.addComment(questionId, body, replyCommentId);
            }
            // Logs the comment type and question id as a JSON array string.
            StatisticHelper2.recordValue("action_write_comment_done",
                    StatisticHelper2.toJsonArrayString(new String[]{String.valueOf(commentType),
                            String.valueOf(questionId)}));
            AppsFlyerEventReporter.reportEvent("android_commentQA");
            // Clearing the field fires the TextWatcher, which removes the send listener until new
            // text is typed.
            viewBinding.commentEdit.setText("");
            hideKeyboard();
        }
    }


    public static void scrollToPosition(StaggeredGridLayoutManager layoutManager, int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * The list is not requested here: it waits for the UserInfoEvent that answers this profile
     * request.
     */
    private void loadComments() {
        showLoading();
        RemoteApi.getUserProfile(userId);
    }

    private void refreshComments() {
        // Uses the newest loaded id as the anchor, or 0 when nothing is loaded yet.
        int refId = 0;
        if (comments.size() > 0) {
            refId = comments.get(0).id;
        }
        if (commentType == 1) {
            RemoteApi.refreshPodcastComments(questionId, refId);
        } else {
            RemoteApi.refreshComments(questionId, refId);
        }

    }

    private void loadMoreComments() {
        // Uses the oldest loaded id (the last element) as the anchor for the next older page, or 0
        // when the list is empty.
        int refId = 0;
        if (comments.size() > 0) {
            refId = comments.get(comments.size() - 1).id;
        }
        if (commentType == 1) {
            RemoteApi.loadPodcastComments(questionId, refId);
        } else {
            RemoteApi.loadComments(questionId, refId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoEvent event) {
        // Only the first profile event for this screen's author drives the initial load. Later
        // events, such as the one after login, are ignored here.
        if (!loaded && event.userId == userId) {
            if (event.errno == 0 && event.user != null) {
                loaded = true;
                refreshComments();
                adapter.setUserProfile(event.user);
            } else {
                viewBinding.emptyView.setVisibility(View.VISIBLE);
            }
            hideLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowEvent event) {
        adapter.updateFollowState(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentListEvent event) {
        // Results for other questions are ignored; the long answerId is compared with the int
        // questionId.
        if (event.answerId != questionId) {
            return;
        }
        if (event.commentWrap != null) {
            List<CommentInfo> comments = event.commentWrap.commentInfoList;
            List<CommentInfo> hotComments = event.commentWrap.hotCommentInfoList;
            if (comments != null && comments.size() > 0) {
                if (event.loadType == RequestAction.LOAD) {
                    this.comments.addAll(comments);
                } else {
                    if (this.comments.size() > 0) {
                        CommentInfo tempCommentInfo = this.comments.get(0);
                        // Walks backwards so removals do not shift the indexes still to be
                        // checked. Only the entry whose id equals the current first comment is
                        // dropped from the new page.
                        for (int i = comments.size() - 1; i >= 0; i--) {
                            CommentInfo tempInfo = comments.get(i);
                            if (tempCommentInfo.id == tempInfo.id) {
                                comments.remove(tempInfo);
                            }
                        }
                    }
                    this.comments.addAll(0, comments);
                }
                // The adapter gets only this page, after deduplication, not the whole local list.
                adapter.updateComments(comments, hotComments, event.loadType);
            }
        }
        if (event.loadType == RequestAction.LOAD) {
            // An empty page on a successful load-more means no older comments remain, so pull-up
            // is switched off.
            if (event.isSuccess() && event.commentWrap != null && event.commentWrap.commentInfoList != null && event.commentWrap.commentInfoList.size() == 0) {
                viewBinding.pullToRefresh.setPullUpEnable(false);
            }
            viewBinding.pullToRefresh.finishLoadMore(event.isSuccess() ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
        } else {
            // The refresh path also updates the adapter's profile state before the refresh
            // indicator closes.
            adapter.refreshProfileState();
            viewBinding.pullToRefresh.finishRefresh(event.isSuccess() ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
        }
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentAddEvent event) {
        // Reacts only to a successful post whose position equals this question and whose status 1
        // or not-1 matches a commentType of 1 or not-1.
        if (event.isSuccess() && event.position == questionId && (event.status == 1) == (commentType == 1)) {
            // Skips a comment that is already at the top of the list, so a repeated event does not
            // add it twice.
            if (event.comment != null && (comments.size() <= 0 || comments.get(0).id != event.comment.id)) {
                comments.add(0, event.comment);
                adapter.addComment(event.comment);
                commentCount++;
                HomeDataCache.getInstance().commentRecommend(questionId, true);
                updateTitle();
                // Scrolls with offset 0 so that the item at adapter.getTopCount() is at the top of
                // the list.
                scrollToPosition((StaggeredGridLayoutManager) recyclerView.getLayoutManager(),
                        adapter.getTopCount());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.isSuccess()) {
            // The post runs before the flag is cleared, and it uses the text that is still in the
            // field.
            if (pendingSubmit) {
                submitComment();
                pendingSubmit = false;
            }
            RemoteApi.getUserProfile(userId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReplyEvent event) {
        if (event.comment != null && event.answerId == questionId) {
            replyTarget = event.comment;
            // setText fires the TextWatcher; the text is exactly the prefix, so send stays off
            // until the user types more.
            viewBinding.commentEdit.requestFocus();
            viewBinding.commentEdit.setText("@" + replyTarget.userNick + " ");
            viewBinding.commentEdit.setSelection(viewBinding.commentEdit.length());
            showKeyboard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentRemoveEvent event) {
        // offset is matched to the question, and position is passed to the adapter's
        // removeComment.
        if (event.isSuccess() && event.offset == questionId) {
            adapter.removeComment(event.position);
            // The guard keeps the count from going below zero, and the cache and title change only
            // when it drops.
            if (commentCount > 0) {
                commentCount--;
                HomeDataCache.getInstance().commentRecommend(questionId, false);
                updateTitle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentLikeEvent event) {
        adapter.updateLikeState(event);
    }


    private void showKeyboard() {
        inputMethodManager.showSoftInput(viewBinding.commentEdit, 0);
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(viewBinding.commentEdit.getWindowToken(), 0);
    }
}
