/*
 * Shared steps for the song list tests, all run against the one server from TestServer. Login
 * waits until the app's user matches the server's user for the new mail. list and named write and
 * read Store.SongList entries while holding the store's monitor. texts, waitText, row and byHint
 * search a view tree, and detail and mySongLists open screens the way a user taps to them. Tests
 * log in first, put their data in the store, and only then open screens, so the screens load that
 * data.
 */
package com.alredor.lispon.ui.songsheet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.Store;

/**
 * The song list tests' shared steps: a new user logged in as the app logs in (AccountManager
 * against the stand-in server), and song lists held by the server.
 */
final class SongLists {
    private SongLists() {
    }

    static Store store() {
        return TestServer.get().store();
    }

    /** Registers a new mail account through AccountManager; returns when the app is logged in as it. */
    static Store.User login(String nick) {
        // A random mail makes every registration new, so nicks that repeat across tests never
        // clash.
        String mail = "songs-" + UUID.randomUUID() + "@example.com";
        // Logs out whoever the previous test left logged in before registering.
        AccountManager.clearUser();
        // The callback is ignored; success is judged by the wait below.
        AccountManager.getInstance().registerWithMail(mail, nick, "secret1", r -> { });
        // Being logged in is not enough: the user centre must be loaded, and the server user for
        // the app's uid must carry this mail, so the wait cannot end on another test's user.
        Screens.waitUntil("login", () -> AccountManager.isLoggedIn() && AccountManager.getUser().userCenter != null
                && mail.equals(user(AccountManager.getUser().getUid()).email));
        return user(AccountManager.getUser().getUid());
    }

    static Store.User user(long id) {
        // Reads the store under the same monitor the other helpers hold.
        synchronized (store()) {
            return store().user(id);
        }
    }

    /** A song list the user owns on the server, holding the given voices (the first added first). */
    static Store.SongList list(Store.User owner, String title, int isPrivate, Store.Answer... voices) {
        Store st = store();
        synchronized (st) {
            Store.SongList l = new Store.SongList();
            l.id = st.nextInt("songlist");
            l.userId = owner.id;
            l.title = title;
            l.isPrivate = isPrivate;
            // A list that has never changed has equal create and update times.
            l.createTime = st.now();
            l.updateTime = l.createTime;
            // Voices keep argument order, so the first one given is the list's first entry.
            for (Store.Answer a : voices) {
                l.voices.add(a.id);
            }
            // Put in last, while the monitor is still held, so anyone who takes the monitor
            // afterwards sees the list complete.
            st.songLists.put(l.id, l);
            return l;
        }
    }

    /** The server's lists of the user with the given title. */
    static Store.SongList named(long owner, String title) {
        Store st = store();
        synchronized (st) {
            for (Store.SongList l : st.songLists.values()) {
                // Lists flagged deleted are skipped; if titles repeat, the first match in the
                // map's iteration order wins.
                if (l.userId == owner && title.equals(l.title) && !l.deleted) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The texts the shown text views under the view show, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view and everything under it is skipped, so a collapsed branch adds no texts.
        if (!v.isShown()) {
            return;
        }
        // EditText contents are collected too, since EditText is a TextView.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits for the shown view under the root whose text is the given one; returns it. */
    static View waitText(View root, String text) {
        View[] v = new View[1];
        // The view is assigned inside the condition, so the one found on the last, successful
        // check is returned.
        Screens.waitUntil("\"" + text + "\" shown", () -> (v[0] = com.alredor.lispon.player.Players.withText(root, text)) != null);
        return v[0];
    }

    /** The list row (a RecyclerView's child) that holds the view. */
    static View row(View v) {
        // Precondition: v lies inside a RecyclerView; the loop climbs to that RecyclerView's
        // direct child.
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The song list's detail screen as the user's song lists open it. */
    static SongListDetailActivity detail(MySongListActivity lists, Store.SongList l) {
        android.widget.ExpandableListView lv = lists.findViewById(R.id.my_song_list_lv);
        View title = waitText(lv, l.title);
        View child = title;
        // getPositionForView only knows the list's direct children, so the climb stops at one.
        while (child.getParent() != lv) {
            child = (View) child.getParent();
        }
        // Passes the flat position and its id, which is what the list's item click takes.
        lv.performItemClick(child, lv.getPositionForView(child), lv.getItemIdAtPosition(lv.getPositionForView(child)));
        return Screens.next(lists);
    }

    /** The main screen's mine page, and the user's song lists opened from it. */
    static MySongListActivity mySongLists() {
        com.alredor.lispon.ui.MainUI main = org.robolectric.Robolectric.buildActivity(com.alredor.lispon.ui.MainUI.class).setup().get();
        main.findViewById(R.id.mine_ib).performClick();
        // The condition always holds, so the wait only gives the mine page a turn to settle before
        // song_list is tapped.
        Screens.waitUntil("idle", () -> true);
        main.findViewById(R.id.song_list).performClick();
        return Screens.next(main);
    }

    /** The text field under root with the given hint. */
    static android.widget.EditText byHint(View root, String hint) {
        // getHint returns a CharSequence, hence contentEquals; a field with no hint never matches.
        if (root instanceof android.widget.EditText && ((android.widget.EditText) root).getHint() != null
                && hint.contentEquals(((android.widget.EditText) root).getHint())) {
            return (android.widget.EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first, so the first match in child order wins; the result is null when
                // nothing matches.
                android.widget.EditText e = byHint(((ViewGroup) root).getChildAt(i), hint);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
