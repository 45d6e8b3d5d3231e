/*
 * Exercises PullToRefreshLayout holding an empty PullableRecyclerView, laid out at 480 by 800 and
 * driven by synthetic drags through dispatchTouchEvent. A listener records each callback's name in
 * calls, so a test checks which callbacks fired and which state constant the layout holds. A long
 * pull down from the top gives REFRESHING, and a long pull up from the bottom gives LOADING. The
 * matching finish call, followed by idling of the main looper, brings the layout back to INIT. The
 * tests also fix that a short pull springs back and that switched-off directions block both pulls
 * and autoRefresh. They also fix that startRefresh enters the refresh state without calling the
 * listener.
 */
package com.alredor.library.widget.pullableview;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pull-to-refresh as the app's lists use it: a PullableRecyclerView inside a PullToRefreshLayout,
 * pulled by the finger, with the owner ending each refresh or load with refreshFinish /
 * loadMoreFinish (0 success, 1 failure).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshLayoutTest {

    /**
     * Size the layout is measured and placed at by hand, so drag coordinates are known positions:
     * y 100 near the top, y 700 near the bottom.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    private PullToRefreshLayout layout;
    private PullableRecyclerView list;
    /**
     * Callback names in order of arrival; the two listener forms record different names, which
     * shows which form the layout called.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullToRefreshLayout(activity);
        list = new PullableRecyclerView(activity);
        // No adapter is set, so the list is empty, and the tests rely on it counting as at both
        // its top and its bottom.
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        // Measuring and placing explicitly gives the views real sizes before any touch arrives,
        // instead of waiting for a layout pass.
        layout.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, WIDTH, HEIGHT);
        idle();
    }

    /**
     * The listener most screens set: onRefresh / onLoadMore.
     */
    private void listenForRefreshAndLoadMore() {
        layout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("loadMore");
            }
        });
    }

    /**
     * The older form some screens set (BaseHotActivity, FansRankFragment ...): onPullDown / onPullUp.
     */
    private void listenForPullDownAndUp() {
        layout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onPullDown(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("pullDown");
            }

            @Override
            public void onPullUp(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("pullUp");
            }
        });
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesUntilRefreshFinish() {
        listenForRefreshAndLoadMore();

        // A 500-pixel pull from near the top is long enough to start a refresh.
        drag(100, 600);

        assertEquals(Collections.singletonList("refresh"), calls);
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());

        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // Just after refreshFinish the state has left REFRESHING but is not yet INIT; the
        // two-second idle lets the result show and the spring-back run.
        assertNotEquals(PullToRefreshLayout.REFRESHING, layout.getState());
        idleFor(2);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
        assertEquals(0f, list.getTranslationY(), 0f);

        // Ready for the next pull.
        drag(100, 600);
        // A second identical pull refreshes again, so finishing fully resets the layout.
        assertEquals(Arrays.asList("refresh", "refresh"), calls);
    }

    @Test
    public void aShortPullSpringsBackWithoutRefreshing() {
        listenForRefreshAndLoadMore();

        // A 60-pixel drag is too short to start a refresh; after a second of idling the list is
        // back at rest with no callback.
        drag(100, 160);
        idleFor(1);

        assertEquals(Collections.emptyList(), calls);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void pullingUpAtTheBottomLoadsMoreUntilLoadMoreFinish() {
        listenForPullDownAndUp();

        // A 600-pixel drag up from near the bottom starts a load more, reported here through
        // onPullUp because of the older listener form.
        drag(700, 100);

        assertEquals(Collections.singletonList("pullUp"), calls);
        assertEquals(PullToRefreshLayout.LOADING, layout.getState());
        // No refresh can start while a load runs.
        drag(100, 600);
        assertEquals(Collections.singletonList("pullUp"), calls);

        // FAIL ends the load the same way SUCCEED would; only the shown result differs.
        layout.loadMoreFinish(PullToRefreshLayout.FAIL);
        assertNotEquals(PullToRefreshLayout.LOADING, layout.getState());
        idleFor(2);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
    }

    @Test
    public void finishCallsOnlyEndTheirOwnAction() {
        listenForRefreshAndLoadMore();
        drag(700, 100);
        assertEquals(PullToRefreshLayout.LOADING, layout.getState());

        // A refresh finish does not end a load more; finishPulling ends whichever runs.
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        assertEquals(PullToRefreshLayout.LOADING, layout.getState());
        layout.finishPulling(PullToRefreshLayout.SUCCEED);
        idleFor(2);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
    }

    @Test
    public void switchedOffDirectionsNeitherPullNorAutoRefresh() {
        listenForRefreshAndLoadMore();
        layout.setPullDownEnable(false);
        layout.setPullUpEnable(false);

        drag(100, 600);
        drag(700, 100);
        // autoRefresh also honours the pull-down switch, so it neither notifies the listener nor
        // changes the state.
        layout.autoRefresh();

        assertEquals(Collections.emptyList(), calls);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
    }

    @Test
    public void autoRefreshTellsTheListenerOnceAndStartRefreshDoesNot() {
        listenForRefreshAndLoadMore();

        layout.autoRefresh();
        // HomeAnswerFragment taps again while state 2 lasts: no second refresh.
        layout.autoRefresh();
        assertEquals(Collections.singletonList("refresh"), calls);
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());
        // Pulling down may be switched off once the first refresh runs (OpPositionActivity).
        layout.setPullDownEnable(false);
        layout.finishRefresh(PullToRefreshLayout.SUCCEED);
        idleFor(2);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());

        // UserListFragment shows the spinner for a load it starts itself.
        layout.startRefresh();
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());
        assertEquals(Collections.singletonList("refresh"), calls);
        layout.stopRefreshing();
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
    }

    @Test
    public void loadMoreSwitchedOffOnTheListIsNotPulled() {
        // UserSearchFragment.setLoadMoreEnabled(false)
        listenForRefreshAndLoadMore();
        // The switch is on the list, not the layout, and still blocks the pull up.
        list.setLoadMoreEnable(false);

        drag(700, 100);

        assertEquals(Collections.emptyList(), calls);
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
    }

    /**
     * Sends a down, ten evenly spaced moves 16 ms apart and an up at the end point, then idles so
     * any posted work runs. For example, drag(100, 600) moves y through 150, 200 and on to 600.
     */
    private void drag(float fromY, float toY) {
        long downTime = SystemClock.uptimeMillis();
        float x = WIDTH / 2f;
        dispatch(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, fromY, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            float y = fromY + (toY - fromY) * i / steps;
            dispatch(MotionEvent.obtain(downTime, downTime + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        dispatch(MotionEvent.obtain(downTime, downTime + (steps + 1) * 16, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    private void dispatch(MotionEvent event) {
        layout.dispatchTouchEvent(event);
        // The event came from MotionEvent.obtain's pool and goes back once dispatched, so the
        // layout sees each event only during the call.
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
