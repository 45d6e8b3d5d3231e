/*
 * Screen for searching users, with a stored search history and paged results. Its arguments choose
 * the presenter: the voice search presenter for TYPE_NEW_VOICE and the challenge search presenter
 * for any other type. The presenter calls back through UserSearchView, where action 0 replaces the
 * results and any other action appends to them. Typing switches between the history panel and the
 * result panel and searches on each change, while the keyboard search key also saves the keyword
 * to history. In the voice flow, picking an active user opens publishing or answer writing with
 * request code 200, and a successful result closes the activity and posts an answer-success event.
 */
package com.alredor.lispon.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.FragmentUserSearchBinding;
import com.alredor.lispon.datasource.model.ISearchUser;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.answer.WriteAnswerActivity;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.base.DataItem;
import com.alredor.lispon.ui.challenge.ChallengeSearchPresenter;
import com.alredor.lispon.ui.challenge.ChooseChallengeUserUI;
import com.alredor.lispon.ui.home.event.AnswerGuideEvent;
import com.alredor.lispon.ui.newvoice.ChooseUserUI;
import com.alredor.lispon.ui.newvoice.VoiceSearchPresenter;
import com.alredor.lispon.ui.newvoice.events.NewVoiceEvent;
import com.alredor.lispon.ui.voice.PublishVoiceActivity;
import com.alredor.lispon.view.BdSearchView;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSearchFragment extends BindingFragment<FragmentUserSearchBinding> implements PullToRefreshLayout.OnPullListener, UserSearchView {
    /**
     * Both values go into the argument bundle so they survive fragment recreation, and
     * onActivityCreated reads them back.
     */
    public static UserSearchFragment newInstance(int type, int challengeId) {
        UserSearchFragment fragment = new UserSearchFragment();

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("challengeId", challengeId);

        fragment.setArguments(args);

        return fragment;
    }

    private SearchUserAdapter resultAdapter;
    private SearchHistoryAdapter historyAdapter;

    /**
     * TYPE_NEW_VOICE (0) selects the voice presenter, and any other type, TYPE_CHALLENGE (2)
     * included, selects the challenge presenter.
     */
    public static int TYPE_NEW_VOICE = 0;
    public static int TYPE_CHALLENGE = 2;

    /**
     * Set by a NewVoiceEvent, and when true the player is reset as the fragment is destroyed.
     */
    private boolean voicePublished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessage hears events between the
        // two.
        EventBus.getDefault().register(this);
    }

    private SearchPresenter searchPresenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both default to 0 when there are no arguments, which selects the voice flow.
        int type = 0;
        int challengeId = 0;

        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
            challengeId = args.getInt("challengeId", 0);
        }

        binding.searchBar.getQueryEt().setHint(R.string.choose_user_search_hint);
        // History lives in the local_data preferences under search_user_history as one
        // comma-separated string, and the adapter gets the same store and key.
        PreferenceStore preferenceStore = PreferenceStoreFactory.getPreferences("local_data");
        historyAdapter = new SearchHistoryAdapter(getContext(), preferenceStore, "search_user_history");
        binding.historyRv.setAdapter(historyAdapter);
        binding.historyRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        String history = preferenceStore.getString("search_user_history", null);
        if (!TextUtils.isEmpty(history)) {
            // Example: the stored value a,b,c becomes three history items in that order, and a
            // keyword that itself contains a comma would be split in two.
            String[] array = history.split(",");
            List<DataItem> dataItems = new ArrayList<>();
            for (String item : array) {
                dataItems.add(new SearchHistoryAdapter.HistoryItem(item));
            }
            historyAdapter.setHistoryItems(dataItems);
        }


        // The panel is made invisible rather than gone when there is no history.
        if (historyAdapter.getItemCount() == 0) binding.historyLayout.setVisibility(View.INVISIBLE);

        // Selection is wired to long clicks, and plain clicks do nothing.
        historyAdapter.setOnItemClickListener(new BaseAdapter2.ItemClickListener<DataItem>() {
            @Override
            public void onItemClick(View view, DataItem data, int position) {

            }

            @Override
            public void onItemLongClick(View view, DataItem data, int position) {
                // type 1 is a stored keyword, anything else is the expand row
                if (data.getType() == 1) {
                    // The keyword fills the search bar and moves to the head of the history list.
                    SearchHistoryAdapter.HistoryItem td = (SearchHistoryAdapter.HistoryItem) data;
                    binding.searchBar.setText(td.getData());
                    historyAdapter.moveToTop(position);
                } else {
                    historyAdapter.expand();
                }
            }
        });

        // Keeps the history panel in step with the history list. A full change hides the panel
        // when the list is empty and shows it only while the query is blank. An insertion shows
        // the panel, and a removal that empties the list hides it.
        historyAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                if (historyAdapter.getItemCount() == 0) {
                    binding.historyLayout.setVisibility(View.INVISIBLE);
                    return;
                }

                // When the bar holds text the results are on screen, so a changed history is not
                // shown over them.
                if (TextUtils.isEmpty(binding.searchBar.getText().trim())) {
                    binding.historyLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {

                if (binding.historyLayout.getVisibility() != View.VISIBLE) {
                    binding.historyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (historyAdapter.getItemCount() == 0 && binding.historyLayout.getVisibility() == View.VISIBLE) {
                    binding.historyLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // source is 0 in the voice flow and 2 in the challenge flow, matching the two type
        // constants.
        int source;
        if (type == TYPE_NEW_VOICE) {
            searchPresenter = new VoiceSearchPresenter(this);
            source = 0;
        } else {
            searchPresenter = new ChallengeSearchPresenter(challengeId, this);
            source = 2;
        }

        resultAdapter = new SearchUserAdapter(getContext(), this, source);
        // The adapter receives the challenge id as its source type, and this id is 0 when none was
        // given.
        resultAdapter.setSourceType(challengeId);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(resultAdapter);
        binding.recyclerView.setHasFixedSize(true);

        // Only pull-up paging is used, and onPullDown is empty.
        binding.pullToRefresh.setPullDownEnable(false);
        binding.pullToRefresh.setOnPullListener(this);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stops Glide from being used with this fragment once it is no longer added.
                if (!isAdded()) {
                    return;
                }

                // Image loads pause while the list moves and resume when it settles, and any
                // scroll also hides the keyboard.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(UserSearchFragment.this).resumeRequests();
                } else {
                    AppUtils.hideSoftInputForFocus(getActivity());
                    Glide.with(UserSearchFragment.this).pauseRequests();
                }
            }
        });
        // source is 0 only in the voice flow, so the challenge flow gets no item listener here.
        if (source == TYPE_NEW_VOICE) {
            resultAdapter.setItemClickListener(new BaseAdapter2.ItemClickListener<ISearchUser>() {
                @Override
                public void onItemClick(View view, ISearchUser data, int position) {

                }

                @Override
                public void onItemLongClick(View view, ISearchUser data, int position) {

                    // An inactive user only produces a message. For an active user, picking
                    // oneself opens publishing, and picking anyone else opens answer writing with
                    // that user's price details. Both launches use request code 200, which
                    // onActivityResult handles.
                    if (!data.isActive()) {
                        ToastUtil.showResId(R.string.is_not_active);
                    } else {
                        if (AccountManager.isLoggedIn() && AccountManager.getUser() != null && AccountManager.getUser().getUid() == data.getId()) {
                            Intent intent = new Intent(getActivity(), PublishVoiceActivity.class);
                            startActivityForResult(intent, 200);
                        } else {
                            WriteAnswerActivity.start(activity, data.getId(), data.getNickname(), data.getPrice(), data.getPriceFree(), data.getRemark(), 200);
                        }
                        StatisticHelper2.recordValue("new_voice_choose_user_tab", "UserSearchFragment");
                        AppUtils.hideSoftInputForFocus(getActivity());
                    }

                }
            });
        }

        // Submitting from the keyboard is the only path that adds the keyword to history.
        binding.searchBar.setOnKeyBoardSearchListener(new BdSearchView.OnKeyBoardSearchListener() {
            @Override
            public void onSearch(String text) {
                searchKeyword(text, true);
            }
        });


        binding.searchBar.setOnSearchTextChangeListener(new BdSearchView.OnSearchTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // A blank query hides the results and shows the history if there is any. Any other
                // text hides the history and searches at once without saving the keyword.
                if (TextUtils.isEmpty(text.trim())) {
                    binding.resultLayout.setVisibility(View.INVISIBLE);
                    if (historyAdapter.getItemCount() != 0) binding.historyLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.resultLayout.setVisibility(View.VISIBLE);
                    binding.historyLayout.setVisibility(View.INVISIBLE);
                    searchKeyword(text, false);
                }
            }
        });

        binding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment is found by the tag UserSearchFragment, so it must have been added
                // with that tag. Allowing state loss lets the removal run even after state is
                // saved.
                Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("UserSearchFragment");
                if (f != null) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(f);
                    transaction.commitAllowingStateLoss();
                    AppUtils.hideSoftInputForFocus(getActivity());
                }
                // The host's search bar is restored according to which of the two choosing screens
                // hosts this fragment.
                if (getActivity() instanceof ChooseUserUI) {
                    ((ChooseUserUI) getActivity()).showSearchBar();
                } else if (getActivity() instanceof ChooseChallengeUserUI) {
                    StatisticHelper2.recordOnce("cancel_search_challenger");
                    ((ChooseChallengeUserUI) getActivity()).restoreSearchBar();
                }
            }
        });

        binding.clearHistoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearHistoryDialog();
            }
        });
        // Focus and the keyboard go to the query field once setup is done.
        binding.searchBar.getQueryEt().requestFocus();
        AppUtils.showSoftInput(getActivity(), binding.searchBar.getQueryEt());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is reset only when a new voice was published while this fragment was
        // registered.
        if (voicePublished) {
            PlayerManager.getInstance().reset();
        }
        EventBus.getDefault().unregister(this);
        // resultAdapter is created in onActivityCreated, so this relies on that method having run.
        resultAdapter.release();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NewVoiceEvent event) {
        voicePublished = true;
    }

    /**
     * Empty text is ignored. Scrolling the history to the top brings a newly added keyword into
     * view before the presenter runs the search.
     */
    private void searchKeyword(String text, boolean isSubmit) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (isSubmit) {
            historyAdapter.addKeyword(text);
        }
        binding.historyRv.scrollToPosition(0);
        searchPresenter.search(text);
    }


    private void showClearHistoryDialog() {
        // The extra button clears the history and the cancel button only closes the dialog, and
        // the cancel listener is set after show.
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), true);
        dialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyAdapter.clearHistory();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_search;
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onError(int action, int error) {
        // Action 0 is a first load, so it ends the refresh as failed and shows the network error
        // view. Any other action only ends the load-more as failed.
        if (action == 0) {
            binding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
            showNetworkError();
        } else {
            binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void onUsersLoaded(int action, List<ISearchUser> items) {
        // Any result, even an empty one, hides the history panel.
        if (binding.historyLayout.getVisibility() == View.VISIBLE) {
            binding.historyLayout.setVisibility(View.INVISIBLE);
        }

        // Example: a first load with 0 users ends the refresh, clears the results and shows the
        // empty view. A load-more with 0 users appends nothing and leaves the empty view as it
        // was.
        if (!items.isEmpty()) {
            binding.recyclerView.showEmptyView(false);
        }


        if (action == 0) {
            binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            resultAdapter.setItems(items);

            if (items.isEmpty()) {
                binding.recyclerView.showEmptyView(true);
            }
        } else {
            binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            resultAdapter.addItems(items);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        binding.recyclerView.setLoadMoreEnable(enable);
    }

    @Override
    public void onPullDown(PullToRefreshLayout pullToRefreshLayout) {

    }

    private void showNetworkError() {
        // The error layout becomes the list's empty view, replacing any earlier one, and is shown
        // at once.
        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_network_error, null, false);
        binding.recyclerView.setEmptyView(empty);
        binding.recyclerView.showEmptyView(true);
    }

    @Override
    public void onPullUp(PullToRefreshLayout pullToRefreshLayout) {
        // The presenter keeps the paging state, so this only asks it for the next page.
        searchPresenter.loadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the publish and the answer-writing launches use code 200. On success the host
        // activity finishes, the answer-success dialog event is posted and the result is recorded.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();

            AnswerGuideEvent event = new AnswerGuideEvent();
            event.eventType = AnswerGuideEvent.AnswerGuideEventType.ANSWER_SUCCESS_EVENT_DIALOG;
            EventBus.getDefault().post(event);
            StatisticHelper2.recordValue("new_voice_question_done", "UserSearchFragment");
        }
    }
}
