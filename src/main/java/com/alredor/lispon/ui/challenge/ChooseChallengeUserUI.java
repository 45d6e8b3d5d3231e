/*
 * Lets the user pick someone to invite into a challenge. The challenge id comes from the intent
 * and feeds two ChallengeInviteFragment pages in a tabbed ViewPager. Tapping the search bar lays a
 * UserSearchFragment over the container. That overlay is tracked only by the fragment tag
 * "UserSearchFragment": the click handler in onCreate sets it and onBackPressed looks it up, so
 * back first closes the search and only then leaves the screen. The title bar is hidden while the
 * search is shown and made visible again when it is removed.
 */
package com.alredor.lispon.ui.challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ChooseChallengeUserBinding;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.ui.search.UserSearchFragment;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseChallengeUserUI extends BindingActivity<ChooseChallengeUserBinding> {
    /**
     * Opens this screen for the given challenge; the id travels as the "challengeId" extra that
     * onCreate reads back.
     */
    public static void start(Context context,int challengeId) {
        Intent intent = new Intent(context, ChooseChallengeUserUI.class);
        intent.putExtra("challengeId", challengeId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_challenge_user;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticHelper2.recordOnce("enter_choose_challenger_ui");
        // Falls back to 0 when the extra is missing; the same value is captured by the search-bar
        // click listener below.
        final int challengeId = getIntent().getIntExtra("challengeId", 0);
        // After recreation the support FragmentManager already holds the pages it restored, so
        // they are reused instead of adding a second pair; the copy lets the list be trimmed
        // without touching the manager's own list.
        List<Fragment> fragments = new ArrayList<>(getSupportFragmentManager().getFragments());
        if (fragments.isEmpty()) {
            fragments.add(ChallengeInviteFragment.newInstance(challengeId, 0));
            fragments.add(ChallengeInviteFragment.newInstance(challengeId, 1));
        } else {
            // keep only the restored page fragments
            Iterator<Fragment> iterator = fragments.iterator();
            while (iterator.hasNext()) {
                Fragment fragment = iterator.next();
                // Restored fragments of these types are not pages, and keeping them would add extra
                // tabs to the adapter.
                if (fragment instanceof com.bumptech.glide.manager.SupportRequestManagerFragment
                        || fragment instanceof UserSearchFragment) {
                    iterator.remove();
                }
            }
        }

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewBinding.viewPager.setAdapter(adapter);
        viewBinding.tabs.setViewPager(viewBinding.viewPager);

        viewBinding.searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment f = UserSearchFragment.newInstance(UserSearchFragment.TYPE_CHALLENGE, challengeId);
                // replace swaps out whatever sits in the container, and the tag is the key
                // onBackPressed uses to find and remove this overlay.
                ft.replace(R.id.container, f, "UserSearchFragment");
                ft.commit();
                StatisticHelper2.recordOnce("click_search_challenger");
                viewBinding.titleBar.setVisibility(View.INVISIBLE);
            }
        });
        viewBinding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // A non-null result means the search overlay is currently open.
        Fragment f = fm.findFragmentByTag("UserSearchFragment");
        if (f != null) {
            viewBinding.titleBar.setVisibility(View.VISIBLE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(f);
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // was saved, where commit would throw.
            ft.commitAllowingStateLoss();
            AppUtils.hideSoftInputForFocus(this);
            restoreSearchBar();
        } else {
            super.onBackPressed();
        }
    }

    public void restoreSearchBar(){
        viewBinding.titleBar.setVisibility(View.VISIBLE);
    }

}
