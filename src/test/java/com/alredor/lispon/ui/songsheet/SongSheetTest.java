/*
 * Robolectric tests for the song sheet screen opened from the first song-sheet entry on the home
 * page. Each test creates a song list owned by a fresh user, adds a new song tag to the store
 * under its lock and attaches it to the list, then logs in a visitor and steps through the sheet's
 * tabs. The static tag field carries the current test's tag name to page(), which picks the
 * SongListFragment whose "intent_song_tag" argument matches it. shows() calls page() again on
 * every check, because the fragments and their views appear asynchronously.
 */
package com.alredor.lispon.ui.songsheet;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.player.Players;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The song sheet pages opened from the home page: recommended, new, hot and by tag; a list favoured from there. */
@RunWith(RobolectricTestRunner.class)
public class SongSheetTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Returns the view of the first fragment of exactly this class that has a view; a
     * SongListFragment must also carry the current tag, since each tag tab has its own instance.
     * Returns null while none is ready.
     */
    private static View page(SongSheetActivity sheet, Class<? extends Fragment> type) {
        for (Fragment f : sheet.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type && f.getView() != null && (type != SongListFragment.class
                    || tag.equals(((com.alredor.lispon.datasource.model.SongTag) f.getArguments().getSerializable("intent_song_tag")).tagName))) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Set by each test before page() is used.
     */
    private static String tag;

    private static void open(SongSheetActivity sheet, String tag) {
        // Waits until the tag's text appears in the tag list, then clicks the row holding it.
        SongLists.row(SongLists.waitText(sheet.findViewById(R.id.song_tag_rv), tag)).performClick();
    }

    private static void shows(SongSheetActivity sheet, Class<? extends Fragment> type, String title) {
        Screens.waitUntil(type.getSimpleName() + " shows " + title,
                () -> page(sheet, type) != null && Players.withText(page(sheet, type), title) != null);
    }

    @Test
    public void aRefusedPlayOnATagPageBringsThePlayButtonBack() {
        Store.User owner = SongLists.login("refusing owner");
        tag = "refused tag " + owner.id;
        Store.SongList l = SongLists.list(owner, "refused list " + owner.id, 0,
                Players.voice(Players.owner("refused va"), "refused voice " + owner.id, 3, 0));
        synchronized (SongLists.store()) {
            // The new tag id is one more than the largest existing key, or 1 for an empty map:
            // keys 1, 2 and 5 give 6.
            int id = SongLists.store().songTags.keySet().stream().max(Integer::compare).orElse(0) + 1;
            SongLists.store().songTags.put(id, tag);
            l.tagIds.add(id);
        }
        SongLists.login("refused visitor");
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        Screens.waitUntil("the home entries", () -> !Players.views(main, R.id.song_sheet_tv).isEmpty());
        Players.views(main, R.id.song_sheet_tv).get(0).performClick();
        SongSheetActivity sheet = Screens.next(main);
        open(sheet, tag);
        shows(sheet, SongListFragment.class, l.title);
        synchronized (SongLists.store()) {
            // The list is made private only after it is shown, so the play press below is refused
            // and the play button has to come back.
            l.isPrivate = 1;
        }
        SongLists.row(Players.withText(page(sheet, SongListFragment.class), l.title)).findViewById(R.id.play_img).performClick();
        Screens.waitUntil("the play button back", () -> SongLists.row(Players.withText(page(sheet, SongListFragment.class), l.title))
                .findViewById(R.id.play_img).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theSheetPagesShowAListThatIsFavouredFromThere() {
        Store.User owner = SongLists.login("sheet owner");
        tag = "sheet tag " + owner.id;
        Store.SongList l = SongLists.list(owner, "sheet list " + owner.id, 0,
                Players.voice(Players.owner("sheet va"), "sheet voice " + owner.id, 3, 0));
        synchronized (SongLists.store()) {
            int id = SongLists.store().songTags.keySet().stream().max(Integer::compare).orElse(0) + 1;
            SongLists.store().songTags.put(id, tag);
            l.tagIds.add(id);
            // The hottest list: favoured by many.
            for (long i = 1; i <= 1000; i++) {
                l.followers.add(-i);
            }
        }
        Store.User me = SongLists.login("sheet visitor");

        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        Screens.waitUntil("the home entries", () -> !Players.views(main, R.id.song_sheet_tv).isEmpty());
        Players.views(main, R.id.song_sheet_tv).get(0).performClick();
        SongSheetActivity sheet = Screens.next(main);
        shows(sheet, SongListRecFragment.class, l.title);
        // Opens the new and hot tabs by their shown labels, matching SongListNewFragment and
        // SongListHotFragment.
        open(sheet, "新着");
        shows(sheet, SongListNewFragment.class, l.title);
        open(sheet, "人気");
        shows(sheet, SongListHotFragment.class, l.title);
        open(sheet, tag);
        shows(sheet, SongListFragment.class, l.title);

        SongLists.row(Players.withText(page(sheet, SongListFragment.class), l.title)).performClick();
        SongListDetailActivity detail = Screens.next(sheet);
        SongLists.waitText(detail.getWindow().getDecorView(), l.title);
        detail.findViewById(R.id.favorite_layout).performClick();
        Screens.waitUntil("favoured on the server", () -> l.followers.contains(me.id) && me.favSongLists.contains(l.id));
        // 1000 preset followers plus the visitor give the 1001 shown.
        Screens.waitUntil("the new count shown", () -> "Favorites 1001".equals(((TextView) detail.findViewById(R.id.favorite_layout)).getText().toString()));
    }
}
