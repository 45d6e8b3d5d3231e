/*
 * Seeds the test server's Store with users, answered and waiting questions, topics and song lists,
 * and gives tests helpers to lay out, tap and read RecyclerView rows. Every store change runs
 * through onServer, which holds the store's lock for the whole build, so each object is added with
 * all of its fields already set. rows waits for enough adapter items and then calls layout so the
 * row views exist. tapRow also calls layout when a row is off screen, and texts joins the
 * TextViews under a view so a test can look for a text.
 */
package com.alredor.lispon.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;

import java.util.function.Supplier;

import stubserver.Media;
import stubserver.Store;

/**
 * What other users hold on the stand-in server (made through its Store API, as if they had made
 * it through their own app), and taps on the rows of the app's lists.
 */
public final class Content {
    private Content() {
    }

    /**
     * Runs the builder with the store's lock held and returns what it made.
     */
    private static <T> T onServer(Supplier<T> make) {
        Store store = TestServer.get().store();
        synchronized (store) {
            return make.get();
        }
    }

    /** Another user: a voice actor (category 1) who answers questions, with a sample voice. */
    public static Store.User voiceActor(String nick) {
        // The certify time is set equal to the registration time, and the sample file is stored
        // under the new user's id with a length field of 2 matching the 2 passed to Media.wav.
        return onServer(() -> {
            Store store = TestServer.get().store();
            Store.User u = store.newUser();
            u.nick = nick;
            u.category = 1;
            u.certifyTime = u.regTime;
            u.active = 1;
            u.myvoice = store.putFile("sample.wav", "audio/wav", Media.wav(2, 330), u.id).key;
            u.myvoiceLength = 2;
            return u;
        });
    }

    /** A question asker put to the voice actor and the voice actor's voice answer to it. */
    public static Store.Answer answered(Store.User asker, Store.User va, String question) {
        return onServer(() -> {
            Store store = TestServer.get().store();
            Store.Answer a = new Store.Answer();
            a.id = store.nextInt("vaqa");
            // A null asker gives qUserId 0; question() below, by contrast, dereferences its asker
            // and needs one.
            a.qUserId = asker == null ? 0 : asker.id;
            a.aUserId = va.id;
            a.qContent = question;
            // The question is dated one minute before the answer, and the last update follows the
            // answer time.
            a.qTime = store.now() - 60000;
            a.aTime = store.now();
            a.aVoice = store.putFile("answer.wav", "audio/wav", Media.wav(2, 440), va.id).key;
            a.aVoiceSeconds = 2;
            // Status 1 here, against 0 for a question still waiting in question().
            a.status = 1;
            a.lastUpdateTime = a.aTime;
            store.answers.put(a.id, a);
            return a;
        });
    }

    /** A question asker put to the voice actor, still waiting for its answer. */
    public static Store.Answer question(Store.User asker, Store.User va, String question) {
        return onServer(() -> {
            Store store = TestServer.get().store();
            Store.Answer a = new Store.Answer();
            a.id = store.nextInt("vaqa");
            a.qUserId = asker.id;
            a.aUserId = va.id;
            a.qContent = question;
            a.qTime = store.now();
            a.status = 0;
            a.lastUpdateTime = a.qTime;
            store.answers.put(a.id, a);
            return a;
        });
    }

    /** A topic the user started. */
    public static Store.Topic topic(Store.User owner, String title) {
        return onServer(() -> {
            Store store = TestServer.get().store();
            Store.Topic t = new Store.Topic();
            t.id = store.nextInt("topic");
            t.userId = owner.id;
            t.title = title;
            t.description = title + " description";
            t.createTime = store.now();
            store.topics.put(t.id, t);
            return t;
        });
    }

    /** A public song list of the user's. */
    public static Store.SongList songList(Store.User owner, String title, Store.Answer... voices) {
        return onServer(() -> {
            Store store = TestServer.get().store();
            Store.SongList l = new Store.SongList();
            l.id = store.nextInt("songlist");
            l.userId = owner.id;
            l.title = title;
            // Voices are stored by answer id, in the order passed.
            for (Store.Answer a : voices) {
                l.voices.add(a.id);
            }
            l.createTime = store.now();
            l.updateTime = l.createTime;
            store.songLists.put(l.id, l);
            return l;
        });
    }

    /** The row views a list shows, once it shows at least n rows. */
    public static RecyclerView rows(View root, int listId, int n) {
        RecyclerView list = root.findViewById(listId);
        // Only the adapter count is awaited; the row views may still not exist, which is why
        // layout follows.
        Screens.waitUntil(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        layout(list);
        return list;
    }

    /** Lays the list out as the screen would, so its rows exist as views. */
    public static void layout(View view) {
        View root = view.getRootView();
        // Measures the whole window at exactly 1080 by 1920 and lays it out, so the RecyclerView
        // binds views for the positions that fit on screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Screens.waitUntil("idle", () -> true);
    }

    /** Taps a view (or the row itself, for id 0) of a list's row at the given adapter position. */
    public static void tapRow(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // One scroll and layout retry; if the row still has no holder, the assertion names the
        // position.
        if (holder == null) {
            list.scrollToPosition(position);
            layout(list);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        // Id 0 picks the row's own view; any other id is looked up inside the row.
        View target = id == 0 ? holder.itemView : holder.itemView.findViewById(id);
        target.performClick();
        Screens.waitUntil("idle", () -> true);
    }

    /** The texts a view and its children show, joined (to look for a text on a row). */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        // Each TextView's text is followed by '|', depth first in child order; a row holding "A"
        // then "B" gives "A|B|".
        if (view instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), b);
            }
        }
    }
}
