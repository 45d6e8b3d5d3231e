/*
 * Tests that open MainUI's explore page and the search fragment over it, seed the stub store
 * through AreaSteps, and check topics, banner strips, the hot and rising lists, the search history
 * kept in the "local_data" preferences, and pull-to-refresh after a failed request. Helpers at the
 * end open the search, find the banner strip inside a row of the explore list, count the store's
 * banners of one type, and add a banner. One test drives RecommendAnswerAdapter directly in a bare
 * FragmentActivity to check where new pages of answers are inserted.
 */
package com.alredor.lispon.ui.search;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SimpleUserInfo;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.view.BdSearchView;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Media;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The search home: the explore page (topics, banners, the hall's hot lists) and the search that
 * opens over it (history, popular tags).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHomeTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void exploreShowsTheServersTopicsBannersAndHotVoices() {
        Store.User va = AreaSteps.va(AreaSteps.unique("Home VA"));
        Store.Topic topic = AreaSteps.topic(va, AreaSteps.unique("Home topic"));
        Store.Answer voice = AreaSteps.voice(va, 1, AreaSteps.unique("Hot voice"), AreaSteps.hottest());
        // The voice is tied to the topic under the store's lock, because the server reads the same
        // objects.
        synchronized (AreaSteps.store()) {
            voice.topicId = topic.id;
        }

        MainUI main = AreaSteps.main();
        main.findViewById(R.id.explore_ib).performClick();
        View page = AreaSteps.fragment(main, SearchHomeFragment.class).getView();
        AreaSteps.waitShown(page, topic.title);
        // The popu entry opens PopularActivity, which must list the new hot voice.
        page.findViewById(R.id.popu).performClick();
        PopularActivity popular = AreaSteps.next(main);
        AreaSteps.waitShown(popular, voice.qContent);

        // The first banner row holds the server's popular banners and the "more" footer.
        RecyclerView banners = bannerSection(page, 3);
        // One item per type-1 banner plus the footer: with 4 banners in the store, the strip holds
        // 5 items.
        Screens.waitUntil("banners", () -> AreaSteps.count(banners) == banners(1) + 1);
    }

    @Test
    public void searchKeepsItsHistoryNewestFirstUntilCleared() {
        MainUI main = AreaSteps.main();
        View search = openSearch(main);
        BdSearchView bar = search.findViewById(R.id.search_bar);
        RecyclerView history = search.findViewById(R.id.history_rv);
        // "alpha" is searched twice but kept once, moved to the front, so the history holds two
        // entries stored as "alpha,beta".
        for (String keyword : new String[]{"alpha", "beta", "alpha"}) {
            bar.setText(keyword);
            bar.getQueryEt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        Screens.waitUntil("history", () -> AreaSteps.count(history) == 2);
        assertEquals("alpha,beta", PreferenceStoreFactory.getPreferences("local_data").getString("search_history", ""));

        // An empty search takes the hint, which is then kept too.
        bar.setText("");
        // The hint is read before searching, because an empty search copies the hint into the bar.
        String hint = bar.getQueryEt().getHint().toString();
        bar.getQueryEt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(hint, bar.getText());
        // The hint is now the newest entry, ahead of the earlier ones.
        assertTrue(PreferenceStoreFactory.getPreferences("local_data").getString("search_history", "").startsWith(hint + ","));

        // The next search starts from the kept history.
        search.findViewById(R.id.cancel_tv).performClick();
        // Waits until the search fragment is removed, so the next open builds a new one that reads
        // the stored history.
        Screens.waitUntil("search closed", () -> main.findViewById(R.id.container).getVisibility() == View.GONE
                && main.getSupportFragmentManager().findFragmentByTag("SearchFragment") == null);
        search = openSearch(main);
        RecyclerView kept = search.findViewById(R.id.history_rv);
        AreaSteps.waitShown(kept, "beta");

        search.findViewById(R.id.clear_history_tv).performClick();
        // Clearing asks first; the confirm button of the newest dialog goes ahead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        Screens.waitUntil("history cleared", () -> AreaSteps.count(kept) == 0);
        assertFalse(dialog.isShowing());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        // The default "x" comes back if the key is absent, so "" shows that the key was written as
        // empty.
        assertEquals("", PreferenceStoreFactory.getPreferences("local_data").getString("search_history", "x"));
    }

    @Test
    public void bannerMoreListsTheBannersOfItsTypeAndLoadsNewerOnes() {
        MainUI main = AreaSteps.main();
        main.findViewById(R.id.explore_ib).performClick();
        View page = AreaSteps.fragment(main, SearchHomeFragment.class).getView();
        // The row is bound again as the page's lists arrive, so its strip is looked up each time.
        Screens.waitUntil("banners", () -> AreaSteps.count(bannerSection(page, 3)) == banners(1) + 1);
        RecyclerView section = bannerSection(page, 3);
        // Scrolls to the last item, the footer, and waits until its holder is laid out before
        // clicking it.
        section.scrollToPosition(AreaSteps.count(section) - 1);
        Screens.waitUntil("more", () -> section.findViewHolderForAdapterPosition(AreaSteps.count(section) - 1) != null);
        section.findViewHolderForAdapterPosition(AreaSteps.count(section) - 1).itemView.performClick();
        BannerActivity list = AreaSteps.next(main);
        AreaSteps.waitShown(list, list.getString(R.string.search_banner_hot));
        RecyclerView grid = list.findViewById(R.id.rcv_data);
        // The banner screen's grid has no footer, only the banners of type 1.
        Screens.waitUntil("banner grid", () -> AreaSteps.count(grid) == banners(1));

        // A page after the last banner shown brings only the ones added since.
        int before = banners(1);
        Store.Banner added = addBanner(1);
        // The added banner is always removed from the shared store again, so other tests counting
        // type-1 banners see the earlier count.
        try {
            AreaSteps.pullUp(list.findViewById(R.id.pull_to_refresh));
            Screens.waitUntil("newer banner", () -> AreaSteps.count(grid) == before + 1);
            // A second pull finds nothing newer; the check runs only after the pull leaves
            // LOADING, so the count must stay the same.
            AreaSteps.pullUp(list.findViewById(R.id.pull_to_refresh));
            Screens.waitUntil("load finished", () -> ((PullToRefreshLayout) list.findViewById(R.id.pull_to_refresh)).getState()
                    != PullToRefreshLayout.LOADING);
            assertEquals(before + 1, AreaSteps.count(grid));
        } finally {
            synchronized (AreaSteps.store()) {
                AreaSteps.store().banners.remove(added);
            }
        }
    }

    @Test
    public void risingListShowsNewVoiceActorsAndTheirVoices() {
        Store.User va = AreaSteps.va(AreaSteps.unique("Rising VA"));
        Store.Answer voice = AreaSteps.voice(va, 5, AreaSteps.unique("Rising voice"), AreaSteps.hottest());
        MainUI main = AreaSteps.main();
        main.findViewById(R.id.explore_ib).performClick();
        View page = AreaSteps.fragment(main, SearchHomeFragment.class).getView();
        // Waits for the rising section's label before tapping its speedUp entry.
        AreaSteps.waitShown(page, main.getString(R.string.search_speedUp));
        page.findViewById(R.id.speedUp).performClick();
        NewPopularActivity rising = AreaSteps.next(main);
        AreaSteps.waitShown(rising, voice.qContent);
        assertTrue(AreaSteps.shows(rising.getWindow().getDecorView(), va.nick));
    }

    @Test
    public void aFailedTopicLoadEndsThePullAndTheNextPullLoadsAgain() {
        MainUI main = AreaSteps.main();
        main.findViewById(R.id.explore_ib).performClick();
        View page = AreaSteps.fragment(main, SearchHomeFragment.class).getView();
        PullToRefreshLayout pull = page.findViewById(R.id.pull_to_refresh);
        // A first refresh that must end back in INIT, so the pulls below start from an idle
        // layout.
        pull.autoRefresh();
        Screens.waitUntil("first load", () -> AreaSteps.frame() && pull.getState() == PullToRefreshLayout.INIT);

        // The topic request fails once; the pull must still return to INIT rather than stay
        // refreshing.
        TestServer.get().failNext("appui/topic/list");
        pull.autoRefresh();
        Screens.waitUntil("failed pull ended", () -> AreaSteps.frame() && pull.getState() == PullToRefreshLayout.INIT);

        // The new topic is seeded after the failure, so seeing it proves that the next pull
        // requests again.
        Store.User va = AreaSteps.va(AreaSteps.unique("Pull VA"));
        Store.Topic topic = AreaSteps.topic(va, AreaSteps.unique("Pull topic"));
        Store.Answer voice = AreaSteps.voice(va, 1, AreaSteps.unique("Pull voice"), AreaSteps.hottest());
        synchronized (AreaSteps.store()) {
            voice.topicId = topic.id;
        }
        pull.autoRefresh();
        AreaSteps.waitShown(page, topic.title);
    }

    @Test
    public void hotListWithoutUsersStartsItsAnswersAtTheFirstRow() {
        // A bare activity hosting only the list, so the adapter is tested without the explore
        // page.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // The adapter is built with the "data_from_popular_new" source.
        RecommendAnswerAdapter adapter = new RecommendAnswerAdapter(activity, "data_from_popular_new");
        list.setAdapter(adapter);
        RecommendAnswer first = answer(1, "first voice");
        // With a null user list, the answers start at row 0, which must be an AnswerViewHolder.
        adapter.setData(null, new ArrayList<>(Arrays.asList(first, answer(2, "second voice"))));
        AreaSteps.waitShown(list, "first voice");
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof AnswerViewHolder);
        // 1 is the id of first, which sits at row 0, and the flag lands on that answer object.
        adapter.updateListened(1, true);
        assertTrue(first.listened);

        // The next page's answers are inserted after the shown ones.
        final List<Integer> inserted = new ArrayList<>();
        // Records the start and count of each inserted range.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
                inserted.add(itemCount);
            }
        });
        adapter.addAnswers(Arrays.asList(answer(4, "next page voice")), RequestAction.LOAD);
        // Two answers are shown, so the one new answer is inserted at 2 with a count of 1,
        // recorded as [2, 1].
        assertEquals(Arrays.asList(2, 1), inserted);

        // A refresh of an empty list puts the new answers at its top.
        adapter.setData(new ArrayList<SimpleUserInfo>(), new ArrayList<RecommendAnswer>());
        RecommendAnswer newer = answer(3, "newer voice");
        adapter.addAnswers(Arrays.asList(newer), RequestAction.REFRESH);
        assertSame(newer, adapter.getItem(0));
        adapter.cancelExposureTask();
    }

    /**
     * Builds a bare answer; id 4 gets the voice "voice-4.mp3".
     */
    static RecommendAnswer answer(int id, String text) {
        RecommendAnswer a = new RecommendAnswer();
        a.id = id;
        a.qContent = text;
        a.aVoice = "voice-" + id + ".mp3";
        return a;
    }

    /** The search over the explore page, opened from its search bar. */
    static View openSearch(MainUI main) {
        main.findViewById(R.id.explore_ib).performClick();
        // The page's top_title acts as the search bar and opens the search fragment.
        AreaSteps.fragment(main, SearchHomeFragment.class).getView().findViewById(R.id.top_title).performClick();
        // Waits for both the fragment and its view, since the view is created after the fragment
        // is added.
        Screens.waitUntil("search", () -> main.getSupportFragmentManager().findFragmentByTag("SearchFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView();
    }

    /** The banner strip of the explore list's row at position. */
    static RecyclerView bannerSection(View page, int position) {
        // The explore list is the pull layout's pullable view.
        RecyclerView home = (RecyclerView) ((PullToRefreshLayout) page.findViewById(R.id.pull_to_refresh)).getPullableView();
        Screens.waitUntil("banner row", () -> {
            // Scrolls inside the wait, because the row at position may not be laid out or bound
            // yet; the wait ends only once its holder contains a banner strip.
            home.scrollToPosition(position);
            RecyclerView.ViewHolder h = home.findViewHolderForAdapterPosition(position);
            return h != null && h.itemView.findViewById(R.id.banner_recyview) != null;
        });
        // Looks the strip up again after the wait rather than keeping a view from inside the
        // lambda.
        return home.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.banner_recyview);
    }

    static int banners(int type) {
        Store store = AreaSteps.store();
        // Counted under the store's lock, because the server thread changes the list.
        synchronized (store) {
            int n = 0;
            for (Store.Banner b : store.banners) {
                if (b.type == type) {
                    n++;
                }
            }
            return n;
        }
    }

    static Store.Banner addBanner(int type) {
        Store store = AreaSteps.store();
        // Changed under the store's lock. The id comes from the store's counter, and the image is
        // a small PNG put into the store's files.
        synchronized (store) {
            Store.Banner b = new Store.Banner();
            b.id = store.nextInt("banner");
            b.type = type;
            b.img = store.putFile("banner.png", "image/png", Media.png(16, 0x336699), 0).key;
            b.link = "https://example.com/" + b.id;
            // The remark is built from the id, so banner 9 reads "Banner 9".
            b.remark = "Banner " + b.id;
            store.banners.add(b);
            return b;
        }
    }
}
