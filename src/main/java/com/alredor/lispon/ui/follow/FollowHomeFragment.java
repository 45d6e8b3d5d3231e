/*
 * Builds the follow tab as a two-page pager, with an answer page made from the "tags" argument and
 * a podcast page, and binds a tab strip to that pager. It also follows the shared PlayerManager to
 * switch the play button's image and visibility, and follows ThemeManager to restyle the header,
 * the status bar and the tab colours. All of this setup runs in onActivityCreated, where binding
 * is ready. The player callback added there is removed again in onDestroy.
 */
package com.alredor.lispon.ui.follow;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jaeger.library.StatusBarUtil;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.FollowHomeBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.theme.ThemeManager;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.ui.money.MoneyMainUI;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class FollowHomeFragment extends BindingFragment<FollowHomeBinding> implements View.OnClickListener, ThemeManager.ThemeListener {
    private List<Fragment> pageFragments;
    private FragmentListAdapter pagerAdapter;

    /**
     * Stores the tag list in the fragment arguments under "tags", where onActivityCreated reads it
     * back, so the list is still there when the framework recreates the fragment.
     */
    public static FollowHomeFragment newInstance(ArrayList<Integer> tags) {
        FollowHomeFragment fragment = new FollowHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("tags", tags);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageName is a field of BindingFragment, and it is set here in onCreate, before any view
        // exists.
        pageName = "follow_page_duration";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<Integer> tags = getArguments().getIntegerArrayList("tags");
        // A missing list becomes an empty one, so FollowAnswerFragment is always given a non-null
        // list.
        if (tags == null) tags = new ArrayList<>();
        // Reuse pages restored by the child fragment manager, if any
        pageFragments = getChildFragmentManager().getFragments();
        // On older support libraries getFragments() can return null, so both null and empty are
        // turned into a fresh list that the next check can test.
        if (pageFragments == null || pageFragments.isEmpty())
            pageFragments = new ArrayList<>();

        // New pages are made only when nothing was restored, because adding them next to restored
        // pages would duplicate them. Page 0 shows answers and page 1 shows podcasts.
        if (pageFragments.isEmpty()) {
            pageFragments.add(FollowAnswerFragment.newInstance(tags));
            pageFragments.add(new FollowPodcastFragment());
        }

        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), pageFragments);
        binding.userViewPager.setAdapter(pagerAdapter);
        // The strip is bound after the adapter is set, so it can read the pages.
        binding.mainTabStrip.setViewPager(binding.userViewPager);
        binding.userViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.topMoney.setOnClickListener(this);
        binding.songPlayGif.setOnClickListener(this);
        // This registration is undone in onDestroy. Without that, the shared PlayerManager would
        // keep calling into a destroyed fragment's binding.
        PlayerManager.getInstance().addCallback(playerListener);

        ThemeManager.INSTANCE.addListener(this);
        // Applies the current theme at once instead of waiting for a change. isAdded() is true at
        // this point, so onThemeChanged does not return early.
        onThemeChanged(ThemeManager.INSTANCE.getTheme());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving this tab stops a previewed voice.
        if (!getUserVisibleHint()) PlayerManager.getInstance().playNext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().removeCallback(playerListener);
    }

    @Override
    public void onClick(View view) {
        if (binding.topMoney == view) {
            MoneyMainUI.start(context);
            StatisticHelper2.recordValue("click_money_icon", "Follow");
        } else if (binding.songPlayGif == view) {
            PlayerActivity.startPlayer(context);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_follow_home;
    }

    /**
     * Only onPlayStateChanged acts. The other callbacks are empty.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onProgress(long position, int duration) {

        }

        @Override
        public void onAnswerStart(int index, RecommendAnswer answer) {

        }

        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String reason) {
            // PREPARING and PAUSE show the same play image, while PLAYING shows the loading image.
            // SHOW and HIDE change only visibility, and GONE also removes the button from layout.
            // Any other state leaves the button as it is.
            switch (state) {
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
    };

    @Override
    public void onThemeChanged(ThemeManager.Theme theme) {
        // A theme change can arrive while the fragment is detached. Without this check,
        // getActivity() and getContext() below could be null.
        if (!isAdded()) return;

        // The tag marks that the status bar inset has already been added
        if (binding.followTopView.getTag() == null) {
            int statusBarHeight = AppUtils.getStatusBarHeight(getContext());
            binding.followTopView.setTag("");
            binding.followTopView.setPadding(binding.followTopView.getPaddingLeft(),
                    statusBarHeight + binding.followTopView.getPaddingTop(),
                    binding.followTopView.getPaddingRight(),
                    binding.followTopView.getPaddingBottom());

            // The view's layout params must be MarginLayoutParams with a fixed pixel height. For
            // MATCH_PARENT (-1) or WRAP_CONTENT (-2), adding the inset would not give a real
            // height.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.followTopView.getLayoutParams();
            params.height += statusBarHeight;
            binding.followTopView.setLayoutParams(params);
        }

        Drawable drawable = theme.getDrawable("header");
        // A plain colour header and an image header pass different values to StatusBarUtil.
        if (drawable instanceof ColorDrawable) {
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 51, null);
        } else {
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
        }
        binding.followTopView.setBackground(drawable);

        // Both tabs take the same checked and unchecked colours from the theme, so they stay
        // styled alike.
        binding.tabAnchor.setCheckColor(theme.getColor(2));
        binding.tabAnchor.setUnCheckColor(theme.getColor(3));
        binding.tabPodcast.setCheckColor(theme.getColor(2));
        binding.tabPodcast.setUnCheckColor(theme.getColor(3));
    }
}
