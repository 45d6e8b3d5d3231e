/*
 * Hosts the app's four main pages in a pager that does not swipe and keeps every page in memory;
 * the nav buttons switch pages and show which one is selected. Other parts reach the screen
 * through EventBus (opening and closing the search, answer guide actions), ThemeManager (nav icons
 * and bar colour) and MessageCenter (the dot on the mine button), all registered in onCreate.
 * Startup runs in order: the pages are built, the requested page is shown, listeners are added,
 * the recommended users may appear, and after the first layout pass onMainReady records the decor
 * height and marks the screen ready. A later intent can switch the page and close the search.
 */
package com.alredor.lispon.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.config.ConfigSyncTask;
import com.alredor.lispon.databinding.MainBinding;
import com.alredor.lispon.databinding.RecommendUserChooseBinding;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.theme.ThemeManager;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.ui.follow.FollowHomeFragment;
import com.alredor.lispon.ui.follow.RecommendUserChooser;
import com.alredor.lispon.ui.home.HomeTabReselectEvent;
import com.alredor.lispon.ui.home.animation.BezierPointEvaluator;
import com.alredor.lispon.ui.home.animation.ViewFlyUpdateListener;
import com.alredor.lispon.ui.home.event.AnswerGuideEvent;
import com.alredor.lispon.ui.home.page.HomePageFragment;
import com.alredor.lispon.ui.home.view.AnswerGuideView;
import com.alredor.lispon.ui.search.SearchFragment;
import com.alredor.lispon.ui.search.SearchHomeFragment;
import com.alredor.lispon.ui.search.SearchPlaceholder;
import com.alredor.lispon.ui.settings.SettingFragment;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.AddDialog;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: a pager with the home, follow, explore and mine pages, switched by the nav
 * buttons below it (the middle button opens the add sheet). The search opens over the pages, the
 * answer guide and, after the tag guide, the recommended users are inflated from their stubs when
 * first needed.
 */
