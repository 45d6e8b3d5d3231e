/*
 * Checks the user's song list screen. It shows the lists he made and the lists he favoured under
 * counted headers. A list made from the screen through the edit screen reaches the server, and
 * once the result is handed back it appears on the screen. Lists are put into the store before the
 * screen opens.
 */
package com.alredor.lispon.ui.songsheet;

import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The user's own song lists: the lists he made and favoured, and a new list made from there. */
@RunWith(RobolectricTestRunner.class)
public class SongListsTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void myListsShowWhatIMadeAndFavoured() {
        Store.User other = SongLists.login("lists other");
        Store.SongList theirs = SongLists.list(other, "their list " + other.id, 0);
        Store.User me = SongLists.login("lists me");
        Store.SongList mine = SongLists.list(me, "my list " + me.id, 1);
        // The favourite is written on both sides while holding the store's monitor.
        synchronized (SongLists.store()) {
            me.favSongLists.add(theirs.id);
            theirs.followers.add(me.id);
        }

        MySongListActivity screen = SongLists.mySongLists();
        ExpandableListView lv = screen.findViewById(R.id.my_song_list_lv);
        // The favoured list is shown last, so waiting for it means both groups have loaded.
        Screens.waitUntil("my lists", () -> SongLists.texts(lv).contains(theirs.title));
        List<String> shown = SongLists.texts(lv);
        // With one made list and one favoured list, the texts run header, title, one unchecked
        // text, header, title; so index 2 is left out of the comparison.
        assertEquals(Arrays.asList("My playlists (1)", mine.title, "Favorite playlists (1)", theirs.title),
                Arrays.asList(shown.get(0), shown.get(1), shown.get(3), shown.get(4)));
    }

    @Test
    public void aListMadeFromMyListsReachesTheServer() {
        Store.User me = SongLists.login("lists maker");
        Store.SongList first = SongLists.list(me, "first " + me.id, 0);
        MySongListActivity screen = SongLists.mySongLists();
        ExpandableListView lv = screen.findViewById(R.id.my_song_list_lv);
        Screens.waitUntil("loaded", () -> SongLists.texts(lv).contains(first.title));
        screen.findViewById(R.id.create_tv).performClick();
        EditSongListInfoActivity edit = Screens.next(screen);
        String title = "made " + me.id;
        ((EditText) edit.findViewById(R.id.title_et)).setText(title);
        edit.findViewById(R.id.confirm_tv).performClick();
        Screens.waitUntil("created", edit::isFinishing);
        Store.SongList made = SongLists.named(me.id, title);
        assertNotNull(made);
        // Hands the edit screen's result to the list screen, as a return to it would, which makes
        // the screen show the new list.
        shadowOf(screen).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screens.waitUntil("shown", () -> SongLists.texts(lv).contains(title));
    }
}
