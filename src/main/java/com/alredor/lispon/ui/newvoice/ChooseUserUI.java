/*
 * Activity with a one-page pager holding CategoryFollowFragment, a back button and a search bar.
 * Tapping the search bar puts a UserSearchFragment into the container under the tag
 * "UserSearchFragment" and hides the title bar. Back then removes that fragment by the same tag
 * and shows the title bar again, before normal back handling applies. The activity listens on
 * EventBus from onCreate to onDestroy: EmptyListEvent switches the pager item, and NewVoiceEvent
 * arms a player reset on destroy.
 */
package com.alredor.lispon.ui.newvoice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ChooseUserBinding;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.ui.newvoice.events.EmptyListEvent;
import com.alredor.lispon.ui.newvoice.events.NewVoiceEvent;
import com.alredor.lispon.ui.search.UserSearchFragment;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseUserUI extends BindingActivity<ChooseUserBinding> {

    /**
     * Only NewVoiceEvent sets this; while it is false, onDestroy leaves the shared player
     * untouched.
     */
    private boolean shouldStopPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CategoryFollowFragment());
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewBinding.viewPager.setAdapter(adapter);

        viewBinding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewBinding.searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入搜索界面
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The tag string must match the lookup in onBackPressed, or back would close the
                // activity while search is open.
                transaction.replace(R.id.container, UserSearchFragment.newInstance(
                        UserSearchFragment.TYPE_NEW_VOICE, 0), "UserSearchFragment");
                // commitAllowingStateLoss lets the swap run even after state was saved, accepting
                // that it may be lost on restore.
                transaction.commitAllowingStateLoss();

                StatisticHelper2.recordOnce("new_voice_click_search_bar");
                //隐藏toolbar
                viewBinding.titleBar.setVisibility(View.INVISIBLE);
            }
        });

        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_user;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("UserSearchFragment");
        // A null fragment means search is not open, so back falls through to the default and
        // finishes the activity.
        if (fragment != null) {
            //显示toolbar
            viewBinding.titleBar.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            // Hides the keyboard that the search input may have left open.
            AppUtils.hideSoftInputForFocus(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Brings the title bar back without touching the search fragment.
     */
    public void showSearchBar() {
        viewBinding.titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the PlayerManager singleton only after a NewVoiceEvent was received during this
        // activity's life.
        if(shouldStopPlayer){
            PlayerManager.getInstance().reset();
        }
        // Pairs with the register call in onCreate, so the destroyed activity gets no further
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the pager call needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EmptyListEvent event) {
        viewBinding.viewPager.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NewVoiceEvent event) {
        shouldStopPlayer = true;
    }
}
