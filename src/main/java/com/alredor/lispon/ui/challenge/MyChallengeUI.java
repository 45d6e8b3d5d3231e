/*
 * Shows the user's challenge messages on two ViewPager pages, with two tab buttons kept in step
 * with the current page in both directions. Counts passed through the intent drive a number badge
 * and a notice dot. Visit times are read once in onCreate and exposed through the getters. The
 * time for key 9 is read before being reset to now, so getLastInviteVisit returns the previous
 * visit rather than this one.
 */
package com.alredor.lispon.ui.challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;

import com.alredor.lispon.databinding.ActivityMyChallengeBinding;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.util.DeviceUtil;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyChallengeUI extends BindingActivity<ActivityMyChallengeBinding> {
    private int inviteCount;
    private int joinCount;
    private int invitedCount;
    /**
     * Read once in onCreate; only the first of these is overwritten in DeviceUtil afterwards.
     */
    private long lastInviteVisit;
    private long lastJoinVisit;
    private long lastInvitedVisit;

    /**
     * The first argument is stored as "invite" and read into inviteCount, which drives the number
     * badge; the third goes under "invited" into invitedCount.
     */
    public static void start(Context context, int invitedCount, int joinCount, int unreadCount) {
        Intent intent = new Intent(context, MyChallengeUI.class);
        intent.putExtra("invite", invitedCount);
        intent.putExtra("join", joinCount);
        intent.putExtra("invited", unreadCount);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticHelper2.recordOnce("enter_my_topic_message");

        inviteCount = getIntent().getIntExtra("invite", 0);
        joinCount = getIntent().getIntExtra("join", 0);
        invitedCount = getIntent().getIntExtra("invited", 0);

        // After recreation the pages the FragmentManager restored are reused; otherwise the
        // message page and the container page are built fresh from the intent counts.
        List<Fragment> fragments = new ArrayList<>(getSupportFragmentManager().getFragments());
        if (fragments.isEmpty()) {
            fragments.add(ChallengeMessageFragment.newInstance(9));
            fragments.add(ChallengeContainerFragment.newInstance(invitedCount, joinCount));
        } else {
            // keep only the restored page fragments
            Iterator<Fragment> iterator = fragments.iterator();
            while (iterator.hasNext()) {
                Fragment fragment = iterator.next();
                if (fragment instanceof com.bumptech.glide.manager.SupportRequestManagerFragment) {
                    iterator.remove();
                }
            }
        }

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewBinding.contentVp.setAdapter(adapter);

        viewBinding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewBinding.invitedMeTab.setChecked(true);

        // A zero count leaves the badge as the layout defines it; otherwise it shows the count,
        // e.g. 3 shows "3".
        if (inviteCount != 0) {
            viewBinding.myInviterTips.setVisibility(View.VISIBLE);
            viewBinding.myInviterTips.setText(String.valueOf(inviteCount));
        }

        // The dot shows if either count is non-zero and is hidden once page 1 is selected.
        if (joinCount != 0 || invitedCount != 0) {
            viewBinding.noticeImg.setVisibility(View.VISIBLE);
        }

        viewBinding.contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 belongs to startedByMeTab and every other position to invitedMeTab, so
                // swiping keeps the tabs matching the pager.
                if (position == 1) {
                    viewBinding.invitedMeTab.setChecked(false);
                    viewBinding.startedByMeTab.setChecked(true);
                    viewBinding.noticeImg.setVisibility(View.INVISIBLE);
                } else {
                    viewBinding.invitedMeTab.setChecked(true);
                    viewBinding.startedByMeTab.setChecked(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Checking a tab unchecks the other and moves the pager, the reverse of the page listener
        // above.
        viewBinding.invitedMeTab.setOnCheckedChangeWidgetListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewBinding.startedByMeTab.setChecked(false);
                    viewBinding.contentVp.setCurrentItem(0);
                }
            }
        });

        viewBinding.startedByMeTab.setOnCheckedChangeWidgetListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewBinding.invitedMeTab.setChecked(false);
                    viewBinding.contentVp.setCurrentItem(1);
                }
            }
        });

        // Order matters: the old time must be read before setVisitTime stores now under the same
        // key, or the getter would return the current visit.
        lastInviteVisit = DeviceUtil.getVisitTime(9);
        DeviceUtil.setVisitTime(9, System.currentTimeMillis());
        lastJoinVisit = DeviceUtil.getVisitTime(10);
        lastInvitedVisit = DeviceUtil.getVisitTime(11);
    }


    /**
     * Hides the count badge without changing inviteCount or the stored visit times.
     */
    void hideBadge() {
        viewBinding.myInviterTips.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_challenge;
    }

    public long getLastInviteVisit() {
        return lastInviteVisit;
    }

    public long getLastJoinVisit() {
        return lastJoinVisit;
    }

    public long getLastInvitedVisit() {
        return lastInvitedVisit;
    }
}
