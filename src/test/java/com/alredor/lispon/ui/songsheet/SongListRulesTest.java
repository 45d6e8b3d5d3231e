/*
 * Checks the rules the song list screens keep, with freshly logged-in users and lists put straight
 * into the server store. A blank title is refused on both the full and the quick create screens,
 * and no list is made. Pressing back on the quick screen asks first when a title has been typed. A
 * long press deletes a list the user made but only unfollows one he favoured. A list flagged
 * deleted before its detail opens shows a notice that closes the screen, and a private list is
 * made public from its detail. Store reads and writes are made while holding the store's monitor.
 */
package com.alredor.lispon.ui.songsheet;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.player.Players;
import com.voice.live.lispon.R;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the song list screens rest on: titles, deleting and unfollowing, a deleted list, making a list public. */
@RunWith(RobolectricTestRunner.class)
public class SongListRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Counts every list the user owns on the server, flagged deleted or not, while holding the
     * store's monitor, so the loop does not interleave with other changes to songLists.
     */
    private static int listsOf(Store.User u) {
        synchronized (SongLists.store()) {
            int n = 0;
            for (Store.SongList l : SongLists.store().songLists.values()) {
                if (l.userId == u.id) {
                    n++;
                }
            }
            return n;
        }
    }

    @Test
    public void aListNeedsATitleAndATypedTitleIsNotDroppedUnasked() {
        Store.User me = SongLists.login("no title");
        // One list exists first, so the screen has loaded before create is tapped, and so the
        // count below proves that no list was added.
        Store.SongList first = SongLists.list(me, "titled " + me.id, 0);
        MySongListActivity lists = SongLists.mySongLists();
        SongLists.waitText(lists.findViewById(R.id.my_song_list_lv), first.title);
        lists.findViewById(R.id.create_tv).performClick();
        EditSongListInfoActivity edit = Screens.next(lists);
        ((EditText) edit.findViewById(R.id.title_et)).setText("   ");
        edit.findViewById(R.id.confirm_tv).performClick();
        Screens.waitUntil("idle", () -> true);
        assertEquals(edit.getString(R.string.title_should_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // The quick create screen is built on its own, with no player behind it, to check the same
        // rule there.
        QuickCreateSongListActivity quick = Robolectric.buildActivity(QuickCreateSongListActivity.class).setup().get();
        ((EditText) quick.findViewById(R.id.title_et)).setText(" ");
        quick.findViewById(R.id.confirm_tv).performClick();
        Screens.waitUntil("idle", () -> true);
        assertEquals(quick.getString(R.string.title_should_not_empty), ShadowToast.getTextOfLatestToast());
        // Still only the first list: neither refused confirm made a list.
        assertEquals(1, listsOf(me));

        // With a title typed, going back asks first; with none it just goes back.
        quick.onBackPressed();
        assertFalse(quick.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirming the question is what finishes the screen.
        ask.findViewById(R.id.confirm).performClick();
        assertTrue(quick.isFinishing());
        // A new screen is used, so its title field is empty.
        QuickCreateSongListActivity empty = Robolectric.buildActivity(QuickCreateSongListActivity.class).setup().get();
        empty.findViewById(R.id.back_img).performClick();
        assertTrue(empty.isFinishing());
    }

    /**
     * Long-presses the row that shows the title, then picks the menu's first entry. That entry
     * deletes a list the user made and unfollows one he favoured. The code climbs from the matched
     * text view to the list's direct child, because getPositionForView only knows those children.
     * Then it calls the long-click listener with the child's flat position and id, as AdapterView
     * would.
     */
    private static void longPress(MySongListActivity lists, String title) {
        ExpandableListView lv = lists.findViewById(R.id.my_song_list_lv);
        View child = SongLists.waitText(lv, title);
        while (child.getParent() != lv) {
            child = (View) child.getParent();
        }
        int position = lv.getPositionForView(child);
        lv.getOnItemLongClickListener().onItemLongClick(lv, child, position, lv.getItemIdAtPosition(position));
        ListView menu = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, 0, 0);
    }

    @Test
    public void aLongPressDeletesAMadeListAndUnfollowsAFavouredOne() {
        Store.User other = SongLists.login("unfollowed owner");
        Store.SongList theirs = SongLists.list(other, "unfollowed " + other.id, 0);
        Store.User me = SongLists.login("deleter");
        Store.SongList mine = SongLists.list(me, "deleted " + me.id, 0);
        Store.SongList kept = SongLists.list(me, "kept " + me.id, 0);
        // Favouring is written on both sides, the user's favSongLists and the list's followers.
        synchronized (SongLists.store()) {
            me.favSongLists.add(theirs.id);
            theirs.followers.add(me.id);
        }
        MySongListActivity lists = SongLists.mySongLists();
        ExpandableListView lv = lists.findViewById(R.id.my_song_list_lv);

        longPress(lists, mine.title);
        // A made list is flagged deleted on the server rather than removed from songLists.
        Screens.waitUntil("deleted on the server", () -> mine.deleted);
        Screens.waitUntil("gone from the screen", () -> Players.withText(lv, mine.title) == null);

        longPress(lists, theirs.title);
        // Unfollowing must clear both sides of the link, while the list itself stays.
        Screens.waitUntil("unfollowed on the server", () -> !theirs.followers.contains(me.id) && !me.favSongLists.contains(theirs.id));
        assertFalse(theirs.deleted);
        Screens.waitUntil("gone from the screen", () -> Players.withText(lv, theirs.title) == null);
        // The other made list is left alone by both presses.
        assertTrue(SongLists.texts(lv).contains(kept.title));
    }

    @Test
    public void withNoListsOfHisOwnALongPressUnfollowsThePressedFavourite() {
        Store.User other = SongLists.login("favoured owner");
        Store.SongList a = SongLists.list(other, "favoured a " + other.id, 0);
        Store.SongList b = SongLists.list(other, "favoured b " + other.id, 0);
        Store.User me = SongLists.login("favourer");
        synchronized (SongLists.store()) {
            for (Store.SongList l : new Store.SongList[]{a, b}) {
                me.favSongLists.add(l.id);
                l.followers.add(me.id);
            }
        }
        MySongListActivity lists = SongLists.mySongLists();
        ExpandableListView lv = lists.findViewById(R.id.my_song_list_lv);
        SongLists.waitText(lv, a.title);
        SongLists.waitText(lv, b.title);
        List<String> shown = SongLists.texts(lv);
        // The shown order is read from the screen, not assumed, and the later favourite is
        // pressed; if a is at index 2 and b at index 4, second is b and first is a.
        Store.SongList second = shown.indexOf(a.title) < shown.indexOf(b.title) ? b : a;
        Store.SongList first = second == a ? b : a;

        longPress(lists, second.title);
        // Waits for either unfollow, so a wrong row being hit fails on the asserts below rather
        // than on a timeout.
        Screens.waitUntil("an unfollow on the server", () -> !a.followers.contains(me.id) || !b.followers.contains(me.id));
        assertFalse(second.followers.contains(me.id));
        // The unpressed favourite keeps him, so the press reached exactly the row it was aimed at.
        assertTrue(first.followers.contains(me.id));
    }

    @Test
    public void aListDeletedMeanwhileClosesItsDetail() {
        Store.User me = SongLists.login("late");
        Store.SongList l = SongLists.list(me, "soon deleted " + me.id, 0);
        MySongListActivity lists = SongLists.mySongLists();
        SongLists.waitText(lists.findViewById(R.id.my_song_list_lv), l.title);
        // Flagged after the list screen showed the list, so the detail opens for a list the server
        // now reports deleted.
        l.deleted = true;
        SongListDetailActivity detail = SongLists.detail(lists, l);
        // The notice is recognised by its text in the latest showing dialog, since earlier dialogs
        // may exist from the same run.
        Screens.waitUntil("the deleted notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Players.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.song_list_deleted)) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aPrivateListIsMadePublicFromItsDetail() {
        Store.User me = SongLists.login("publisher");
        // 1 makes the list private; the wait below expects 0 once it is public.
        Store.SongList l = SongLists.list(me, "private " + me.id, 1);
        SongListDetailActivity detail = SongLists.detail(SongLists.mySongLists(), l);
        // A private list's favourite area offers to make it public, in place of a count.
        SongLists.waitText(detail.findViewById(R.id.favorite_layout), detail.getString(R.string.set_to_public));
        detail.findViewById(R.id.favorite_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Screens.waitUntil("public on the server", () -> l.isPrivate == 0);
        // Once public, the same area shows the favourite count, here 0.
        Screens.waitUntil("public on screen", () -> Players.withText(detail.findViewById(R.id.favorite_layout), detail.getString(R.string.favorite_count, 0)) != null);
    }
}
