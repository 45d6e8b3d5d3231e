/*
 * Hosts the home screen's top bar and a four-page ViewPager (answer feed, home, live channel,
 * alarm category), wiring it to a tab strip, the player, the theme and EventBus messages. onCreate
 * registers for EventBus before any view exists, onActivityCreated builds or reuses the child
 * pages and attaches listeners, and onDestroy unregisters both the bus and the player callback.
 * Account, login and index events reach the answer-feed child through feedFragment, while
 * page-switch events drive the pager directly. Theme changes restyle the header, which is
 * stretched under the status bar just once.
 */
package com.alredor.lispon.ui.home.page;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.tabstrip.ColorfulTabStripItem;
import com.alredor.lispon.account.event.AccountActionEvent;
import com.alredor.lispon.account.event.AccountChangedEvent;
import com.alredor.lispon.account.event.AccountStateEvent;
import com.alredor.lispon.config.SearchHintConfig;
import com.alredor.lispon.config.SearchHintEvent;
import com.alredor.lispon.databinding.HomePageBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.ListenRewardManager;
import com.alredor.lispon.event.LoginEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.theme.ThemeManager.Theme;
import com.alredor.lispon.theme.ThemeManager.ThemeListener;
import com.alredor.lispon.theme.ThemeManager;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.ui.home.HomeBaseUI;
import com.alredor.lispon.ui.home.event.HomeIndexEvent;
import com.alredor.lispon.ui.live.activity.LiveChannelFragment;
import com.alredor.lispon.ui.money.MoneyMainUI;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.search.result.SearchPlaceholder;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BindingFragment<HomePageBinding> implements View.OnClickListener, ThemeListener {
    /**
     * Child pages in pager order; index 1 has to be a HomeFragment because onPageSelected casts
     * it.
     */
    private List<Fragment> fragments;
    private FragmentListAdapter pagerAdapter;

    /**
     * The answer-feed child, found by type among restored children or created fresh; the account
     * and login handlers dereference it and so depend on onActivityCreated having set it.
     */
    private HomeAnswerFragment feedFragment;

    /**
     * Launch-intent extra handed to a freshly built feed as its own argument.
     */
    private String activityFrom = "";

    /**
     * Previously selected page, -1 before any selection, used to spot a swipe from page 1 back to
     * page 0.
     */
    private int lastPage = -1;

    /**
     * Mirrors player state on the floating play icon: PREPARING and PAUSE show the idle image,
     * PLAYING the loading one, and SHOW and HIDE toggle its visibility; the other callbacks do
     * nothing.
     */
    private PlayerCallback playerListener = new PlayerCallback() {

        @Override
        public void onPlayStateChanged(PlayerState.PlayState playState, String msg) {
            switch (playState) {
                case PREPARING:
                    binding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case PLAYING:
                    binding.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    break;
                case PAUSE:
                    binding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case SHOW:
                    binding.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    binding.songPlayGif.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onProgress(long currPosition, int progress) {

        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onAnswerStart(int mediaType, RecommendAnswer recommendAnswer) {

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * This can run before onActivityCreated, while feedFragment is still null, so the refresh and
     * the one-time enter statistic happen only once the feed exists and the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && feedFragment != null) {
            feedFragment.refresh();
            StatisticHelper2.recordOnce("enter_main_page");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After recreation the child manager already holds the pages, so they are reused rather
        // than added twice; a null or empty result falls back to a new list.
        fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            fragments = new ArrayList<>();
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof HomeAnswerFragment) {
                feedFragment = (HomeAnswerFragment) fragment;
            }
        }


        // Read before the empty check so a newly built feed can carry it; the extra may be null.
        activityFrom = activity.getIntent().getStringExtra("activity_from");
        // Only a fresh start builds the four pages, in the order the pager and onPageSelected
        // expect.
        if (fragments.isEmpty()) {
            feedFragment = new HomeAnswerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("activity_from", activityFrom);
            feedFragment.setArguments(bundle);
            fragments.add(feedFragment);
            fragments.add(new HomeFragment());
            fragments.add(new LiveChannelFragment());
            fragments.add(new AlarmCategoryFragment());
        }

        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);

        binding.userVp.setAdapter(pagerAdapter);
        // Keeps every page alive: with four pages the limit is 3, so swiping never destroys a
        // child or its state.
        binding.userVp.setOffscreenPageLimit(fragments.size() - 1);
        binding.mainTs.setViewPager(binding.userVp);
        binding.userVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Records the answer-page switch only when the user goes from page 1 to page 0
                // while HomeFragment's last item is visible; selecting page 3 records the alarm
                // tab instead.
                if (lastPage == 1 && position == 0) {
                    if (((HomeFragment) fragments.get(1)).isLastItemVisible()) {
                        StatisticHelper2.recordOnce("switch_answer_page");
                    }
                } else if (position == 3) {
                    StatisticHelper2.recordOnce("alarm_tab_click");
                }

                // Updated on every selection, recorded or not, so the next comparison sees the
                // right origin page.
                lastPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Touches on the answer tab go through a GestureDetector, so a single tap toggles the
        // strip and a double tap posts a HomeBaseUI event.
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new TabGestureListener(binding.answerTab));
        binding.answerTab.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        binding.topMoney.setOnClickListener(this);
        binding.songPlayGif.setOnClickListener(this);
        binding.topTitle.setOnClickListener(this);
        // Added here and removed in onDestroy, so the play icon follows the player for as long as
        // the fragment lives.
        PlayerManager.getInstance().addCallback(playerListener);

        if(feedFragment!=null){
            feedFragment.startTiming();
        }

        // Opens on page 1, the HomeFragment, rather than on the feed at page 0.
        binding.userVp.setCurrentItem(1);
        ThemeManager.INSTANCE.addListener(this);
        // Applies the current theme right away instead of waiting for a change.
        onThemeChanged(ThemeManager.INSTANCE.getTheme());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed from config on each start; a later SearchHintEvent can replace it.
        binding.topTitle.setHint(SearchHintConfig.getSearchHint());
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_home_page;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountStateEvent event) {
        if (event.isSuccess()) {
            feedFragment.reload();
            ListenRewardManager.getInstance().clearRewardSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountChangedEvent event) {
        feedFragment.reload();
        ListenRewardManager.getInstance().clearRewardSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountActionEvent event) {
        if (event.isSuccess()) {
            feedFragment.reload();
            ListenRewardManager.getInstance().clearRewardSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        // Reloads after login only when the feed has not loaded data yet, so a filled feed is left
        // as it is.
        if (event.loggedIn && !feedFragment.dataLoaded) {
            feedFragment.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchHintEvent event) {
        // The event can arrive while no view is bound, so the hint is set only when binding
        // exists.
        if (binding != null) {
            binding.topTitle.setHint(event.searchWord);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeIndexEvent event) {
        // A positive index, such as the notice count NoticeRefreshTask posts, shows the answer
        // tab's red dot, -1 hides it, and 0 or other negatives leave it unchanged.
        if (event.index > 0) {
            binding.answerTab.setRedDotVisible(true);
        } else if (event.index == -1) {
            binding.answerTab.setRedDotVisible(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchPage(PageSwitchEvent event) {
        // Ignores -1 and any index at or past the adapter count; with four pages,
        // PageSwitchEvent(4) does nothing while PageSwitchEvent(2) shows the live channel.
        if (event.page != -1 && event.page < pagerAdapter.getCount()) {
            binding.userVp.setCurrentItem(event.page);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeCallback(playerListener);
        super.onDestroy();
    }

    /**
     * Routes the three header controls by identity: the money icon opens the money screen and
     * records the click, the play icon opens the player, and the search title records the click
     * and posts a SearchPlaceholder.
     */
    public void onClick(View v) {
        if (binding.topMoney == v) {
            MoneyMainUI.start(activity);
            StatisticHelper2.recordValue("click_money_icon", "HomePage");
        } else if (binding.songPlayGif == v) {
            PlayerActivity.startPlayer(activity);
        } else if (binding.topTitle == v) {
            StatisticHelper2.recordOnce("action_click_search_home");
            EventBus.getDefault().post(new SearchPlaceholder());
        }
    }

    /**
     * Turns raw touches on the answer tab into single-tap and double-tap actions.
     */
    private class TabGestureListener extends GestureDetector.SimpleOnGestureListener {

        private ColorfulTabStripItem tabStrip;

        public TabGestureListener(ColorfulTabStripItem tabStrip) {
            this.tabStrip = tabStrip;
        }

        /**
         * Returning true on down lets the detector keep receiving the rest of the gesture; without
         * it no tap or double tap would be reported.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            EventBus.getDefault().post(new HomeBaseUI());
            return super.onDoubleTap(e);
        }

        /**
         * Also fires on the first tap of a double tap, so a double tap toggles the strip once as
         * well as posting its event.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            tabStrip.toggle();
            return true;
        }

    }

    @Override
    public void reportDuration() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BindingFragment) {
                    ((BindingFragment) fragment).reportDuration();
                }
            }
        }
    }

    /**
     * Marks the feed child visible and starts its timing, and marks the live channel hidden and
     * resets its timing; other children are untouched.
     */
    public void refreshChildFragments() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof HomeAnswerFragment) {
                    ((HomeAnswerFragment) fragment).userVisible = true;
                    ((HomeAnswerFragment) fragment).startTiming();
                } else if (fragment instanceof LiveChannelFragment) {
                    ((LiveChannelFragment) fragment).userVisible = false;
                    ((LiveChannelFragment) fragment).resetTiming();
                }
            }
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Skipped while the fragment is detached, since the binding and context are needed.
        if (isAdded()) {
            // Extend the header under the status bar only once
            if (binding.homeTop.getTag() == null) {
                int statusBarHeight = AppUtils.getStatusBarHeight(getContext());
                binding.homeTop.setPadding(binding.homeTop.getPaddingLeft(), binding.homeTop.getPaddingTop() + statusBarHeight,
                        binding.homeTop.getPaddingRight(), binding.homeTop.getPaddingBottom());
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.homeTop.getLayoutParams();
                layoutParams.height += statusBarHeight;
                binding.homeTop.setLayoutParams(layoutParams);
                // The empty-string tag is the marker that stops later theme changes from adding
                // the inset again; with a 24px status bar a 56px header becomes 80px tall with
                // 24px more top padding.
                binding.homeTop.setTag("");
            }
            Drawable headerDrawable = theme.getDrawable("header");
            // Solid-colour headers pass 51 to StatusBarUtil; image or any other drawable passes 0.
            if(headerDrawable instanceof ColorDrawable){
                com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 51, null);
            } else {
                com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
            }
            binding.homeTop.setBackground(headerDrawable);
        }
    }
}
