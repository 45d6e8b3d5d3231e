/*
 * Plays the spoken answers of one topic in three horizontally snapping lists, each fetched page by
 * page from the server with its own sort order and cursor, and keeps the shared PlayerManager
 * singleton, the per-list scroll positions and the static highlight fields on AnswerItemViewHolder
 * in step. onCreate wires the views and lists and, when a topic id came in the intent, starts the
 * topic detail request and the three answer requests; their callbacks fill the lists and may call
 * startPlayback. After that, a list settling on a new item after a swipe replaces the player's
 * queue unless that answer is already the current one, while player callbacks scroll the matching
 * list to whatever answer starts. currentTab, currentAnswer, topicDeleted and the positions are
 * shared by all these callbacks, and EventBus subscriptions, registered in onCreate and removed in
 * onDestroy, patch cached user data held by the three adapters.
 */
package com.alredor.lispon.ui.challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.UiTopicPlayerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.model.push.LoginUserNotifySetting;
import com.alredor.lispon.datasource.model.push.VisitorNotifySetting;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.event.NotifyChangedEvent;
import com.alredor.lispon.event.NotifyRefreshEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.event.VoiceRewardEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.EventNameProvider;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.UserOperationDialog;
import com.alredor.lispon.ui.home.card.HorizontalSpaceDecoration;
import com.alredor.lispon.ui.player.PlaybackInfo;
import com.alredor.lispon.ui.settings.notify.MsgSwitchResult;
import com.alredor.lispon.ui.settings.notify.TimedFlags;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.qamanager.QaOkDialog;
import com.alredor.lispon.ui.voice.PublishVoiceActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.topic.CenterSnapHelper;
import com.alredor.lispon.view.topic.CircleProgressBar;
import com.alredor.lispon.view.topic.SpeedRecyclerView;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that owns three AnswerAdapter lists (recommend, time, new) and acts as their click
 * handler, statistics name provider and end-of-list listener.
 */
