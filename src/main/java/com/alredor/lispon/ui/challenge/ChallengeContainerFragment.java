/*
 * Hosts two message lists in a ViewPager with a pair of checkable tab buttons, and shows the
 * counts passed to newInstance as badges on those tabs. The first page is a
 * ChallengeMessageFragment of type 10 behind myInviter, and the second is type 11 behind joinMine.
 * A TabCheckListener moves the pager when a button is checked, and a page listener checks the
 * matching button back and records the visit time for that type. Child fragments that already
 * exist are reused instead of created, minus any Glide request manager fragment.
 */
package com.alredor.lispon.ui.challenge;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.ChallengeContainerBinding;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.util.DeviceUtil;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//负责显示我的邀请和我接受的
public class ChallengeContainerFragment extends BindingFragment<ChallengeContainerBinding> {

    /**
     * The counts are kept in the arguments Bundle so they survive fragment recreation. A count of
     * zero shows no badge.
     */
    public static ChallengeContainerFragment newInstance(int invited, int join) {
        ChallengeContainerFragment f = new ChallengeContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("invited", invited);
        bundle.putInt("join", join);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_challenge_container;
    }

    /**
     * This can be called before the view exists, which is why the badge timer also requires a
     * binding. It hides only the myInviter badge after three seconds, and only if the fragment is
     * still added.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            StatisticHelper2.recordOnce("show_i_create");
        }
        if (isVisibleToUser && null != binding) {
            binding.myInviterTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded())
                        binding.myInviterTips.setVisibility(View.INVISIBLE);
                }
            }, 3000);//3秒后隐藏tips
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int join = 0;
        int invited = 0;
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            join = arguments.getInt("join");
            invited = arguments.getInt("invited");
        }
        // Child fragments restored by the manager are reused so the pager gets no duplicates. The
        // copy lets Glide's request manager fragment, which Glide attaches to child managers, be
        // removed without touching the manager's own list.
        List<Fragment> childData = new ArrayList<>(getChildFragmentManager().getFragments());
        if (childData.isEmpty()) {
            childData.add(ChallengeMessageFragment.newInstance(10));
            childData.add(ChallengeMessageFragment.newInstance(11));
        } else {
            for (Iterator<Fragment> itr = childData.iterator(); itr.hasNext(); ) {
                if (itr.next() instanceof com.bumptech.glide.manager.SupportRequestManagerFragment)
                    itr.remove();
            }
        }
        FragmentListAdapter adapter =
                new FragmentListAdapter(getChildFragmentManager(), childData);
        binding.contentVp.setAdapter(adapter);
        // Page 0 belongs to myInviter, and any other button maps to page 1.
        CompoundButton.OnCheckedChangeListener tabListener = new TabCheckListener(
                binding.joinMine,
                binding.myInviter
        ) {
            @Override
            public void onTabSelected(CompoundButton button) {
                if (binding.myInviter == button)
                    binding.contentVp.setCurrentItem(0);
                else
                    binding.contentVp.setCurrentItem(1);
            }
        };

        if (join != 0) {
            binding.joinMineTips.setVisibility(View.VISIBLE);
            binding.joinMineTips.setText(String.valueOf(join));
        }
        if (invited != 0) {
            binding.myInviterTips.setVisibility(View.VISIBLE);
            binding.myInviterTips.setText(String.valueOf(invited));
        }
        binding.myInviter.setOnCheckedChangeListener(tabListener);
        binding.joinMine.setOnCheckedChangeListener(tabListener);
        // Keeps the buttons in sync when the user swipes. Checking a button from here fires the
        // tab listener, which sets the same page again.
        binding.contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                    binding.myInviter.setChecked(true);
                else {
                    binding.joinMine.setChecked(true);
                    // The joinMine badge is hidden three seconds after its page is shown.
                    ThreadUtil.postOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.joinMineTips.setVisibility(View.INVISIBLE);
                        }
                    }, 3000);
                }
                //每次选中tab的时候 都 更新对应的 lastCheckTime
                if (position == 0) {
                    // Visit times are keyed by the same numbers, 10 and 11, that are used as the
                    // child fragment types.
                    DeviceUtil.setVisitTime(10, System.currentTimeMillis());
                } else {
                    DeviceUtil.setVisitTime(11, System.currentTimeMillis());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Makes a group of checkable buttons behave as exclusive tabs, with one always left checked
     * once any has been selected.
     */
    private abstract static class TabCheckListener implements CompoundButton.OnCheckedChangeListener {
        private CompoundButton selectedButton;
        private CompoundButton buttons[];

        TabCheckListener(CompoundButton... buttons) {
            this.buttons = buttons;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking one button unchecks the others. Each of those nested callbacks arrives with
            // isChecked false for a button that is not selectedButton, so it does nothing.
            if (isChecked) {
                this.selectedButton = buttonView;
                onTabSelected(selectedButton);
                for (CompoundButton button : buttons) {
                    if (button != selectedButton) {
                        button.setChecked(false);
                        button.setTextColor(ContextCompat.getColor(LisponApp.getAppContext(), R.color.text_black_color));
                        selectedButton.setTextColor(Color.WHITE);
                    }
                }
            } else if (this.selectedButton == buttonView) {
                selectedButton.setChecked(true);
                onTabSelected(selectedButton);
                selectedButton.setTextColor(ContextCompat.getColor(LisponApp.getAppContext(), R.color.text_black_color));
            }
        }

        public abstract void onTabSelected(CompoundButton button);
    }
}
