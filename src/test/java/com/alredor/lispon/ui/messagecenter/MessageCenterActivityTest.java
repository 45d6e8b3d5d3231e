/*
 * Tests the message center end to end and its row adapters alone. The first two tests seed
 * messages on the stub server through Inbox, open the mine page and wait for HomeDataCache to
 * report the unread kind. They then follow MainUI to MessageCenterActivity and a kind's
 * MessageDetailActivity, checking the red-dot drawable along the way. The last test binds one view
 * holder to two MessageDetails in turn, to check that a reused row hides its post block and
 * retargets its avatar.
 */
package com.alredor.lispon.ui.messagecenter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.MainUI;
import com.google.gson.JsonObject;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.UUID;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message center as a user reaches it from the mine page: the kinds with unread messages on
 * the server carry a dot; a kind opens its list of the server's messages, which the server then
 * counts as read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @BeforeClass
    public static void server() {
        // Gets the shared TestServer once before any test in the class, so it exists before Inbox
        // and MainUI use it.
        TestServer.get();
    }

    @Test
    public void aSystemMessageOfTheServerIsShownAndRead() {
        Store.User me = Inbox.login();
        String text = "Your voice was chosen " + UUID.randomUUID();
        Store.Message sent = Inbox.send(me, 0, text);

        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        main.findViewById(R.id.mine_ib).performClick();
        // The message button is tapped only after the cache reports a system message, so the
        // center draws its dots from loaded counts.
        Screens.waitUntil("the unread counts", () -> HomeDataCache.getInstance().isHasSysMsg());
        main.findViewById(R.id.message).performClick();
        MessageCenterActivity center = Screens.next(main);
        assertTrue(dot(center, R.id.sys_message_tv));
        // Only the system kind has unread messages, so the comment row must carry no dot.
        assertFalse(dot(center, R.id.comment_tv));

        center.findViewById(R.id.sys_message_tv).performClick();
        MessageDetailActivity detail = Screens.next(center);
        assertEquals(center.getString(R.string.sys_message), ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.content_rv);
        Screens.waitUntil("the server's messages", () -> list.getAdapter().getItemCount() > 0);
        // Advances the main looper 50 ms so pending layout finishes; otherwise the holder for
        // position 0 can still be null.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(text, ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        // Showing the list makes the server count the message as read, and the center's dot
        // disappears, since dot idles the looper before it reads.
        assertTrue(Inbox.read(sent));
        assertFalse(dot(center, R.id.sys_message_tv));
    }

    @Test
    public void aCommentOfAnotherUserOnMyVoiceShowsUnderComments() {
        Store.User me = Inbox.login();
        Store.Answer voice = Inbox.voiceOf(me, "My morning song " + UUID.randomUUID());
        // A second login switches the session to a new user, who writes the comment through
        // RemoteApi.
        Store.User other = Inbox.login();
        String comment = "Lovely " + UUID.randomUUID();
        RemoteApi.addComment(voice.id, comment, "");
        Screens.waitUntil("the comment on the server", () -> {
            // The store's messages are read while holding the store's monitor.
            synchronized (Inbox.store()) {
                for (Store.Message m : Inbox.store().messages) {
                    if (m.userId == me.id && m.category == 2 && comment.equals(m.content)) {
                        return true;
                    }
                }
                return false;
            }
        });

        // Switches the session back to the voice's owner, who is the one that must see the
        // comment.
        Inbox.loginAs(me);
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        main.findViewById(R.id.mine_ib).performClick();
        Screens.waitUntil("the unread counts", () -> HomeDataCache.getInstance().isHasCommentMsg());
        main.findViewById(R.id.message).performClick();
        MessageCenterActivity center = Screens.next(main);
        assertTrue(dot(center, R.id.comment_tv));
        center.findViewById(R.id.comment_tv).performClick();
        MessageDetailActivity detail = Screens.next(center);
        RecyclerView list = detail.findViewById(R.id.content_rv);
        Screens.waitUntil("the comments", () -> list.getAdapter().getItemCount() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row must show the commenter's nick, the comment itself and the text of the voice
        // commented on.
        assertEquals(other.nick, ((TextView) row.findViewById(R.id.user_nick_tv)).getText().toString());
        assertEquals(comment, ((TextView) row.findViewById(R.id.comment_content_tv)).getText().toString());
        assertEquals(voice.qContent, ((TextView) row.findViewById(R.id.original_content_tv)).getText().toString());
    }

    @Test
    public void aRowReusedForAMessageWithoutItsPostKeepsNothingOfTheLastOne() {
        // A bare Activity is enough here, because the adapters are bound by hand with no server
        // involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDetail withPost = new MessageDetail();
        withPost.fromUserId = 11;
        withPost.content = "On your post";
        withPost.refDetail = new JsonObject();
        withPost.refDetail.addProperty("qContent", "The post");
        MessageDetail without = new MessageDetail();
        without.fromUserId = 22;
        without.content = "Its post is gone";

        // After the rebind to the message without refDetail, the post block must be GONE and the
        // avatar must open user 22, not 11.
        View row = reusedRow(activity, new CommentMessageAdapter(activity), withPost, without);
        assertEquals(View.GONE, row.findViewById(R.id.original_content_rl).getVisibility());
        row.findViewById(R.id.user_avatar_img).performClick();
        // The user id travels as a string extra of the started Intent.
        assertEquals("22", shadowOf(activity).getNextStartedActivity().getStringExtra("intent_extra_userid"));
        row = reusedRow(activity, new MessageAnswerAdapter(activity), withPost, without);
        assertEquals(View.GONE, row.findViewById(R.id.original_content_rl).getVisibility());
    }

    /** One row of the adapter bound to the first message, then reused for the second. */
    static View reusedRow(Activity activity, BaseItemAdapter<MessageDetail> adapter, MessageDetail first, MessageDetail second) {
        // Both messages go into the data, so positions 0 and 1 are both valid for binding.
        adapter.replaceData(Arrays.asList(first, second));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // One holder of the first item's view type is bound to position 0 and then to 1, as
        // happens when a RecyclerView recycles a row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        return row.itemView;
    }

    /** Whether a kind's row carries the unread dot. */
    static boolean dot(MessageCenterActivity center, int id) {
        // Idles the main looper so any drawable change still queued is applied before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Drawable left = ((TextView) center.findViewById(id)).getCompoundDrawables()[0];
        // Index 0 of getCompoundDrawables is the left drawable; when it is null or was not created
        // from red_dot, the row has no dot.
        return left != null && shadowOf(left).getCreatedFromResId() == R.drawable.red_dot;
    }
}