public class MainUI extends BindingActivity<MainBinding> implements View.OnClickListener,
        ThemeManager.ThemeListener, MessageCenter.MessageCountListener, RecommendUserChooser.Listener {

    /**
     * These indexes match the order in which onCreate adds the fragments; changing one needs the
     * other changed too.
     */
    public static final int PAGE_HOME = 0;
    public static final int PAGE_FOLLOW = 1;
    public static final int PAGE_EXPLORE = 2;
    public static final int PAGE_MINE = 3;

    /**
     * Set by WelcomeActivity on the first run of the app: only then are the recommended users
     * offered after the tag guide and the answer guide shown, the latter once.
     */
    public static boolean enabled;

    /**
     * Height of the window's decor view in pixels, measured once the main screen is laid out; 0
     * before that.
     */
    public static int decorHeight;

    /**
     * Tag that finds the single search fragment, so it is added once and removed by hideSearch.
     */
    private static final String TAG_SEARCH = "SearchFragment";

    private List<Fragment> fragments;
    /**
     * True from onMainReady until onDestroy; isMainReady reports it to other code.
     */
    private boolean mainReady;
    /**
     * Created the first time the recommended users are shown, then reused; released in onDestroy.
     */
    private RecommendUserChooser userChooser;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainUI.class);
        // From a context that is not an activity, such as the application, starting an activity
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the main screen telling where the user came from; the home pages read it from the
     * "activity_from" extra.
     */
    public static void launchFrom(Context context, String from) {
        Intent intent = new Intent(context, MainUI.class);
        intent.putExtra("activity_from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments = new ArrayList<>();
        fragments.add(new HomePageFragment());
        // The follow page gets the tag ids read from local_data when it is created.
        fragments.add(FollowHomeFragment.newInstance(chosenTags()));
        fragments.add(new SearchHomeFragment());
        fragments.add(new SettingFragment());
        viewBinding.mainVp.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // Every page stays alive; the pages are switched by the nav buttons only.
        viewBinding.mainVp.setOffscreenPageLimit(fragments.size() - 1);
        viewBinding.mainVp.setCanScroll(false);
        viewBinding.mainVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the nav buttons in step with every page change the pager reports.
                updateNavButtons(position);
            }
        });

        viewBinding.homeIb.setOnClickListener(this);
        viewBinding.focusIb.setOnClickListener(this);
        viewBinding.addIb.setOnClickListener(this);
        viewBinding.exploreIb.setOnClickListener(this);
        viewBinding.mineIb.setOnClickListener(this);

        // An extra outside the page range falls back to the home page inside showPage.
        showPage(getIntent().getIntExtra("intent_main_ui_fragment", PAGE_HOME));

        ThemeManager.INSTANCE.addListener(this);
        // Applied once now so the nav icons match the current theme from the start.
        onThemeChanged(ThemeManager.INSTANCE.getTheme());
        MessageCenter.getInstance().addListener(this);
        EventBus.getDefault().register(this);

        // Needs both the first-run flag and arrival from the guide; for example
        // launchFrom(context, "from_guide") on the first run shows the chooser.
        if (enabled && TextUtils.equals("from_guide", getIntent().getStringExtra("activity_from"))) {
            showRecommendUsers();
        }

        // Ready once the screen is laid out: only then has the decor view its height and can
        // dialogs be shown over it.
        viewBinding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                onMainReady();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the newest extras.
        setIntent(intent);
        // Only an intent that names a page changes the page and closes any open search; others
        // leave the screen as it is.
        if (intent.hasExtra("intent_main_ui_fragment")) {
            hideSearch();
            showPage(intent.getIntExtra("intent_main_ui_fragment", PAGE_HOME));
        }
    }

    private void onMainReady() {
        // The posted runnable can run after the activity began finishing; then nothing is
        // recorded.
        if (isFinishing() || destroyed) {
            return;
        }
        // Static, so it keeps the last measured value even after this activity is destroyed.
        decorHeight = getWindow().getDecorView().getHeight();
        mainReady = true;
        // A version update found while no main screen was there is looked up again now.
        PreferenceStore preferenceStore = PreferenceStoreFactory.getPreferences("misc_config");
        // The flag defaults to false when never written, and the sync runs on a worker thread, off
        // the main thread.
        if (preferenceStore.getBoolean("check_update", false)) {
            ThreadUtil.postOnWorkThread(new ConfigSyncTask());
        }
    }

    public boolean isMainReady() {
        return mainReady;
    }

    /**
     * The tag ids chosen in the tag guide, stored there as a comma list.
     */
    private ArrayList<Integer> chosenTags() {
        ArrayList<Integer> tags = new ArrayList<>();
        // Example: a stored "3, 7,x" gives [3, 7], since blanks are trimmed and x is dropped; an
        // empty string gives an empty list.
        String stored = PreferenceStoreFactory.getPreferences("local_data").getString("tags", "");
        if (!TextUtils.isEmpty(stored)) {
            for (String id : stored.split(",")) {
                try {
                    tags.add(Integer.valueOf(id.trim()));
                } catch (NumberFormatException e) {
                    // A malformed id is left out.
                }
            }
        }
        return tags;
    }

    private void showPage(int page) {
        // Example: page 9 or -1 becomes PAGE_HOME, since only indexes 0 to 3 have a fragment.
        if (page < 0 || page >= fragments.size()) {
            page = PAGE_HOME;
        }
        // false turns off the slide, so the switch is immediate even between pages far apart.
        viewBinding.mainVp.setCurrentItem(page, false);
        updateNavButtons(page);
    }

    /**
     * For a valid page exactly one of the four buttons is selected; the add button never is.
     */
    private void updateNavButtons(int page) {
        viewBinding.homeIb.setSelected(page == PAGE_HOME);
        viewBinding.focusIb.setSelected(page == PAGE_FOLLOW);
        viewBinding.exploreIb.setSelected(page == PAGE_EXPLORE);
        viewBinding.mineIb.setSelected(page == PAGE_MINE);
    }

    @Override
    public void onClick(View v) {
        if (v == viewBinding.homeIb) {
            if (viewBinding.mainVp.getCurrentItem() == PAGE_HOME) {
                // Tapped again while showing: the home pages scroll to the top or refresh.
                EventBus.getDefault().post(new HomeTabReselectEvent());
            } else {
                showPage(PAGE_HOME);
            }
        } else if (v == viewBinding.focusIb) {
            showPage(PAGE_FOLLOW);
        } else if (v == viewBinding.addIb) {
            // The middle button opens a sheet and leaves the current page unchanged.
            new AddDialog(this).show();
        } else if (v == viewBinding.exploreIb) {
            showPage(PAGE_EXPLORE);
        } else if (v == viewBinding.mineIb) {
            showPage(PAGE_MINE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes layers in order: the search first, then the visible recommended users, and
        // only then the activity.
        if (hideSearch()) {
            return;
        }
        // isInflated is checked first because the stub has no root before inflation.
        if (viewBinding.recommendUserVs.isInflated()
                && viewBinding.recommendUserVs.getRoot().getVisibility() == View.VISIBLE) {
            onSkipped();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The search opens over the pages when the search bar of the home or explore page is tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.alredor.lispon.ui.search.result.SearchPlaceholder event) {
        // This handler takes the SearchPlaceholder from the result package, a different class from
        // the one imported above, whose handler closes the search.
        FragmentManager fm = getSupportFragmentManager();
        // Added only when absent, so repeated opens reuse one fragment; commitAllowingStateLoss
        // lets it run even after the state was saved.
        if (fm.findFragmentByTag(TAG_SEARCH) == null) {
            fm.beginTransaction().add(R.id.container, new SearchFragment(), TAG_SEARCH).commitAllowingStateLoss();
        }
        viewBinding.container.setVisibility(View.VISIBLE);
    }

    /**
     * The search's cancel button closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchPlaceholder event) {
        hideSearch();
    }

    private boolean hideSearch() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment search = fm.findFragmentByTag(TAG_SEARCH);
        // Hidden even when no fragment is found, so the empty container never stays on screen.
        viewBinding.container.setVisibility(View.GONE);
        if (search == null) {
            return false;
        }
        // Returns true only when a search was removed, which tells onBackPressed the back press
        // was used.
        fm.beginTransaction().remove(search).commitAllowingStateLoss();
        AppUtils.hideSoftInputForFocus(this);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerGuideEvent event) {
        switch (event.eventType) {
            case ANSWER_GUIDE_EVENT_SHOW:
                // Shown once, on the first run, when the answer feed has loaded.
                if (enabled && !viewBinding.answerGuideView.isInflated()) {
                    // Clearing enabled after showing also stops the recommended users from
                    // appearing on a later launch in this process, since both read the same static
                    // flag.
                    viewBinding.answerGuideView.getViewStub().inflate();
                    ((AnswerGuideView) viewBinding.answerGuideView.getRoot()).show();
                    enabled = false;
                }
                break;
            case ANSWER_GUIDE_EVENT_GO_SETTING:
                // Closes the search first so the mine page is not covered by it.
                hideSearch();
                showPage(PAGE_MINE);
                break;
            case ANSWER_SUCCESS_EVENT_DIALOG:
                new ConfirmDialog(this, R.string.question_success, false).show();
                break;
            default:
                break;
        }
    }

    /**
     * After the tag guide: the recommended users of the chosen tags, over the pages.
     */
    private void showRecommendUsers() {
        if (!viewBinding.recommendUserVs.isInflated()) {
            // A ViewStub inflates only once, so inflation happens only when it has not been done.
            viewBinding.recommendUserVs.getViewStub().inflate();
        }
        RecommendUserChooseBinding chooseBinding = (RecommendUserChooseBinding) viewBinding.recommendUserVs.getBinding();
        // One chooser is kept per activity, so showing again only reloads its list.
        if (userChooser == null) {
            userChooser = new RecommendUserChooser(chooseBinding, this);
        }
        // Made visible on every call, since hideRecommendUsers sets it to GONE.
        chooseBinding.getRoot().setVisibility(View.VISIBLE);
        // Example: chosen tags [3, 7] are sent as "3,7"; with no tags the string is empty.
        userChooser.load(TextUtils.join(",", chosenTags()));
    }

    private void hideRecommendUsers() {
        if (viewBinding.recommendUserVs.isInflated()) {
            viewBinding.recommendUserVs.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * The followed users' portraits fly from the choose button into the follow button.
     */
    @Override
    public void onUsersFollowed(List<User> users) {
        View from = ((RecommendUserChooseBinding) viewBinding.recommendUserVs.getBinding()).userChoosed;
        hideRecommendUsers();
        ImageView[] portraits = {viewBinding.skipPortrait, viewBinding.skipPortrait2, viewBinding.skipPortrait3};
        int[] base = new int[2];
        viewBinding.rlSkip.getLocationInWindow(base);
        int[] start = new int[2];
        from.getLocationInWindow(start);
        int[] end = new int[2];
        viewBinding.focusIb.getLocationInWindow(end);
        // Points are relative to rlSkip's window position: the start is the top centre of the
        // choose button, the end the follow button's top-left corner. Example: with rlSkip at (0,
        // 100) and a button 100 wide at (200, 900), the start is (250, 800).
        PointF startPoint = new PointF(start[0] - base[0] + from.getWidth() / 2f, start[1] - base[1]);
        PointF endPoint = new PointF(end[0] - base[0], end[1] - base[1]);
        // The control point shares the end's x and the start's y, which sets how the path bends.
        PointF control = new PointF(endPoint.x, startPoint.y);
        // At most three users fly, one per portrait view; any further users are not shown.
        for (int i = 0; i < portraits.length && i < users.size(); i++) {
            final ImageView portrait = portraits[i];
            // getGlide can return null, and then the portrait keeps whatever image it had.
            if (GlideWrap.getGlide((Context) this) != null) {
                GlideWrap.getGlide((Context) this).load(users.get(i).portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .into(portrait);
            }
            // Reset before each flight; the end listener below leaves each portrait invisible
            // afterwards.
            portrait.setScaleX(1);
            portrait.setScaleY(1);
            portrait.setVisibility(View.VISIBLE);
            ValueAnimator animator = ValueAnimator.ofObject(new BezierPointEvaluator(control), startPoint, endPoint);
            animator.addUpdateListener(new ViewFlyUpdateListener(portrait));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // INVISIBLE rather than GONE keeps the portrait's space, so the views around
                    // it do not shift.
                    portrait.setVisibility(View.INVISIBLE);
                }
            });
            animator.setDuration(800);
            // Staggered: portrait 0 starts at once, 1 after 150 ms and 2 after 300 ms, each flying
            // for 800 ms.
            animator.setStartDelay(150 * i);
            animator.start();
        }
    }

    @Override
    public void onSkipped() {
        // Skipping only hides the chooser; it stays inflated and a later showRecommendUsers loads
        // it again.
        hideRecommendUsers();
    }

    @Override
    public void onCountChanged(int flags) {
        // Every message kind is found on the mine page.
        viewBinding.mineIb.setShowDot(flags != 0);
    }

    @Override
    public void onThemeChanged(ThemeManager.Theme theme) {
        viewBinding.homeIb.setImageDrawable(theme.getDrawable("home"));
        viewBinding.focusIb.setImageDrawable(theme.getDrawable("flow"));
        viewBinding.addIb.setImageDrawable(theme.getDrawable("push"));
        viewBinding.exploreIb.setImageDrawable(theme.getDrawable("search"));
        viewBinding.mineIb.setImageDrawable(theme.getDrawable("mine"));
        viewBinding.mainNavBns.setBackgroundColor(theme.getColor(0));
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches the activity while it is torn down.
        EventBus.getDefault().unregister(this);
        MessageCenter.getInstance().removeListener(this);
        if (userChooser != null) {
            // Only a chooser that was created is released.
            userChooser.release();
        }
        mainReady = false;
        super.onDestroy();
    }
}
