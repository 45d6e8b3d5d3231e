/*
 * Tests the detail screen of a song list and the screens reached from it. Each test logs in a new
 * user and puts voices and lists straight into the server store through SongLists and Players. Two
 * tests long-press a voice row to open the player and wait for PlayerManager to report playing.
 * Then they use the favourite button's dialog to add the voice to another list, or to make a new
 * list that holds it. The other tests tap a row for a remove menu, and edit the title and
 * description through the info and edit screens. Each finished screen's result is handed on
 * through receiveResult.
 */
package com.alredor.lispon.ui.songsheet;

import android.app.Dialog;
import android.widget.EditText;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.player.Players;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A song list's detail: playing from it, adding to a list or a new one from the player, removing, editing its info. */
@RunWith(RobolectricTestRunner.class)
public class SongListDetailTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void aVoicePlayedFromAListIsAddedToAnotherFromThePlayer() {
        Store.User me = SongLists.login("detail adder");
        // The voice text carries the user id, so it can be found on screen apart from rows left by
        // other tests on the shared server.
        Store.Answer v = Players.voice(Players.owner("detail va"), "detail voice " + me.id, 3, 0);
        Store.SongList from = SongLists.list(me, "from " + me.id, 0, v);
        Store.SongList to = SongLists.list(me, "to " + me.id, 0);
        // Called only by the tests that go on to the player; the remove and edit tests leave it
        // out.
        Players.bind();
        SongListDetailActivity detail = SongLists.detail(SongLists.mySongLists(), from);
        // A long press opens the player here; a plain tap on a row opens the item menu instead, as
        // the remove test shows.
        SongLists.row(SongLists.waitText(detail.findViewById(R.id.song_list_rv), v.qContent)).performLongClick();
        PlayerActivity player = Screens.next(detail);
        // Playback starts asynchronously, so the state is polled before the current answer is
        // compared.
        Screens.waitUntil("playing", () -> PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING);
        assertEquals(v.id, PlayerManager.getInstance().getCurrentAnswer().id);

        player.findViewById(R.id.button_favorite_toggle).performClick();
        // The latest dialog is the list picker that the favourite button opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        SongLists.row(SongLists.waitText(dialog.findViewById(R.id.my_song_list_rv), to.title)).performClick();
        // Checked on the server store's own list object, so the wait covers the add request's
        // round trip.
        Screens.waitUntil("added on the server", () -> to.voices.contains(v.id));
    }

    @Test
    public void aListQuicklyMadeFromThePlayerHoldsThePlayingVoice() {
        Store.User me = SongLists.login("quick maker");
        Store.Answer v = Players.voice(Players.owner("quick va"), "quick voice " + me.id, 3, 0);
        Store.SongList from = SongLists.list(me, "quick from " + me.id, 0, v);
        Players.bind();
        SongListDetailActivity detail = SongLists.detail(SongLists.mySongLists(), from);
        SongLists.row(SongLists.waitText(detail.findViewById(R.id.song_list_rv), v.qContent)).performLongClick();
        PlayerActivity player = Screens.next(detail);
        Screens.waitUntil("playing", () -> PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING);

        player.findViewById(R.id.button_favorite_toggle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waiting for the user's own list first means the dialog's rows have loaded before the
        // create entry is tapped.
        SongLists.waitText(dialog.findViewById(R.id.my_song_list_rv), from.title);
        SongLists.row(SongLists.waitText(dialog.findViewById(R.id.my_song_list_rv), "Create new song list")).performClick();
        // The new-list screen opens on top of the player, not on top of the detail screen.
        QuickCreateSongListActivity quick = Screens.next(player);
        String title = "quick " + me.id;
        ((EditText) quick.findViewById(R.id.title_et)).setText(title);
        quick.findViewById(R.id.confirm_tv).performClick();
        Screens.waitUntil("made", quick::isFinishing);
        // Matched by owner and title among lists not flagged deleted; null means no list was made.
        Store.SongList made = SongLists.named(me.id, title);
        assertNotNull(made);
        // The new list holds exactly the voice that was playing, as its only entry.
        assertEquals(java.util.Collections.singletonList(v.id), made.voices);
    }

    @Test
    public void theOwnerRemovesAVoiceFromHisList() {
        Store.User me = SongLists.login("remover");
        Store.User va = Players.owner("remove va");
        Store.Answer keep = Players.voice(va, "kept " + me.id, 3, 0);
        Store.Answer gone = Players.voice(va, "removed " + me.id, 3, 0);
        Store.SongList l = SongLists.list(me, "remove from " + me.id, 0, keep, gone);
        SongListDetailActivity detail = SongLists.detail(SongLists.mySongLists(), l);
        SongLists.row(SongLists.waitText(detail.findViewById(R.id.song_list_rv), gone.qContent)).performClick();
        // The row tap opens an AlertDialog menu; the item at position 1 is the one that removes
        // the voice.
        android.widget.ListView menu = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, 1, 1);
        Screens.waitUntil("removed on the server", () -> !l.voices.contains(gone.id));
        // Only the kept voice remains on the server.
        assertEquals(java.util.Collections.singletonList(keep.id), l.voices);
        // The screen updates separately from the server, so the row's disappearance is waited on
        // by itself.
        Screens.waitUntil("removed on screen", () -> Players.withText(detail.findViewById(R.id.song_list_rv), gone.qContent) == null);
        assertNotNull(Players.withText(detail.findViewById(R.id.song_list_rv), keep.qContent));
    }

    @Test
    public void theOwnerEditsHisListsInfo() {
        Store.User me = SongLists.login("editor");
        Store.SongList l = SongLists.list(me, "before " + me.id, 0);
        SongListDetailActivity detail = SongLists.detail(SongLists.mySongLists(), l);
        // Waiting for the title means the detail has loaded before the cover is tapped.
        SongLists.waitText(detail.getWindow().getDecorView(), l.title);
        detail.findViewById(R.id.song_cover_image).performClick();
        SongListInfoActivity info = Screens.next(detail);
        info.findViewById(R.id.edit_btn).performClick();
        EditSongListInfoActivity edit = Screens.next(info);
        // The edit screen opens with the current title already filled in.
        assertEquals(l.title, ((EditText) edit.findViewById(R.id.title_et)).getText().toString());
        String title = "after " + me.id;
        ((EditText) edit.findViewById(R.id.title_et)).setText(title);
        // The description field has no id used here; it is found by its hint text instead.
        SongLists.byHint(edit.getWindow().getDecorView(), "Desc").setText("about " + me.id);
        edit.findViewById(R.id.confirm_tv).performClick();
        Screens.waitUntil("edited", edit::isFinishing);
        assertEquals(title, l.title);
        assertEquals("about " + me.id, l.description);

        // Hands the edit screen's result code and data to the info screen, as a return to it
        // would; the info screen then shows the new title.
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertNotNull(Players.withText(info.getWindow().getDecorView(), title));
        // The info screen is finished, so it has a result of its own to hand to the detail screen,
        // which then shows the new title.
        info.finish();
        shadowOf(detail).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        SongLists.waitText(detail.getWindow().getDecorView(), title);
    }
}
