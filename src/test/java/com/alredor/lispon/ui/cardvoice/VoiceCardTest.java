/*
 * Two voice-card flows through the app's screens, both checked against the server store. cards()
 * goes main screen → explore page → the row holding an arrow icon → the cards screen, laying out
 * the list on each poll until that row appears. The first test likes the top card and waits for
 * the like to reach the server. The second gives the user a sample voice and a like notification
 * on the server, then follows messages → likes → the row, to a card screen showing only that
 * user's card.
 */
package com.alredor.lispon.ui.cardvoice;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.datasource.model.CardVoice;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.search.SearchHomeFragment;
import com.alredor.lispon.ui.settings.Content;
import com.alredor.lispon.ui.settings.Mine;
import com.alredor.lispon.view.voicecard.LisponStackCardLayout;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.Media;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VoiceCardTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The explore page's voice-card row opens the cards. */
    private static LisponCardVoiceActivity cards(MainUI main) {
        main.findViewById(R.id.explore_ib).performClick();
        View page = null;
        // The last SearchHomeFragment in the list wins. If there is none, page stays null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchHomeFragment) {
                page = f.getView();
            }
        }
        // Waits for at least three rows before searching them.
        RecyclerView list = Content.rows(page, R.id.recyclerView, 3);
        View[] row = new View[1];
        Screens.waitUntil("voice card row", () -> {
            // The list is laid out on each poll, so rows that came in since the last pass have
            // child views to search.
            Content.layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The voice-card row is known by its arrow icon. The tap goes to its rl_content
                // view.
                if (list.getChildAt(i).findViewById(R.id.iv_arrow) != null) {
                    row[0] = list.getChildAt(i).findViewById(R.id.rl_content);
                    return true;
                }
            }
            return false;
        });
        row[0].performClick();
        return Screens.next(main);
    }

    @Test
    public void likingTheTopCardReachesTheServer() {
        Content.voiceActor("card singer");
        Store.User me = Mine.login("card fan");
        LisponCardVoiceActivity cards = cards(Mine.mineOf(me));
        LisponStackCardLayout stack = cards.findViewById(R.id.stack_card_layout);
        Screens.waitUntil("cards", () -> stack.getTotalCardNum() > 0);
        CardVoice top = stack.getVoiceAt(0);
        // The store user behind the top card, whose nick the stack must show.
        Store.User shown = TestServer.get().store().user(top.userId);
        assertTrue(Content.texts(stack).contains(shown.nick));

        // The main looper runs one second on each side of the tap, so work posted before and after
        // it has run before the server is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        cards.findViewById(R.id.iv_like).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.waitUntil("liked", () -> me.likedSampleVoices.contains(top.userId));
        // Exactly one like, so only the top card was liked.
        assertEquals(1, me.likedSampleVoices.size());
    }

    @Test
    public void aLikeOfMySampleVoiceOpensMyVoiceCard() {
        Store.User me = Mine.login("liked singer");
        Store.User fan = Content.voiceActor("my fan");
        Mine.server(() -> {
            Store store = TestServer.get().store();
            // The stored file's key becomes the sample voice, and its length of 3 matches the 3
            // passed to Media.wav.
            me.myvoice = store.putFile("mine.wav", "audio/wav", Media.wav(3, 330), me.id).key;
            me.myvoiceLength = 3;
            // the fan likes it on her cards, as the like route does
            fan.likedSampleVoices.add(me.id);
            // The notification to me from the fan about the sample voice is what gives the likes
            // screen the one row tapped below.
            store.notifyUser(me.id, 14, fan.id, "", 0, "samplevoice");
        });
        Activity messages = Mine.open(Mine.mineOf(me), R.id.message);
        Activity likes = Mine.open(messages, R.id.sample_voice_favorite_tv);
        RecyclerView rows = Content.rows(likes.findViewById(android.R.id.content), R.id.content_rv, 1);

        Content.tapRow(rows, 0, R.id.original_content_sample_voice);
        LisponMyVoiceCardActivity card = Screens.next(likes);
        LisponStackCardLayout stack = card.findViewById(R.id.stack_card_layout);
        // Exactly one card, and it must be mine.
        Screens.waitUntil("my card", () -> stack.getTotalCardNum() == 1);
        assertEquals(me.id, stack.getVoiceAt(0).userId);
        assertTrue(Content.texts(stack).contains("liked singer"));
    }
}