public class TopicPlayerActivity extends BindingActivity<UiTopicPlayerBinding> implements View.OnClickListener,
		EventNameProvider,
		AnswerAdapter.ReachEndListener{
	/**
	 * Intent extra keys; EXTRA_SONG_LIST_ID carries the topic id here and is also reused when
	 * starting PublishVoiceActivity.
	 */
	private static final String EXTRA_SONG_LIST_ID = "intent_song_list_id";
	private static final String EXTRA_MUSIC_ID = "intent_music_id";
	/**
	 * Request code for the publish screen; onActivityResult handles only this code.
	 */
	private static final int REQ_CODE_JOIN_TOPIC = 13;
	/**
	 * Filled from the intent with -1 as the missing value; the invite buttons treat 0 as not set.
	 */
	private int topicId = 0;
	private TopicDetail topicDetail;
	/**
	 * Starts at 0, which equals TAB_RECOMMEND; it changes when a list is swiped to a new item, in
	 * startPlayback and prependAnswer, and in onPlayStateChanged from the player's default mode.
	 */
	private int currentTab ;
	
	/**
	 * Sort values sent to listTopicVAQA: rise feeds the recommend list, hot feeds the time list
	 * and new feeds the new list.
	 */
	public static String SORT_RISE = "rise";
	public static String SORT_NEW = "new";
	public static String SORT_HOT = "hot";
	/**
	 * Answer id from the intent that startPlayback looks for in the recommend list; -1 means none
	 * was given.
	 */
	private int targetMusicId = -1;

	/**
	 * Tab ids double as the adapter type passed back in onReachEnd and as the player's default
	 * mode, which is how callbacks tell which list a running queue came from.
	 */
	public static int TAB_RECOMMEND = 0;
	public static int TAB_TIME = 1;
	public static int TAB_NEW = 2;


	private AnswerAdapter recommendAdapter;
	/**
	 * These lists are the same objects given to the adapters through setData; the player is
	 * normally handed copies made with new ArrayList.
	 */
	private List<RecommendAnswer> recommendAnswers = new ArrayList();

	private LinearLayoutManager recommendLayoutManager;
	private CenterSnapHelper recommendSnapHelper;

	private AnswerAdapter timeAdapter;
	private List<RecommendAnswer> timeAnswers = new ArrayList();

	private LinearLayoutManager timeLayoutManager;
	private CenterSnapHelper timeSnapHelper;

	private AnswerAdapter newAdapter;
	private List<RecommendAnswer> newAnswers = new ArrayList<>();
	/**
	 * One flag for all three lists: true while a finger drags any of them, false once it settles,
	 * so onAnswerStart does not scroll a list under the user's finger.
	 */
	private boolean isDragging = false;

	private LinearLayoutManager newLayoutManager;
	private CenterSnapHelper newSnapHelper;
	/**
	 * Cleared when a page has fewer than 50 answers or an empty page follows loaded data; they
	 * only decide whether the noMoreAnswer banner shows at the end and do not stop further
	 * requests.
	 */
	private boolean recommendHasMore = true;
	private boolean timeHasMore = true;
	private boolean newHasMore = true;

	/**
	 * An empty cursor asks for the first page; after each non-empty page it becomes the id of that
	 * page's last answer, so a page ending with id 812 makes the next request send "812".
	 */
	private String riseCursor = "";
	private String hotCursor = "";
	private String newCursor = "";

	/**
	 * The answer this screen last marked as current; compared with equals before overwriting so
	 * the static highlight fields are only rewritten when it changes.
	 */
	private RecommendAnswer currentAnswer;

	/**
	 * Index of the settled item in each list; -1 until a swipe or startPlayback sets it, and the
	 * PlaybackInfo handler searches for the playing answer while it is still -1.
	 */
	private int recommendPosition = -1;
	private int timePosition = -1;
	private int newPosition = -1;
	private int lastIndex = -1;
	
	/**
	 * Creator profile fetched once from updateTopicViews and passed to the share dialog; may still
	 * be null when share is tapped.
	 */
	private UserCenter creatorInfo;
	
	/**
	 * Each flag is set by its list's first response; the loading view hides once all three are
	 * set, and since they are never cleared every later response hides it again.
	 */
	private boolean riseLoaded;
	private boolean hotLoaded;
	private boolean newLoaded;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a caller holding a non-activity Context start this screen.
	 */
	public static void startTopic(Context context, int topicId) {
		Intent intent = new Intent(context, TopicPlayerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_SONG_LIST_ID, topicId);
		context.startActivity(intent);
	}

	/**
	 * myValue is an answer id that startPlayback matches against RecommendAnswer.id so that answer
	 * plays first from the recommend list.
	 */
	public static void startTopicWithMusic(
			Context context,
			int topicId,
			int myValue
	) {
		Intent intent = new Intent(context, TopicPlayerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_SONG_LIST_ID, topicId);
		intent.putExtra(EXTRA_MUSIC_ID, myValue);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: the adapters and layout managers must exist before the load
		// callbacks and the player callback registered below can touch them.
		super.onCreate(savedInstanceState);
		StatisticHelper2.recordOnce("enter_topic_player_ui");
		viewBinding.btnBack.setOnClickListener(this);
		viewBinding.topicDetail.setOnClickListener(this);
		viewBinding.topicDetailTop.setOnClickListener(this);
		viewBinding.portrait.setOnClickListener(this);
		viewBinding.userNick.setOnClickListener(this);
		viewBinding.inviteTopic.setOnClickListener(this);
		viewBinding.inviteTopicNo.setOnClickListener(this);
		viewBinding.joinTopic.setOnClickListener(this);
		viewBinding.joinTopicNo.setOnClickListener(this);
		viewBinding.topicNoNetwork.setOnClickListener(this);
		viewBinding.btnShare.setOnClickListener(this);
		
		viewBinding.tvFilterRecommend.setOnClickListener(this);
		viewBinding.tvFilterHot.setOnClickListener(this);
		viewBinding.tvFilterNew.setOnClickListener(this);
		// Registers the @Subscribe handlers at the end of this class; onDestroy unregisters them.
		EventBus.getDefault().register(this);


		// Each adapter gets its tab id so its end-of-list callback can say which list ran out.
		recommendAdapter = new AnswerAdapter(context, TAB_RECOMMEND);
		timeAdapter = new AnswerAdapter(context, TAB_TIME);
		newAdapter = new AnswerAdapter(context,TAB_NEW);

		recommendAdapter.setReachEndListener(this);
		timeAdapter.setReachEndListener(this);
		newAdapter.setReachEndListener(this);

		recommendLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		// pullToRefresh is the recommend list; pullToRefreshHot holds the time list and
		// pullToRefreshNew the new list, each snapping items to the centre with its own
		// CenterSnapHelper.
		viewBinding.pullToRefresh
				.addItemDecoration(new HorizontalSpaceDecoration(
						AppUtils.dpToPx(10.0F),
						AppUtils.dpToPx(10.0F)
				));
		viewBinding.pullToRefresh.setLayoutManager(recommendLayoutManager);
		viewBinding.pullToRefresh.setAdapter(recommendAdapter);
		viewBinding.pullToRefresh.setHasFixedSize(true);
		recommendSnapHelper = new CenterSnapHelper();
		recommendSnapHelper.attachToRecyclerView(viewBinding.pullToRefresh);
		
		// With no topic id in the intent no request is sent, so all three lists stay empty.
		topicId = getIntent().getIntExtra(EXTRA_SONG_LIST_ID, -1);
		targetMusicId = getIntent().getIntExtra(EXTRA_MUSIC_ID, -1);
		if (topicId != -1) {
			loadTopicDetail();
			showLoading();
			loadRecommendAnswers();
			loadTimeAnswers();
			loadNewAnswers();
		}

		// Turning off change animations lets the frequent notifyDataSetChanged calls from
		// onPlayStateChanged rebind items without the change cross-fade.
		if (viewBinding.pullToRefresh.getItemAnimator() instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) viewBinding.pullToRefresh.getItemAnimator()).setSupportsChangeAnimations(false);
		}

		// The player callback is removed in onDestroy, since the PlayerManager singleton would
		// otherwise keep this activity reachable.
		PlayerManager.getInstance().addCallback(playerListener);
		// Acts only when a fling or drag comes to rest: works out the fully visible item, reports
		// the direction, moves playback there and asks for the next page near the end.
		viewBinding.pullToRefresh.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					isDragging = false;
					// -1 means no item is fully visible, in which case the settle is ignored.
					int first = recommendLayoutManager.findFirstCompletelyVisibleItemPosition();
					if (first != -1) {
						long now = System.currentTimeMillis();
						// Settles closer than 200 ms to the previous handled one are dropped
						// unless they land on the last item; the timestamp is shared with the
						// other two lists, so settling at 10,000 ms and again at 10,150 ms in any
						// list ignores the second.
						if (now - lastScrollLoadTime >= 200 || first == recommendAdapter.getItemCount() - 1) {
							lastScrollLoadTime = now;
							// With 12 items, settling on index 11 comes here; a further page is
							// requested only while recommendPosition is still 0, and nothing else
							// happens for that settle.
							if (first >= recommendAdapter.getItemCount() - 1) {
								if (recommendPosition == 0) {
									loadRecommendAnswers();
								}
							} else if (first >= 0 && first != recommendPosition) {
								// Moving to a lower index is recorded as toward the front,
								// anything else, including from -1, as toward the back.
								if (recommendPosition > first) {
									StatisticHelper2.recordOnce("topic_player_answer_to_front");
								} else {
									StatisticHelper2.recordOnce("topic_player_answer_to_after");
								}
								recommendPosition = first;
								// Same tab: if the player's current answer has the same voice as
								// the settled item only its progress ring is synced to getIndex();
								// otherwise the queue is rebuilt from a copy of this list starting
								// at the new position.
								if (currentTab == TAB_RECOMMEND) {
									// 滚动切歌，直接播放或者自动播放
									if (recommendPosition < recommendAnswers.size()) {
										if (PlayerManager.getInstance().getCurrentAnswer() != null && PlayerManager.getInstance().getCurrentAnswer().aVoice != null && PlayerManager.getInstance().getCurrentAnswer().aVoice.equals(recommendAnswers.get(recommendPosition).aVoice) && currentTab == TAB_RECOMMEND) {
											View view = recommendLayoutManager.findViewByPosition(recommendPosition);
											if (view != null) {
												CircleProgressBar bar = view.findViewById(R.id.progress_bar);
												if (bar != null && (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING || PlayerManager.getInstance().getState() == PlayerState.PlayState.PAUSE)) {
													bar.setProgress(PlayerManager.getInstance().getIndex());
												}
											}
										} else {
											PlayerManager.getInstance().setSource("data_from_topic");
											PlayerManager.getInstance().setPlayMode(topicId);
											PlayerManager.getInstance().setDefaultMode(TAB_RECOMMEND);
											PlayerManager.getInstance().playList(new ArrayList(recommendAnswers), recommendPosition);
											PlayerManager.getInstance().playAt(2, false);
										}
									}
								} else {
									// Swiping a list that is not the current tab makes it current
									// and restarts the player on it; this is how a filter tap
									// followed by a swipe moves playback to another list.
									currentTab = TAB_RECOMMEND;
									PlayerManager.getInstance().stop();
									PlayerManager.getInstance().setSource("data_from_topic");
									PlayerManager.getInstance().setPlayMode(topicId);
									PlayerManager.getInstance().setDefaultMode(TAB_RECOMMEND);
									PlayerManager.getInstance().playList(new ArrayList(recommendAnswers), recommendPosition);
									PlayerManager.getInstance().playAt(2, false);
								}
								// Static highlight state read by the item view holders of all
								// three adapters.
								AnswerItemViewHolder.playingIndex = currentTab;
								if (recommendAnswers.size() > recommendPosition) {
									if (currentAnswer == null || !currentAnswer.equals(recommendAnswers.get(recommendPosition))) {
										currentAnswer = recommendAnswers.get(recommendPosition);
										AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
										AnswerItemViewHolder.playingIndex = currentTab;
									}
								}
								// Settling on the last loaded answer requests the next page with
								// riseCursor.
								if (recommendPosition >= recommendAnswers.size() - 1) {
									loadRecommendAnswers();
								}
								// With 20 answers, settling on index 18 hides the banner and index
								// 19 shows it once recommendHasMore is false.
								if (recommendPosition == recommendAnswers.size() - 2) {
									viewBinding.noMoreAnswer.setVisibility(View.INVISIBLE);
								} else if (recommendPosition >= recommendAnswers.size() - 1) {
									if (!recommendHasMore) {
										viewBinding.noMoreAnswer.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					isDragging = true;
				}
			}

		});
		setupTimeList();
		setupNewList();
	}
	
	/**
	 * Sets up the time list the same way as the recommend list, over timeAnswers,
	 * timeLayoutManager and timePosition; this list is fetched with SORT_HOT and shown through
	 * tvFilterHot.
	 */
	private void setupTimeList(){
		timeLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		viewBinding.pullToRefreshHot
				.addItemDecoration(new HorizontalSpaceDecoration(
						AppUtils.dpToPx(10.0F),
						AppUtils.dpToPx(10.0F)
				));
		viewBinding.pullToRefreshHot.setLayoutManager(timeLayoutManager);
		viewBinding.pullToRefreshHot.setAdapter(timeAdapter);
		viewBinding.pullToRefreshHot.setHasFixedSize(true);
		timeSnapHelper = new CenterSnapHelper();
		timeSnapHelper.attachToRecyclerView(viewBinding.pullToRefreshHot);
		if (viewBinding.pullToRefreshHot.getItemAnimator() instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) viewBinding.pullToRefreshHot.getItemAnimator()).setSupportsChangeAnimations(false);
		}
		// Same settle handling as the recommend listener, but it does not test first for -1 before
		// the throttle check.
		viewBinding.pullToRefreshHot.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					isDragging = false;
					int first = timeLayoutManager.findFirstCompletelyVisibleItemPosition();
					long now = System.currentTimeMillis();
					if (now - lastScrollLoadTime >= 200 || first == timeAdapter.getItemCount() - 1) {
						lastScrollLoadTime = now;
						if (first >= timeAdapter.getItemCount() - 1) {
							if (timePosition == 0) {
								loadTimeAnswers();
							}
						} else if (first >= 0 && first != timePosition) {
							if (timePosition > first) {
								StatisticHelper2.recordOnce("topic_player_answer_to_front");
							} else {
								StatisticHelper2.recordOnce("topic_player_answer_to_after");
							}
							timePosition = first;
							if (currentTab == TAB_TIME) {
								// 滚动切歌，直接播放或者自动播放
								if (timePosition < timeAnswers.size()) {
									if (PlayerManager.getInstance().getCurrentAnswer() != null && PlayerManager.getInstance().getCurrentAnswer().aVoice != null && PlayerManager.getInstance().getCurrentAnswer().aVoice.equals(timeAnswers.get(timePosition).aVoice)) {
										View view = timeLayoutManager.findViewByPosition(timePosition);
										if (view != null) {
											CircleProgressBar bar = view.findViewById(R.id.progress_bar);
											if (bar != null && (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING || PlayerManager.getInstance().getState() == PlayerState.PlayState.PAUSE)) {
												bar.setProgress(PlayerManager.getInstance().getIndex());
											}
										}
									} else {
										PlayerManager.getInstance().setSource("data_from_topic");
										PlayerManager.getInstance().setPlayMode(topicId);
										PlayerManager.getInstance().setDefaultMode(TAB_TIME);
										PlayerManager.getInstance().playList(new ArrayList(timeAnswers), timePosition);
										PlayerManager.getInstance().playAt(2, false);
									}
								}
							} else {
								currentTab = TAB_TIME;
								PlayerManager.getInstance().stop();
								PlayerManager.getInstance().setSource("data_from_topic");
								PlayerManager.getInstance().setPlayMode(topicId);
								PlayerManager.getInstance().setDefaultMode(TAB_TIME);
								PlayerManager.getInstance().playList(new ArrayList(timeAnswers), timePosition);
								PlayerManager.getInstance().playAt(2, false);
							}
							AnswerItemViewHolder.playingIndex = currentTab;
							if (timeAnswers.size() > timePosition) {
								if (currentAnswer == null || !currentAnswer.equals(timeAnswers.get(timePosition))) {
									currentAnswer = timeAnswers.get(timePosition);
									AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
									AnswerItemViewHolder.playingIndex = currentTab;
								}
							}
							if (timePosition >= timeAnswers.size() - 1) {
								loadTimeAnswers();
							}
							if (timePosition == timeAnswers.size() - 2) {
								viewBinding.noMoreAnswer.setVisibility(View.INVISIBLE);
							} else if (timePosition >= timeAnswers.size() - 1) {
								if (!timeHasMore) {
									viewBinding.noMoreAnswer.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					isDragging = true;
				}
			}
		});
	}
	
	/**
	 * Sets up the new list the same way, over newAnswers, newLayoutManager and newPosition,
	 * fetched with SORT_NEW.
	 */
	private void setupNewList(){
		newLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		viewBinding.pullToRefreshNew
				.addItemDecoration(new HorizontalSpaceDecoration(
						AppUtils.dpToPx(10.0F),
						AppUtils.dpToPx(10.0F)
				));
		viewBinding.pullToRefreshNew.setLayoutManager(newLayoutManager);
		viewBinding.pullToRefreshNew.setAdapter(newAdapter);
		viewBinding.pullToRefreshNew.setHasFixedSize(true);
		newSnapHelper = new CenterSnapHelper();
		newSnapHelper.attachToRecyclerView(viewBinding.pullToRefreshNew);
		if (viewBinding.pullToRefreshNew.getItemAnimator() instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) viewBinding.pullToRefreshNew.getItemAnimator()).setSupportsChangeAnimations(false);
		}
		viewBinding.pullToRefreshNew.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					isDragging = false;
					int first = newLayoutManager.findFirstCompletelyVisibleItemPosition();
					long now = System.currentTimeMillis();
					if (now - lastScrollLoadTime >= 200 || first == newAdapter.getItemCount() - 1) {
						lastScrollLoadTime = now;
						if (first >= newAdapter.getItemCount() - 1) {
							if (newPosition == 0) {
								loadNewAnswers();
							}
						} else if (first >= 0 && first != newPosition) {
							if (newPosition > first) {
								StatisticHelper2.recordOnce("topic_player_answer_to_front");
							} else {
								StatisticHelper2.recordOnce("topic_player_answer_to_after");
							}
							newPosition = first;
							if (currentTab == TAB_NEW) {
								// 滚动切歌，直接播放或者自动播放
								if (newPosition < newAnswers.size()) {
									if (PlayerManager.getInstance().getCurrentAnswer() != null && PlayerManager.getInstance().getCurrentAnswer().aVoice != null && PlayerManager.getInstance().getCurrentAnswer().aVoice.equals(newAnswers.get(newPosition).aVoice)) {
										View view = newLayoutManager.findViewByPosition(newPosition);
										if (view != null) {
											CircleProgressBar bar = view.findViewById(R.id.progress_bar);
											if (bar != null && (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING || PlayerManager.getInstance().getState() == PlayerState.PlayState.PAUSE)) {
												bar.setProgress(PlayerManager.getInstance().getIndex());
											}
										}
									} else {
										PlayerManager.getInstance().setSource("data_from_topic");
										PlayerManager.getInstance().setPlayMode(topicId);
										PlayerManager.getInstance().setDefaultMode(TAB_NEW);
										PlayerManager.getInstance().playList(new ArrayList(newAnswers), newPosition);
										PlayerManager.getInstance().playAt(2, false);
									}
								}
							} else {
								currentTab = TAB_NEW;
								PlayerManager.getInstance().stop();
								PlayerManager.getInstance().setSource("data_from_topic");
								PlayerManager.getInstance().setPlayMode(topicId);
								PlayerManager.getInstance().setDefaultMode(TAB_NEW);
								PlayerManager.getInstance().playList(new ArrayList(newAnswers), newPosition);
								PlayerManager.getInstance().playAt(2, false);
							}
							AnswerItemViewHolder.playingIndex = currentTab;
							if (newAnswers.size() > newPosition) {
								if (currentAnswer == null || !currentAnswer.equals(newAnswers.get(newPosition))) {
									currentAnswer = newAnswers.get(newPosition);
									AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
									AnswerItemViewHolder.playingIndex = currentTab;
								}
							}
							if (newPosition >= newAnswers.size() - 1) {
								loadNewAnswers();
							}
							if (newPosition == newAnswers.size() - 2) {
								viewBinding.noMoreAnswer.setVisibility(View.INVISIBLE);
							} else if (newPosition >= newAnswers.size() - 1) {
								if (!newHasMore) {
									viewBinding.noMoreAnswer.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					isDragging = true;
				}
			}
		});
	}



	/**
	 * Fills the header from topicDetail and marks the filter and list matching currentTab; does
	 * nothing while the detail has not loaded.
	 */
	private void updateTopicViews() {
		if (topicDetail != null) {
			if (currentTab == TAB_RECOMMEND){
				viewBinding.tvFilterNew.setSelected(false);
				viewBinding.tvFilterRecommend.setSelected(true);
				viewBinding.tvFilterHot.setSelected(false);
				viewBinding.pullToRefreshNew.setVisibility(View.GONE);
				viewBinding.pullToRefreshHot.setVisibility(View.GONE);
				viewBinding.pullToRefresh.setVisibility(View.VISIBLE);
			}else if (currentTab == TAB_TIME){
				viewBinding.tvFilterNew.setSelected(false);
				viewBinding.tvFilterRecommend.setSelected(false);
				viewBinding.tvFilterHot.setSelected(true);
				viewBinding.pullToRefreshNew.setVisibility(View.GONE);
				viewBinding.pullToRefreshHot.setVisibility(View.VISIBLE);
				viewBinding.pullToRefresh.setVisibility(View.GONE);
			}else if (currentTab == TAB_NEW){
				viewBinding.tvFilterNew.setSelected(true);
				viewBinding.tvFilterRecommend.setSelected(false);
				viewBinding.tvFilterHot.setSelected(false);
				viewBinding.pullToRefreshNew.setVisibility(View.VISIBLE);
				viewBinding.pullToRefreshHot.setVisibility(View.GONE);
				viewBinding.pullToRefresh.setVisibility(View.GONE);
			}
			
			// An empty title falls back to the generic challenge title string.
			if (!TextUtils.isEmpty(topicDetail.title)) {
				viewBinding.topicTitle.setText(topicDetail.title);
			} else {
				viewBinding.topicTitle.setText(R.string.topic_challenge_title);
			}
			// Either the description block or the separate detail link is shown, never both.
			if (TextUtils.isEmpty(topicDetail.description)) {
				viewBinding.rlTopicDesc.setVisibility(View.GONE);
				viewBinding.topicDetail.setVisibility(View.VISIBLE);
			} else {
				viewBinding.rlTopicDesc.setVisibility(View.VISIBLE);
				viewBinding.topicDetail.setVisibility(View.GONE);
				viewBinding.topicDesc.setText(topicDetail.description);
			}
			// The listen count goes through AppUtils.formatCount, while the voice count is shown
			// as a plain integer.
			viewBinding.listenCount.setText(AppUtils.formatCount((float) topicDetail.listenCount));
			viewBinding.voiceCount.setText(String.valueOf(topicDetail.voiceCount));
			viewBinding.voiceCount.setText(String.valueOf(topicDetail.voiceCount));
			viewBinding.userNick.setText(context.getResources().getString(R.string.topic_who_create, topicDetail.userNick));
			// When GlideWrap gives no loader, both the portrait and the background image are left
			// unloaded.
			if (GlideWrap.getGlide(context) != null) {
				GlideWrap.getGlide(context)
						.load(topicDetail.userPortrait)
						.placeholder(R.drawable.avatar_default_ic)
						.error(R.drawable.avatar_default_ic)
						.crossFade()
						.into(viewBinding.portrait);
				AppUtils.loadImage(context, viewBinding.ivBackground, topicDetail.userPortrait, 12, 1);
			}
			// Creator info is requested only while nothing has been cached, so repeated detail
			// refreshes send one request.
			if (creatorInfo == null) {
				loadCreatorInfo(String.valueOf(topicDetail.userId));
			}
		}
	}
	
	/**
	 * Stores the creator's profile for the share dialog; failed or empty responses leave
	 * creatorInfo unchanged.
	 */
	private void loadCreatorInfo(String uid) {
		RemoteApi.getUserCenter(uid, new LegacyCallback() {
			@Override
			public void onCallback(Object obj) {
				handleResponse((LspResponse<UserCenter>) obj);
			}
			public void handleResponse(LspResponse<UserCenter> response) {
				if (response != null && response.data != null) {
					creatorInfo = response.data;
				}
			}
		});
	}

	/**
	 * Loads the topic header; on success it refreshes the views, clears topicDeleted and may start
	 * playback, and error 501 shows a dialog that closes the screen. Other errors are not handled.
	 */
	private void loadTopicDetail() {
		RemoteApi.getTopicDetail(topicId, new LegacyCallback() {
			@Override
			public void onCallback(Object obj) {
				handleResponse((LspResponse<TopicDetail>) obj);
			}
			public void handleResponse(LspResponse<TopicDetail> response) {
				if (response != null) {
					if (response.data != null && response.isSuccess()) {
						topicDetail = response.data;
						updateTopicViews();
						// Clearing topicDeleted is what allows later first-page answer callbacks
						// to call startPlayback.
						topicDeleted = false;
						// Covers answer pages that arrived before the detail: playback starts here
						// only when all three lists have data and the player is neither on this
						// topic nor playing.
						if (!recommendAnswers.isEmpty() && !timeAnswers.isEmpty() && !newAnswers.isEmpty()) {
							if (PlayerManager.getInstance().getPlayMode() != topicId && PlayerManager.getInstance().getState() != (PlayerState.PlayState.PLAYING)) {
								startPlayback();
							}
						}
					} else if (response.errno == 501) {
						// Error number 501 means the topic is gone; the dialog's confirm button
						// dismisses it and finishes the activity.
						topicDeleted = true;
						// 话题已删除
						ConfirmDialog dialog = new ConfirmDialog(context, R.string.topic_has_delete, false);
						dialog.show();
						dialog.setExtraClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (view.getId() == R.id.confirm) {
									dialog.dismiss();
									finish();
								}
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Requests the next recommend page; the first page may restore or start playback, later pages
	 * are appended, and an empty page after data marks the end.
	 */
	private void loadRecommendAnswers() {
		// Offline: hide the spinner, show the no-network layout whose retry button calls this
		// again, and skip the request so riseLoaded stays unset.
		if (!AppUtils.isNetworkConnected(context)){
			hideLoading();
			viewBinding.noNetworkLayout.setVisibility(View.VISIBLE);
			return;
		}
		viewBinding.noNetworkLayout.setVisibility(View.INVISIBLE);
		RemoteApi.listTopicVAQA(topicId,riseCursor,SORT_RISE, new LegacyCallback() {
			@Override
			public void onCallback(Object obj) {
				handleResponse((LspResponse<List<RecommendAnswer>>) obj);
			}
			public void handleResponse(LspResponse<List<RecommendAnswer>> response) {
				riseLoaded = true;
				if (hotLoaded && newLoaded) {
					hideLoading();
				}
			if (response != null && response.data != null) {
				if (!response.data.isEmpty()) {
					// The last answer's id becomes the cursor for the next request.
					riseCursor = String.valueOf(response.data.get(response.data.size() - 1).id);
					// A full page of 50 means more may follow; 37 answers means this was the last
					// page.
					recommendHasMore = response.data.size() >= 50;
					// An empty list means this is the first page, which replaces the adapter data
					// instead of appending.
					if (recommendAnswers.isEmpty()) {
						recommendAnswers.addAll(response.data);
						recommendAdapter.setData(recommendAnswers);
						// The player is already on this topic from this list: the list only
						// scrolls to the answer whose voice matches the player's current one
						// (index 0 needs no scroll), and the return skips restarting playback and
						// leaves the empty-state layouts as they were.
						if ("data_from_topic".equals(PlayerManager.getInstance().getSource()) && PlayerManager.getInstance().getPlayMode() == topicId && PlayerManager.getInstance().getDefaultMode() == TAB_RECOMMEND) {
							for (RecommendAnswer qa : recommendAnswers) {
								if (PlayerManager.getInstance().getCurrentAnswer() != null && PlayerManager.getInstance().getCurrentAnswer().aVoice.equals(qa.aVoice)) {
									final int finePosition = recommendAnswers.indexOf(qa);
									if (finePosition > 0) {
										viewBinding.pullToRefresh.smoothScrollToPosition(finePosition);
									}
									break;
								}
							}
							return;
						} else if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING) {
								// 不播放
								return;
						} else if (!topicDeleted) {
							if (currentTab == TAB_RECOMMEND){
								// First page while nothing else plays: start playback only if this
								// list is the current tab; the other lists just fill.
								startPlayback();
							}
						}
					} else {
						// Later pages go to both the backing list and the adapter.
						recommendAnswers.addAll(response.data);
						recommendAdapter.addData(response.data);
					}
				} else {
					// An empty page after data ends the list; an empty first page leaves the
					// no-answer layout below.
					if (!recommendAnswers.isEmpty()) {
						recommendHasMore = false;
						viewBinding.noMoreAnswer.setVisibility(View.VISIBLE);
						StatisticHelper2.recordOnce("topic_player_answer_to_end");
					}
				}
			}
				// The empty-state layouts follow this list alone, so whichever of the three
				// responses arrives last decides them.
				if (recommendAnswers.isEmpty()){
					viewBinding.noAnswerLayout.setVisibility(View.VISIBLE);
					viewBinding.hasAnswerLayout.setVisibility(View.INVISIBLE);
				}else{
					viewBinding.noAnswerLayout.setVisibility(View.INVISIBLE);
					viewBinding.hasAnswerLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}


	/**
	 * Same flow as loadRecommendAnswers for the time list, using hotCursor, SORT_HOT, timeAnswers,
	 * timeHasMore and TAB_TIME.
	 */
	private void loadTimeAnswers(){
		if (!AppUtils.isNetworkConnected(context)){
			hideLoading();
			viewBinding.noNetworkLayout.setVisibility(View.VISIBLE);
			return;
		}
		viewBinding.noNetworkLayout.setVisibility(View.INVISIBLE);
		RemoteApi.listTopicVAQA(topicId, hotCursor,SORT_HOT, new LegacyCallback() {
			@Override
			public void onCallback(Object obj) {
				handleResponse((LspResponse<List<RecommendAnswer>>) obj);
			}
			public void handleResponse(LspResponse<List<RecommendAnswer>> response) {
				hotLoaded = true;
				if (riseLoaded && newLoaded) {
					hideLoading();
				}
				if (response != null && response.data != null) {
					if (!response.data.isEmpty()) {
						hotCursor = String.valueOf(response.data.get(response.data.size() - 1).id);
						timeHasMore = response.data.size() >= 50;
						if (timeAnswers.isEmpty()) {
							timeAnswers.addAll(response.data);
							timeAdapter.setData(timeAnswers);
							if ("data_from_topic".equals(PlayerManager.getInstance().getSource()) && PlayerManager.getInstance().getPlayMode() == topicId && PlayerManager.getInstance().getDefaultMode() == TAB_TIME ) {
								for (RecommendAnswer qa : timeAnswers) {
									if (PlayerManager.getInstance().getCurrentAnswer() != null && PlayerManager.getInstance().getCurrentAnswer().aVoice.equals(qa.aVoice)) {
										final int finePosition = timeAnswers.indexOf(qa);
										if (finePosition > 0) {
											viewBinding.pullToRefreshHot.smoothScrollToPosition(finePosition);
										}
										break;
									}
								}
								return;
							} else if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING) {
								// 不播放
								return;
							} else if (!topicDeleted) {
								if (currentTab == TAB_TIME){
									startPlayback();
								}
							}
						} else {
							timeAnswers.addAll(response.data);
							timeAdapter.addData(response.data);
						}
					} else {
						if (!timeAnswers.isEmpty()) {
							timeHasMore = false;
							viewBinding.noMoreAnswer.setVisibility(View.VISIBLE);
							StatisticHelper2.recordOnce("topic_player_answer_to_end");
						}
					}
				}
				if (timeAnswers.isEmpty()){
					viewBinding.noAnswerLayout.setVisibility(View.VISIBLE);
					viewBinding.hasAnswerLayout.setVisibility(View.INVISIBLE);
				}else{
					viewBinding.noAnswerLayout.setVisibility(View.INVISIBLE);
					viewBinding.hasAnswerLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Same flow as loadRecommendAnswers for the new list, using newCursor, SORT_NEW, newAnswers,
	 * newHasMore and TAB_NEW.
	 */
	private void loadNewAnswers(){

		if (!AppUtils.isNetworkConnected(context)){
			hideLoading();
			viewBinding.noNetworkLayout.setVisibility(View.VISIBLE);
			return;
		}
		viewBinding.noNetworkLayout.setVisibility(View.INVISIBLE);
		RemoteApi.listTopicVAQA(topicId, newCursor, SORT_NEW, new LegacyCallback() {
			@Override
			public void onCallback(Object obj) {
				handleResponse((LspResponse<List<RecommendAnswer>>) obj);
			}
			public void handleResponse(LspResponse<List<RecommendAnswer>> response) {
				newLoaded = true;
				if (riseLoaded && hotLoaded) {
					hideLoading();
				}
				if (response != null && response.data != null) {
					if (!response.data.isEmpty()) {
						newCursor = String.valueOf(response.data.get(response.data.size() - 1).id);
						newHasMore = response.data.size() >= 50;
						if (newAnswers.isEmpty()) {
							newAnswers.addAll(response.data);
							newAdapter.setData(newAnswers);
							if ("data_from_topic".equals(PlayerManager.getInstance().getSource()) && PlayerManager.getInstance().getPlayMode() == topicId && PlayerManager.getInstance().getDefaultMode() == TAB_NEW) {
								for (RecommendAnswer qa : newAnswers) {
									if (PlayerManager.getInstance().getCurrentAnswer() != null && PlayerManager.getInstance().getCurrentAnswer().aVoice.equals(qa.aVoice)) {
										final int finePosition = newAnswers.indexOf(qa);
										if (finePosition > 0) {
											viewBinding.pullToRefreshNew.smoothScrollToPosition(finePosition);
										}
										break;
									}
								}
								return;
							} else if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING) {
								// 不播放
								return;
							} else if (!topicDeleted) {
								if (currentTab == TAB_NEW){
									startPlayback();
								}
							}
						} else {
							newAnswers.addAll(response.data);
							newAdapter.addData(response.data);
						}
					} else {
						if (!newAnswers.isEmpty()) {
							newHasMore = false;
							viewBinding.noMoreAnswer.setVisibility(View.VISIBLE);
							StatisticHelper2.recordOnce("topic_player_answer_to_end");
						}
					}
				}

				if (newAnswers.isEmpty()){
					viewBinding.noAnswerLayout.setVisibility(View.VISIBLE);
					viewBinding.hasAnswerLayout.setVisibility(View.INVISIBLE);
				}else{
					viewBinding.noAnswerLayout.setVisibility(View.INVISIBLE);
					viewBinding.hasAnswerLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Replaces the player's queue with one of this screen's lists; when no target id is set, the
	 * current tab's list must hold at least one answer because index 0 is read.
	 */
	private void startPlayback() {
		topicDeleted = false;
		// Source tag, topic id as play mode and tab as default mode are the three values the load
		// callbacks, loadTopicDetail and onPlayStateChanged check to recognise this screen's
		// playback.
		PlayerManager.getInstance().stop();
		PlayerManager.getInstance().setSource("data_from_topic");
		PlayerManager.getInstance().setPlayMode(topicId);
		PlayerManager.getInstance().setDefaultMode(currentTab);

		// A target music id arriving from the intent always plays from the recommend list,
		// whatever tab was showing. If no recommend answer has that id, the play list is not
		// replaced and nothing new starts; the player only switches to list mode.
		if (targetMusicId != -1) {
			for (RecommendAnswer qa : recommendAnswers) {
				if (qa.id == targetMusicId) {
					currentTab = TAB_RECOMMEND;
					recommendPosition = recommendAnswers.indexOf(qa);
					PlayerManager.getInstance().playList(new ArrayList(recommendAnswers), recommendPosition);
					if (currentAnswer == null || !currentAnswer.equals(qa)) {
						currentAnswer = qa;
						AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
						AnswerItemViewHolder.playingIndex = currentTab;
					}
					break;
				}
			}
		} else {
			// Without a target all three positions reset to 0 and the current tab's list plays
			// from its first answer.
			recommendPosition = 0;
			timePosition = 0;
			newPosition = 0;
			if(currentTab == TAB_RECOMMEND){
				PlayerManager.getInstance().playList(new ArrayList(recommendAnswers), recommendPosition);
				if (currentAnswer == null || !currentAnswer.equals(recommendAnswers.get(recommendPosition))) {
					currentAnswer = recommendAnswers.get(recommendPosition);
					AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
					AnswerItemViewHolder.playingIndex = currentTab;
				}
			}else if(currentTab == TAB_TIME){
				PlayerManager.getInstance().playList(new ArrayList(timeAnswers), timePosition);
				if (currentAnswer == null || !currentAnswer.equals(timeAnswers.get(timePosition))) {
					currentAnswer = timeAnswers.get(timePosition);
					AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
					AnswerItemViewHolder.playingIndex = currentTab;
				}
			}else if(currentTab == TAB_NEW){
				PlayerManager.getInstance().playList(new ArrayList(newAnswers), newPosition);
				if (currentAnswer == null || !currentAnswer.equals(newAnswers.get(newPosition))) {
					currentAnswer = newAnswers.get(timePosition);
					AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
					AnswerItemViewHolder.playingIndex = currentTab;
				}
			}

		}
		// Runs after every path above, including when the target id matched no recommend answer.
		PlayerManager.getInstance().playAt(2, false);
	}


	/**
	 * Listener added to PlayerManager in onCreate; keeps the list positions, the current answer
	 * and the item highlights in step with what the player actually plays.
	 */
	private PlayerCallback playerListener = new PlayerCallback() {
		@Override
		public void onAnswerStart(int tabIndex , RecommendAnswer recommendAnswer) {
			// The list is chosen by the player's default mode, not currentTab, because that mode
			// records which list built the queue; an answer not found by indexOf gives -1 and is
			// ignored.
			if (PlayerManager.getInstance().getDefaultMode() == TAB_RECOMMEND){
				int index = recommendAnswers.indexOf(recommendAnswer);
				if (index >= 0 && index < recommendAdapter.getItemCount()) {
					recommendPosition = index;
					currentAnswer = recommendAnswers.get(index);
					AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
					AnswerItemViewHolder.playingIndex = currentTab;
					// Auto-scrolls to the starting answer only while the user is not dragging a
					// list.
					if (!isDragging) {
						viewBinding.pullToRefresh.smoothScrollToPosition(recommendPosition);
					}
				}
			}else if (PlayerManager.getInstance().getDefaultMode() == TAB_TIME){
				int index = timeAnswers.indexOf(recommendAnswer);
				if (index >= 0 && index < timeAdapter.getItemCount()) {
					timePosition = index;
					currentAnswer = timeAnswers.get(index);
					AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
					AnswerItemViewHolder.playingIndex = currentTab;
					if (!isDragging) {
						viewBinding.pullToRefreshHot.smoothScrollToPosition(timePosition);
					}
				}
			}else if (PlayerManager.getInstance().getDefaultMode() == TAB_NEW){
				int index = newAnswers.indexOf(recommendAnswer);
				if (index >= 0 && index < newAdapter.getItemCount()) {
					newPosition = index;
					currentAnswer = newAnswers.get(index);
					AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
					AnswerItemViewHolder.playingIndex = currentTab;
					if (!isDragging) {
						viewBinding.pullToRefreshNew.smoothScrollToPosition(newPosition);
					}
				}
			}
		}
		

		// For PLAYING, PAUSE, PREPARING and IDLE it copies the state into AnswerItemViewHolder's
		// static fields and rebinds all three adapters; other states are ignored.
		@Override
		public void onPlayStateChanged(PlayerState.PlayState playState, String voiceUrl) {

			if (playState == PlayerState.PlayState.PLAYING || playState == PlayerState.PlayState.PAUSE || playState == PlayerState.PlayState.PREPARING || playState == PlayerState.PlayState.IDLE) {
				// currentTab follows the player's default mode whenever an answer is playing, or
				// when an answer of this topic is preparing.
				if ((PlayerManager.getInstance().getPlayMode() == topicId && playState == PlayerState.PlayState.PREPARING) || playState == PlayerState.PlayState.PLAYING) {
					
					currentTab = PlayerManager.getInstance().getDefaultMode();
				}
				AnswerItemViewHolder.currentVoiceUrl = voiceUrl;
				AnswerItemViewHolder.playingIndex = currentTab;
				AnswerItemViewHolder.playState = playState;
				AnswerItemViewHolder.playFlag = PlayerManager.getInstance().getIndex();
				recommendAdapter.notifyDataSetChanged();
				timeAdapter.notifyDataSetChanged();
				newAdapter.notifyDataSetChanged();
			}
		}

		// Mode, buffering and progress callbacks are left empty; the progress ring is set from
		// PlaybackInfo events and from getIndex() in the scroll listeners.
		@Override
		public void onModeChanged(int mode) {

		}

		@Override
		public void onBuffering(int bufferPercent) {

		}

		@Override
		public void onProgress(long position, int duration) {
		
		}

	};
	/**
	 * Starts true so answer callbacks arriving before the topic detail do not start playback;
	 * loadTopicDetail and startPlayback set it false.
	 */
	private boolean topicDeleted = true;
	/**
	 * Shared throttle timestamp for all three scroll listeners; 0 at start, so the first settle
	 * always passes.
	 */
	private long lastScrollLoadTime;
	
	/**
	 * Unregisters the player callback and EventBus before the base class tears down the view
	 * binding.
	 */
	@Override
	public void onDestroy() {
		PlayerManager.getInstance().removeCallback(playerListener);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Filter taps only swap the selected filter and the visible list; currentTab and the player
	 * stay unchanged until the newly shown list is swiped to another item.
	 */
	@Override
	public void onClick(View v) {
		if (viewBinding.btnBack == v) {
			onBackPressed();
		} else if (viewBinding.topicDetail == v && topicDetail != null) {
			TopicDetailActivity.start(context, topicDetail);
			StatisticHelper2.recordOnce("topic_player_to_detail");
		} else if ((viewBinding.userNick == v || viewBinding.portrait == v) && topicDetail != null) {
			PersonPageActivity.start(context, topicDetail.userId);
			StatisticHelper2.recordOnce("topic_player_creator_to_person_page");
		}
		else if (viewBinding.inviteTopicNo == v && topicId != 0) {
			ChooseChallengeUserUI.start(this, topicId);
			StatisticHelper2.recordOnce("topic_player_answer_invite_no");
		} else if (viewBinding.inviteTopic == v && topicId != 0) {
			ChooseChallengeUserUI.start(this, topicId);
			StatisticHelper2.recordOnce("topic_player_answer_invite");
		} else if (viewBinding.joinTopic == v) {
			// Publishing needs a logged-in user and loaded topic detail; the new answer comes back
			// through onActivityResult under REQ_CODE_JOIN_TOPIC.
			if (LoginChecker.requireLogin(context) && topicDetail != null) {
				// 跳转到发布问答
				Intent pintent = new Intent(this, PublishVoiceActivity.class);
				pintent.putExtra(EXTRA_SONG_LIST_ID, topicId);
				pintent.putExtra("intent_category_name", topicDetail.title);
				startActivityForResult(pintent, REQ_CODE_JOIN_TOPIC);
				StatisticHelper2.recordOnce("topic_player_answer_join");
			}
		} else if (viewBinding.joinTopicNo == v) {
			if (LoginChecker.requireLogin(context) && topicDetail != null) {
				// 跳转到发布问答
				Intent pintent = new Intent(this, PublishVoiceActivity.class);
				pintent.putExtra(EXTRA_SONG_LIST_ID, topicId);
				pintent.putExtra("intent_category_name", topicDetail.title);
				startActivityForResult(pintent, REQ_CODE_JOIN_TOPIC);
				StatisticHelper2.recordOnce("topic_player_answer_join_no");
			}
		} else if (viewBinding.topicNoNetwork == v) {
			// Retry reloads the detail only if it never arrived, then all three lists.
			if (null == topicDetail) {
				loadTopicDetail();
			}
			showLoading();
			loadRecommendAnswers();
			loadTimeAnswers();
			loadNewAnswers();
		} else if (viewBinding.btnShare == v) {
			if (null != topicDetail) {
				String shareText;
				shareText = String.format(getString(R.string.share_title_topic), topicDetail.title);
				// creatorInfo may still be null here if its request has not returned.
				new UserOperationDialog(this, 4, shareText, topicId, creatorInfo).show();
				StatisticHelper2.recordOnce("topic_player_show_share_dialog");
			}
		} else if (viewBinding.topicDetailTop == v && topicDetail != null) {
			TopicDetailActivity.start(context, topicDetail);
			StatisticHelper2.recordOnce("topic_player_to_detail");
		}else if(viewBinding.tvFilterNew == v){
			viewBinding.tvFilterNew.setSelected(true);
			viewBinding.tvFilterRecommend.setSelected(false);
			viewBinding.tvFilterHot.setSelected(false);
			viewBinding.pullToRefresh.setVisibility(View.GONE);
			viewBinding.pullToRefreshHot.setVisibility(View.GONE);
			viewBinding.pullToRefreshNew.setVisibility(View.VISIBLE);
			StatisticHelper2.recordOnce("topic_player_new_filter");
		}else if(viewBinding.tvFilterHot == v){
			viewBinding.tvFilterNew.setSelected(false);
			viewBinding.tvFilterRecommend.setSelected(false);
			viewBinding.tvFilterHot.setSelected(true);
			viewBinding.pullToRefresh.setVisibility(View.GONE);
			viewBinding.pullToRefreshHot.setVisibility(View.VISIBLE);
			viewBinding.pullToRefreshNew.setVisibility(View.GONE);
			StatisticHelper2.recordOnce("topic_player_time_filter");
		}else if(viewBinding.tvFilterRecommend == v){
			viewBinding.tvFilterNew.setSelected(false);
			viewBinding.tvFilterRecommend.setSelected(true);
			viewBinding.tvFilterHot.setSelected(false);
			viewBinding.pullToRefresh.setVisibility(View.VISIBLE);
			viewBinding.pullToRefreshHot.setVisibility(View.GONE);
			viewBinding.pullToRefreshNew.setVisibility(View.GONE);
			StatisticHelper2.recordOnce("topic_player_recommend_filter");
		}
	}
	
	/**
	 * Fetches one answer by id, puts it first in the new list and switches playback to it; on
	 * error only the empty-state layouts are refreshed.
	 */
	private void prependAnswer(final int answerId) {
		RemoteApi.getQaInfo(answerId, new AccountCallback() {
			@Override
			public void onCallback(Object obj) {
				handleResponse((LspResponse<RecommendAnswer>) obj);
			}
			public void handleResponse(LspResponse<RecommendAnswer> response) {
				if (response.isSuccess() && response.data != null) {
					// Insertion at index 0 followed by setData rebinds the whole new list so the
					// added answer appears first.
					newAnswers.add(0, response.data);
					newAdapter.setData(newAnswers);
					viewBinding.pullToRefreshNew.smoothScrollToPosition(0);
					recommendPosition = 0;
					currentTab = TAB_NEW;
					// Playback restarts only when the fetched answer differs, by equals, from the
					// current one.
					if (currentAnswer == null || !currentAnswer.equals(newAnswers.get(0))) {
						currentAnswer = newAnswers.get(0);
						AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
						AnswerItemViewHolder.playingIndex = currentTab;
						PlayerManager.getInstance().stop();
						PlayerManager.getInstance().setSource("data_from_topic");
						PlayerManager.getInstance().setPlayMode(topicId);
						PlayerManager.getInstance().setDefaultMode(currentTab);
						PlayerManager.getInstance().playList(newAnswers, 0);
						PlayerManager.getInstance().playAt(2, false);
					}

					if (newAnswers.isEmpty()){
						viewBinding.noAnswerLayout.setVisibility(View.VISIBLE);
						viewBinding.hasAnswerLayout.setVisibility(View.INVISIBLE);
					}else{
						viewBinding.noAnswerLayout.setVisibility(View.INVISIBLE);
						viewBinding.hasAnswerLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onError(int code, int subCode) {
				if (newAnswers.isEmpty()){
					viewBinding.noAnswerLayout.setVisibility(View.VISIBLE);
					viewBinding.hasAnswerLayout.setVisibility(View.INVISIBLE);
				}else{
					viewBinding.noAnswerLayout.setVisibility(View.INVISIBLE);
					viewBinding.hasAnswerLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Handles the return from the publish screen: shows a success message, switches to the new
	 * list and loads or prepends the published answer.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQ_CODE_JOIN_TOPIC:
					// The publish screen returns the new answer's id under "tag.id"; 0 means no id
					// came back and only the plain toast is shown.
					int id = data.getIntExtra("tag.id", 0);
					if (id != 0) {
						String shareTitle = AccountManager.getUser() != null
								&& !TextUtils.isEmpty(AccountManager.getUser().getUserName())
								? getString(R.string.publish_share_title, AccountManager.getUser().getUserName())
								: "";
						// The first-time dialog replaces the toast when showIfFirstTime reports it
						// was shown.
						if (!QaOkDialog.showIfFirstTime(this, id, shareTitle)) {
							ToastUtil.showResId(R.string.publish_send_sucessful);
						}
					} else {
						ToastUtil.showResId(R.string.publish_send_sucessful);
					}
					// Only the selection and visibility change here; currentTab is set by
					// prependAnswer once the answer arrives.
					viewBinding.tvFilterNew.setSelected(true);
					viewBinding.tvFilterRecommend.setSelected(false);
					viewBinding.tvFilterHot.setSelected(false);
					viewBinding.pullToRefreshNew.setVisibility(View.VISIBLE);
					viewBinding.pullToRefreshHot.setVisibility(View.GONE);
					viewBinding.pullToRefresh.setVisibility(View.GONE);
					if (recommendAnswers.isEmpty()) {
						loadRecommendAnswers();
					}
					if (timeAnswers.isEmpty()){
						loadTimeAnswers();
					}
					// A never-loaded new list is fetched whole; otherwise just the published
					// answer is fetched and prepended.
					if(newAnswers.isEmpty()){
						loadNewAnswers();
					} else {
						prependAnswer(id);
					}
					break;
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_topic_player;
	}


	/**
	 * Removes the blocked user's answers from the current tab's list only, then re-queues the
	 * player from the item now in view.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(UserBlockEvent event) {
		if (event.blocked) {
			// Placeholder used when currentTab matches no tab, in which case the loop removes
			// nothing.
			List<RecommendAnswer> answerList = new ArrayList<RecommendAnswer>();
			AnswerAdapter answerAdapter = recommendAdapter;
			LinearLayoutManager linearLayoutManager = recommendLayoutManager;
			int index = recommendPosition;
			SpeedRecyclerView recyclerView = viewBinding.pullToRefresh;

			if (currentTab == TAB_RECOMMEND) {
				answerList = recommendAnswers;
				answerAdapter = recommendAdapter;
				linearLayoutManager = recommendLayoutManager;
				recyclerView = viewBinding.pullToRefresh;
			}else if (currentTab == TAB_TIME){
				answerList = timeAnswers;
				answerAdapter = timeAdapter;
				linearLayoutManager = timeLayoutManager;
				recyclerView = viewBinding.pullToRefreshHot;
			}else if (currentTab == TAB_NEW){
				answerList = newAnswers;
				answerAdapter = newAdapter;
				linearLayoutManager = newLayoutManager;
				recyclerView = viewBinding.pullToRefreshNew;
			}

			boolean delete = false;
			// Matches on the question user id; Iterator.remove deletes during the loop without a
			// ConcurrentModificationException.
			for (Iterator<RecommendAnswer> iterator = answerList.iterator(); iterator.hasNext(); ) {
				RecommendAnswer answer = iterator.next();
				if (answer.qUserId == event.user.id) {
					iterator.remove();
					delete = true;
				}
			}
			if (delete) {
				answerAdapter.setData(answerList);
				// The player is paused before its queue is replaced with the filtered list.
				PlayerManager.getInstance().pause();
				int pos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
				// Example: six answers with the last (index 5) in view; removing one leaves five,
				// so pos 5 equals the size and the next branch steps back to 4 and scrolls there.
				if (pos < answerList.size()) {
					if (currentTab == TAB_RECOMMEND){
						recommendPosition = pos;
					}else if (currentTab == TAB_TIME){
						timePosition = pos;
					}else if (currentTab == TAB_NEW){
						newPosition = pos;
					}
					PlayerManager.getInstance().playList(new ArrayList(answerList), pos);
					if (currentAnswer == null || !currentAnswer.equals(answerList.get(pos))) {
						currentAnswer = answerList.get(pos);
						AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
						AnswerItemViewHolder.playingIndex = currentTab;
					}
				} else if (pos == answerList.size() && !answerList.isEmpty()) {
					pos--;
					if (currentTab == TAB_RECOMMEND){
						recommendPosition = pos;
					}else if (currentTab == TAB_TIME){
						timePosition = pos;
					}else if (currentTab == TAB_NEW){
						newPosition = pos;
					}
					PlayerManager.getInstance().playList(new ArrayList(answerList), pos);
					recyclerView.smoothScrollToPosition(pos);
					if (currentAnswer == null || !currentAnswer.equals(answerList.get(pos))) {
						currentAnswer = answerList.get(pos);
						AnswerItemViewHolder.currentVoiceUrl = currentAnswer.aVoice;
						AnswerItemViewHolder.playingIndex = currentTab;
					}
				} else {
					// When the list ends up empty the player stops and the banner is hidden as
					// well.
					if (answerList.isEmpty()) {
						viewBinding.noAnswerLayout.setVisibility(View.VISIBLE);
						viewBinding.hasAnswerLayout.setVisibility(View.INVISIBLE);
						viewBinding.noMoreAnswer.setVisibility(View.INVISIBLE);
						PlayerManager.getInstance().stop();
					}
				}

				if (answerList.isEmpty()) {
					viewBinding.noAnswerLayout.setVisibility(View.VISIBLE);
					viewBinding.hasAnswerLayout.setVisibility(View.INVISIBLE);
				} else {
					viewBinding.noAnswerLayout.setVisibility(View.INVISIBLE);
					viewBinding.hasAnswerLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Sets the visible progress ring of the current tab from a PlaybackInfo event, matching
	 * event.title against answer voices and the ring's voice before applying event.total.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PlaybackInfo event) {
		if (event != null) {
			if (currentTab == TAB_RECOMMEND){
				// The position is searched only while still -1; a known position is used as it is.
				if (recommendPosition == -1) {
					for (RecommendAnswer item : recommendAnswers) {
						if (item.aVoice.equals(event.title)) {
							recommendPosition = recommendAnswers.indexOf(item);
							break;
						}
					}
				}
				View child = recommendLayoutManager.findViewByPosition(recommendPosition);
				if (child != null) {
					CircleProgressBar progressBar = child.findViewById(R.id.progress_bar);
					// The voice check keeps a recycled item from showing another answer's
					// progress.
					if (progressBar != null && progressBar.getVoice().equals(event.title)) {
						progressBar.setProgress(event.total);
					}
				}
			}else if (currentTab == TAB_TIME){
				if (timePosition == -1) {
					for (RecommendAnswer item : timeAnswers) {
						if (item.aVoice.equals(event.title)) {
							timePosition = timeAnswers.indexOf(item);
							break;
						}
					}
				}
				View child = timeLayoutManager.findViewByPosition(timePosition);
				if (child != null) {
					CircleProgressBar progressBar = child.findViewById(R.id.progress_bar);
					if (progressBar != null && progressBar.getVoice().equals(event.title)) {
						progressBar.setProgress(event.total);
					}
				}
			}else if (currentTab == TAB_NEW){
				if (newPosition == -1) {
					for (RecommendAnswer item : newAnswers) {
						if (item.aVoice.equals(event.title)) {
							newPosition = newAnswers.indexOf(item);
							break;
						}
					}
				}
				View child = newLayoutManager.findViewByPosition(newPosition);
				if (child != null) {
					CircleProgressBar progressBar = child.findViewById(R.id.progress_bar);
					if (progressBar != null && progressBar.getVoice().equals(event.title)) {
						progressBar.setProgress(event.total);
					}
				}
			}
		}
	}

	/**
	 * Builds a VisitorNotifySetting from the event's two flags (true as 1, false as 0), stores it
	 * in every adapter keyed by event.timeMillis and refreshes that key.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(TimedFlags event) {
		recommendAdapter.visitorSettings.put(event.timeMillis, new VisitorNotifySetting(event.timeMillis, event.visible ? 1 : 0, event.pinned ? 1 : 0));
		recommendAdapter.refreshUser(event.timeMillis);
		timeAdapter.visitorSettings.put(event.timeMillis, new VisitorNotifySetting(event.timeMillis, event.visible ? 1 : 0, event.pinned ? 1 : 0));
		timeAdapter.refreshUser(event.timeMillis);
		newAdapter.visitorSettings.put(event.timeMillis, new VisitorNotifySetting(event.timeMillis, event.visible ? 1 : 0, event.pinned ? 1 : 0));
		newAdapter.refreshUser(event.timeMillis);
	}

	/**
	 * enabled is a boxed Boolean; null, false or missing messages leave the adapters untouched.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MsgSwitchResult event) {
		if (event.enabled != null && event.enabled && event.messages != null) {
			recommendAdapter.msgSettings.put(event.timestamp, event.messages);
			recommendAdapter.refreshUser(event.timestamp);
			newAdapter.msgSettings.put(event.timestamp, event.messages);
			newAdapter.refreshUser(event.timestamp);
			timeAdapter.msgSettings.put(event.timestamp, event.messages);
			timeAdapter.refreshUser(event.timestamp);
		}
	}

	/**
	 * The same event object is stored in all three adapters' maps before each refresh.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LoginUserNotifySetting event) {
		recommendAdapter.loginSettings.put(event.vaUserId, event);
		recommendAdapter.refreshUser(event.vaUserId);
		timeAdapter.loginSettings.put(event.vaUserId, event);
		timeAdapter.refreshUser(event.vaUserId);
		newAdapter.loginSettings.put(event.vaUserId, event);
		newAdapter.refreshUser(event.vaUserId);
	}

	/**
	 * Updates the cached followed flag in each adapter that has this user and drops the user's
	 * cached login notify setting from all three.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(FollowEvent event) {
		UserCenter uc = recommendAdapter.userCenters.get(event.userId, null);
		if (uc != null) {
			uc.followed = event.followed;
			recommendAdapter.refreshUser(event.userId);
		}
		// Deleted whether or not a cached UserCenter was found.
		recommendAdapter.loginSettings.delete(event.userId);
		uc = timeAdapter.userCenters.get(event.userId, null);
		if (uc != null) {
			uc.followed = event.followed;
			timeAdapter.refreshUser(event.userId);
		}
		timeAdapter.loginSettings.delete(event.userId);
		uc = newAdapter.userCenters.get(event.userId, null);
		if (uc != null) {
			uc.followed = event.followed;
			newAdapter.refreshUser(event.userId);
		}
		newAdapter.loginSettings.delete(event.userId);
	}

	/**
	 * Lets each adapter react to a reward on this answer id.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(VoiceRewardEvent event) {
		recommendAdapter.onGiftLoaded(event.answerId);
		newAdapter.onGiftLoaded(event.answerId);
		timeAdapter.onGiftLoaded(event.answerId);
	}

	/**
	 * Reads the setting only from the recommend adapter; when it came from the
	 * LoginUserNotifySetting handler the same object sits in all three maps, so one change shows
	 * after refreshing all adapters.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NotifyChangedEvent event) {
		LoginUserNotifySetting setting = recommendAdapter.loginSettings.get(event.userId, null);
		if (setting != null) {
			if ("notify_live_manage_qa".equals(event.type)) {
				setting.qaNotify = event.checked;
			}
			if ("notify_live_manage_live".equals(event.type)) {
				setting.liveNotify = event.checked;
			}
			recommendAdapter.refreshUser(event.userId);
			newAdapter.refreshUser(event.userId);
			timeAdapter.refreshUser(event.userId);
		}
	}

	/**
	 * Drops all cached user profiles and login settings and rebinds the three lists.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NotifyRefreshEvent event) {
		recommendAdapter.userCenters.clear();
		recommendAdapter.loginSettings.clear();
		recommendAdapter.notifyDataSetChanged();
		timeAdapter.userCenters.clear();
		timeAdapter.loginSettings.clear();
		timeAdapter.notifyDataSetChanged();
		newAdapter.userCenters.clear();
		newAdapter.loginSettings.clear();
		newAdapter.notifyDataSetChanged();
	}

	/**
	 * The answer lists are emptied before the activity finishes.
	 */
	@Override
	public void onBackPressed(){
		recommendAnswers.clear();
		timeAnswers.clear();
		newAnswers.clear();
		finish();
	}

	/**
	 * Name this screen reports to the statistics code.
	 */
	@Override
	public String getEventName() {
		return "TopicPlayer";
	}

	/**
	 * An adapter reached its last item; the banner shows only when that adapter's filter is the
	 * selected one, and position is not used.
	 */
	@Override
	public void onReachEnd(int position, int type) {
		if (type == TAB_RECOMMEND){
			if (viewBinding.tvFilterRecommend.isSelected()){
				viewBinding.noMoreAnswer.setVisibility(View.VISIBLE);
			}
		}else if (type == TAB_TIME) {
			if (viewBinding.tvFilterHot.isSelected()) {
				viewBinding.noMoreAnswer.setVisibility(View.VISIBLE);
			}
		}else if(type == TAB_NEW){
			if (viewBinding.tvFilterNew.isSelected()){
				viewBinding.noMoreAnswer.setVisibility(View.VISIBLE);
			}
		}
	}
}
