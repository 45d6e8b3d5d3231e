/*
 * Topic list screen with three TopicListFragment pages in a ViewPager tied to a tab strip; the
 * pages are sorted by rise, by time and by heat. playerListener is added to the shared
 * PlayerManager in onCreate and removed in onDestroy, and while registered it updates the playing
 * indicator from the player state. Header buttons go back, to the user's own topics or to topic
 * creation; the last two proceed only when LoginChecker.requireLogin returns true. Page changes,
 * clicks and onStop record statistics events.
 */
package com.alredor.lispon.ui.challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.UiTopicListBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.PersonTopicActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BindingActivity<UiTopicListBinding> implements View.OnClickListener {
    private FragmentListAdapter pagerAdapter;
    /**
     * Reported as topic_list_scroll_count each time the activity stops.
     */
    private int scrollCount = 0;
    /**
     * Only onPlayStateChanged does anything: PREPARING and PAUSE show the user_voice_play image,
     * PLAYING shows user_voice_play_loading, SHOW and HIDE toggle visibility, and other states are
     * ignored. It touches this activity's views, so it must be removed from the shared
     * PlayerManager in onDestroy.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onAnswerStart(int qaPos, RecommendAnswer answer) {
        }

        @Override
        public void onProgress(long currentTime, int phase) {
        }

        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String detailInfo) {
            switch (state) {
                case PREPARING:
                    TopicListActivity.this.viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    return;
                case PLAYING:
                    TopicListActivity.this.viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    return;
                case SHOW:
                    TopicListActivity.this.viewBinding.songPlayGif.setVisibility(View.VISIBLE);
                    return;
                case HIDE:
                    TopicListActivity.this.viewBinding.songPlayGif.setVisibility(View.GONE);
                    return;
                case PAUSE:
                    TopicListActivity.this.viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onBuffering(int percent) {
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, TopicListActivity.class);
        // NEW_TASK lets a non-Activity context launch
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticHelper2.recordOnce("enter_topic_list_ui");
        this.viewBinding.goBack.setOnClickListener(this);
        this.viewBinding.myTopic.setOnClickListener(this);
        this.viewBinding.topicInvite.setOnClickListener(this);
        // Insertion order fixes the page index: 0 rise, 1 time, 2 hot.
        List<Fragment> fm = new ArrayList<>();
        TopicListFragment newT = new TopicListFragment();
        newT.setSortType(TopicListFragment.SORT_RISE);
        TopicListFragment latestT = new TopicListFragment();
        latestT.setSortType(TopicListFragment.SORT_TIME);
        TopicListFragment hottestT = new TopicListFragment();
        hottestT.setSortType(TopicListFragment.SORT_HOT);
        fm.add(newT);
        fm.add(latestT);
        fm.add(hottestT);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fm);
        this.viewBinding.mainVp.setAdapter(pagerAdapter);
        // The tab strip is bound after the pager has its adapter, so it can read the pages.
        this.viewBinding.mainTs.setViewPager(this.viewBinding.mainVp);
        this.viewBinding.songPlayGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticHelper2.recordOnce("topic_list_click_play_activity");
                PlayerActivity.startPlayer(context);
            }
        });
        this.viewBinding.mainVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Page 0 records topic_list_recommend_filter, page 1 topic_list_new_filter and
                // page 2 topic_list_time_filter.
                if (arg0 == 0) {
                    StatisticHelper2.recordOnce("topic_list_recommend_filter");
                } else if (arg0 == 1) {
                    StatisticHelper2.recordOnce("topic_list_new_filter");
                } else if (arg0 == 2) {
                    StatisticHelper2.recordOnce("topic_list_time_filter");
                }
            }
        });
        // Registered last, once the views the callback touches are set up; it is paired with
        // removeCallback in onDestroy.
        PlayerManager.getInstance().addCallback(this.playerListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().removeCallback(this.playerListener);
    }

    @Override
    public void onClick(View v) {
        if (this.viewBinding.goBack == v) {
            onBackPressed();
        } else if (this.viewBinding.myTopic == v) {
            // Opens the topic page for the current user id, or the device id when there is none,
            // passing 1 as the last argument, and records the event only after the login check
            // passes.
            if (LoginChecker.requireLogin(this.context)) {
                PersonTopicActivity.start(context, AccountManager.getUserIdOrDeviceId(), 1);
                StatisticHelper2.recordOnce("enter_my_topic_ui");
            }
        } else if (this.viewBinding.topicInvite == v && LoginChecker.requireLogin(this)) {
            startActivity(new Intent(context, CreateChallengeUI.class));
            StatisticHelper2.recordOnce("topic_list_to_create_topic");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_topic_list;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, so one visit interrupted several times records the value several
        // times.
        StatisticHelper2.recordValue("topic_list_scroll_count", String.valueOf(this.scrollCount));
    }
}
