/*
 * Shows two topic lists in a tabbed pager: joined topics on the first page and the user's own
 * topics on the second. It opens on the page given by the currentSelect extra, and selecting a
 * page records a statistic event for that tab. A player callback is registered with the
 * PlayerManager singleton in onCreate and removed in onDestroy. That callback forwards playback
 * states to the joined-topics fragment and drives a floating play icon that opens the player
 * screen. The uid extra is kept and exposed through getUid.
 */
package com.alredor.lispon.ui.settings.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alredor.lispon.databinding.ActivityPersonTopicPageBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.ui.base.ViewModelActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.topic.JoinedTopicFragment;
import com.alredor.lispon.ui.settings.person.topic.MyTopicFragment;
import com.alredor.lispon.viewmodel.TopicViewModel;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class PersonTopicActivity extends ViewModelActivity<TopicViewModel, ActivityPersonTopicPageBinding> implements
        View.OnClickListener {

    private FragmentListAdapter pagerAdapter;
    /**
     * Defaults to 0, the joined tab, when the extra is missing.
     */
    private int initialPage;
    private String uid;

    JoinedTopicFragment joinedTopicFragment;
    MyTopicFragment myTopicFragment;

    /**
     * Passes uid and the starting page index as extras; 0 opens joined topics and 1 opens my
     * topics.
     */
    public static void start(Context context, String uid, int currentSelect) {
        Intent intent = new Intent();
        intent.setClass(context, PersonTopicActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("currentSelect", currentSelect);
        context.startActivity(intent);
    }


    @Override
    public Class<TopicViewModel> getViewModelClass() {
        return TopicViewModel.class;
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_topic_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            uid = getIntent().getStringExtra("uid");
            initialPage = getIntent().getIntExtra("currentSelect", 0);
        }

        // List order fixes the page index: 0 is joinedTopicFragment and 1 is myTopicFragment. The
        // page listener and initialPage both rely on this order.
        List<Fragment> fragments = new ArrayList<>();
        myTopicFragment = new MyTopicFragment();
        joinedTopicFragment = new JoinedTopicFragment();
        fragments.add(joinedTopicFragment);
        fragments.add(myTopicFragment);

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewBinding.mainViewPager.setAdapter(pagerAdapter);
        viewBinding.mainTabStrip.setViewPager(viewBinding.mainViewPager);
        viewBinding.mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 0 records the joined-topics event; any other index records the my-topics
                // event.
                if (position == 0) {
                    StatisticHelper2.recordOnce("click_person_page_topic_join");
                } else {
                    StatisticHelper2.recordOnce("click_person_page_topic_my");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set after the listener is added. An initialPage other than 0 changes the page and
        // records that tab's event, while 0 leaves the page unchanged and records nothing.
        viewBinding.mainViewPager.setCurrentItem(initialPage);

        // Registered here and removed in onDestroy, so the singleton stops calling into this
        // activity once it is destroyed.
        PlayerManager.getInstance().addCallback(playerListener);

        viewBinding.goBack.setOnClickListener(this);

        viewBinding.songPlayGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerActivity.startPlayer(context);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().removeCallback(playerListener);
    }


    /**
     * Created with the activity, before onCreate registers it. Only onPlayStateChanged does
     * anything; buffering, mode, progress and answer-start events are ignored.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String url) {
            // PREPARING, PLAYING and PAUSE update both the fragment and the icon image. IDLE and
            // PLAYFINISH only update the fragment, and SHOW and HIDE only toggle the icon's
            // visibility.
            switch (state) {
                case PREPARING:
                    if(joinedTopicFragment!=null) {
                        joinedTopicFragment.setTopicFilter(PlayerState.PlayState.PREPARING, url);
                    }
                    viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case PLAYING:
                    if(joinedTopicFragment!=null) {
                        joinedTopicFragment.setTopicFilter(PlayerState.PlayState.PLAYING, url);
                    }
                    viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    break;
                case PAUSE:
                    if(joinedTopicFragment!=null) {
                        joinedTopicFragment.setTopicFilter(PlayerState.PlayState.PAUSE, url);
                    }
                    viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case IDLE:
                    if(joinedTopicFragment!=null) {
                        joinedTopicFragment.setTopicFilter(PlayerState.PlayState.IDLE, url);
                    }
                    break;
                case PLAYFINISH:
                    if(joinedTopicFragment!=null) {
                        joinedTopicFragment.setTopicFilter(PlayerState.PlayState.PLAYFINISH, url);
                    }
                    break;
                case SHOW:
                    viewBinding.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    viewBinding.songPlayGif.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onProgress(long curPos, int allDuration) {

        }

        @Override
        public void onAnswerStart(int duration, RecommendAnswer recommendAnswer) {

        }
    };

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        if(v == viewBinding.goBack){
            finish();
        }
    }

    /**
     * Null when the launching intent had no uid extra.
     */
    public String getUid() {
        return uid;
    }
}
