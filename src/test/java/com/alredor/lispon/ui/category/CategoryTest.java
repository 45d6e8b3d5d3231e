/*
 * Drives the music, ASMR and acting category screens end to end under Robolectric. Each test seeds
 * users, song lists and follows through HomeSteps and TestServer's store, builds the main
 * activity, and opens a category through a home module's "more" link with openModule. Since
 * loading is asynchronous, it then waits through Screens.waitUntil for the seeded names to show,
 * and may follow a second "more" link. One test makes named server paths fail once with failNext.
 * Names carry System.nanoTime, so rows left by earlier tests cannot match.
 */
package com.alredor.lispon.ui.category;

import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.lispon.Screens;
import com.alredor.lispon.StartApp;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.home.HomeSteps;
import com.alredor.lispon.ui.home.page.HomeFragment;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/**
 * The category screens a home module's "more" opens: music (with its voice actors) and ASMR (with
 * its tracks).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void musicModuleOpensTheMusicCategoryAndItsVoiceActors() {
        HomeSteps.login("listener");
        Store.User singer = HomeSteps.serverUser("singer " + System.nanoTime());
        HomeSteps.server(() -> {
            // Sets category 1 on the singer and gives it 100 followers, each a fresh user from the
            // store.
            singer.category = 1;
            for (int i = 0; i < 100; i++) {
                TestServer.get().store().follow(TestServer.get().store().newUser().id, singer.id);
            }
            return singer;
        });
        String song = "my song " + System.nanoTime();
        HomeSteps.songList(singer, "songs " + song, HomeSteps.voice(singer, 5, song));
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        CategoryActivity music = openModule(main, "Music");
        View root = music.getWindow().getDecorView();
        Screens.waitUntil("my song", () -> HomeSteps.showsPart(root, song));
        View usersRow = HomeSteps.row(music.findViewById(R.id.recyclerView), music.getString(R.string.recommend_user));
        Screens.waitUntil("the voice actors", () -> HomeSteps.shows(usersRow, singer.nick));
        HomeSteps.withText(usersRow, music.getString(R.string.home_module_more)).performClick();
        // Screens.next returns the activity the music screen started, typed by the caller as
        // UserActivity.
        UserActivity users = Screens.next(music);
        Screens.waitUntil("the voice actors", () -> HomeSteps.listShows(users, singer.nick));
    }

    @Test
    public void asmrModuleOpensAsmrAndItsTracks() {
        Store.User me = HomeSteps.login("whisperer " + System.nanoTime());
        String whisper = "my whisper " + System.nanoTime();
        HomeSteps.songList(me, "whispers " + whisper, HomeSteps.voice(me, 1, whisper));
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        AsmrMainActivity asmr = openModule(main, "ASMR");
        Screens.waitUntil("my whisper", () -> HomeSteps.listShows(asmr, whisper));

        View tracksRow = HomeSteps.row(asmr.findViewById(R.id.recyclerView), asmr.getString(R.string.asmr_list_title));
        HomeSteps.withText(tracksRow, asmr.getString(R.string.home_module_more)).performClick();
        AsmrMusicActivity tracks = Screens.next(asmr);
        Screens.waitUntil("the tracks", () -> HomeSteps.listShows(tracks, whisper));
    }

    @Test
    public void asmrHidesItsProgressWhenASectionFails() {
        Store.User me = HomeSteps.login("failing whisperer " + System.nanoTime());
        String whisper = "whisper of a failed section " + System.nanoTime();
        HomeSteps.songList(me, "whispers " + whisper, HomeSteps.voice(me, 1, whisper));
        // Only the next request to this path fails, so the whisper must still be listed even
        // though that section fails.
        TestServer.get().failNext("lispon/user/getRecommendASMRUser");
        AsmrMainActivity asmr = Robolectric.buildActivity(AsmrMainActivity.class).setup().get();
        Screens.waitUntil("my whisper", () -> HomeSteps.listShows(asmr, whisper));
        // The latest dialog is taken as the progress view, and the wait ends once it is no longer
        // showing.
        Screens.waitUntil("the progress view gone", () -> !ShadowDialog.getLatestDialog().isShowing());

        // A fresh activity with a different section failing checks the same two outcomes again.
        TestServer.get().failNext("appui/asmr/info");
        AsmrMainActivity again = Robolectric.buildActivity(AsmrMainActivity.class).setup().get();
        Screens.waitUntil("my whisper again", () -> HomeSteps.listShows(again, whisper));
        Screens.waitUntil("the progress view gone again", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps "more" on the home module with this title and starts the screen it asks for. */
    private static <T extends android.app.Activity> T openModule(MainUI main, String title) {
        // Takes the first page of the main screen and the HomeFragment inside it.
        HomeFragment today = StartApp.child(StartApp.pages(main).get(0), HomeFragment.class);
        RecyclerView modules = today.getView().findViewById(R.id.recycler_view);
        // Waits for more than three module rows before looking up a title, since the modules
        // arrive asynchronously.
        Screens.waitUntil("the modules", () -> modules.getAdapter().getItemCount() > 3);
        View row = HomeSteps.row(modules, title);
        HomeSteps.withText(row, main.getString(R.string.home_module_more)).performClick();
        // Under Robolectric the tap only records the start intent; HomeSteps.start builds the
        // activity from it, and T takes the screen type the caller assigns.
        return HomeSteps.start(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void actingCategoryListsActingOnly() {
        HomeSteps.login("acting fan");
        String tag = String.valueOf(System.nanoTime());
        Store.User singer = HomeSteps.serverUser("singer " + tag);
        Store.User actor = HomeSteps.serverUser("actor " + tag);
        Store.SongList songs = HomeSteps.songList(singer, "songs " + tag, HomeSteps.voice(singer, 5, "song " + tag));
        Store.SongList scenes = HomeSteps.songList(actor, "scenes " + tag, HomeSteps.voice(actor, 6, "scene " + tag));
        HomeSteps.server(() -> {
            Store store = TestServer.get().store();
            singer.category = 1;
            actor.category = 1;
            // All 60 fans follow the singer and its song list, and the first 30 also follow the
            // actor and its scene list.
            for (int i = 0; i < 60; i++) {
                long fan = store.newUser().id;
                store.follow(fan, singer.id);
                songs.followers.add(fan);
                if (i < 30) {
                    store.follow(fan, actor.id);
                    scenes.followers.add(fan);
                }
            }
            return null;
        });
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        CategoryActivity acting = openModule(main, "Acting");
        View root = acting.getWindow().getDecorView();
        // The waits for the scene list and the actor come before the two negative checks, which
        // could otherwise pass only because nothing had loaded yet.
        Screens.waitUntil("the acting song list", () -> HomeSteps.showsPart(root, scenes.title));
        View usersRow = HomeSteps.row(acting.findViewById(R.id.recyclerView), acting.getString(R.string.recommend_user));
        Screens.waitUntil("the actor", () -> HomeSteps.shows(usersRow, actor.nick));
        assertFalse(HomeSteps.showsPart(root, songs.title));
        assertFalse(HomeSteps.shows(usersRow, singer.nick));
    }
}
