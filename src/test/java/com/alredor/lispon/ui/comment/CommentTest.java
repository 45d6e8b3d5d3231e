package com.alredor.lispon.ui.comment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.ui.comment.activity.CommentActivity;
import com.alredor.lispon.ui.search.AnswerActivity;
import com.alredor.lispon.ui.search.AreaSteps;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments on an answer, opened from the answer's row: the list the server holds, a new comment,
 * a reply to another user's comment, and deleting one's own.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void commentsAreListedAddedRepliedToAndDeleted() {
        Store.User va = AreaSteps.va(AreaSteps.unique("Comment VA"));
        Store.Answer voice = AreaSteps.voice(va, 1, AreaSteps.unique("Commented voice"), 10, AreaSteps.unique("ctag"));
        Store.Comment first = comment(va, voice, AreaSteps.unique("First words"));
        Store.User me = AreaSteps.login(AreaSteps.unique("Commenter"));

        CommentActivity comments = open(voice);
        AreaSteps.waitShown(comments, first.content);

        // A new comment goes to the server and shows on top.
        String hello = AreaSteps.unique("Hello");
        send(comments, hello);
        AreaSteps.waitShown(comments, hello);
        Store.Comment mine = serverComment(voice, hello);
        assertEquals(me.id, mine.userId);
        assertEquals(0, mine.parentId);
        AreaSteps.waitShown(comments, String.format(comments.getString(R.string.comment_title), 2));

        // Tapping another's comment starts a reply to it.
        row(comments, first.content).performClick();
        EditText edit = comments.findViewById(R.id.comment_edit);
        assertEquals("@" + va.nick + " ", edit.getText().toString());
        String thanks = AreaSteps.unique("thanks");
        send(comments, edit.getText() + thanks);
        Screens.waitUntil("reply on server", () -> serverComment(voice, thanks) != null);
        assertEquals(first.id, serverComment(voice, thanks).parentId);

        // Its author deletes a comment through the row's menu.
        row(comments, hello).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 1, 1);
        Screens.waitUntil("deleted on server", () -> mine.deleted);
        Screens.waitUntil("row removed", () -> !AreaSteps.shows(list(comments), hello));
    }

    @Test
    public void blankTextIsNotSentAndOnlyAuthorOrOwnerMayDelete() {
        Store.User va = AreaSteps.va(AreaSteps.unique("Rule VA"));
        Store.Answer voice = AreaSteps.voice(va, 1, AreaSteps.unique("Rule voice"), 10);
        Store.Comment theirs = comment(va, voice, AreaSteps.unique("Theirs"));
        AreaSteps.login(AreaSteps.unique("Rule user"));
        CommentActivity comments = open(voice);
        AreaSteps.waitShown(comments, theirs.content);

        // Only spaces, or only the reply prefix, leave the send button without an action.
        EditText edit = comments.findViewById(R.id.comment_edit);
        edit.setText("   ");
        assertFalse(comments.findViewById(R.id.sendIv).hasOnClickListeners());
        row(comments, theirs.content).performClick();
        assertFalse(comments.findViewById(R.id.sendIv).hasOnClickListeners());
        edit.setText("x");
        assertTrue(comments.findViewById(R.id.sendIv).hasOnClickListeners());

        // Someone else's comment on someone else's answer can be reported, not deleted.
        row(comments, theirs.content).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, menu.getListView().getAdapter().getCount());

        // Logged out, sending asks for a login first and posts nothing.
        AccountManager.clearUser();
        String text = AreaSteps.unique("Logged out");
        send(comments, text);
        assertEquals(AccountManagerActivity.class.getName(),
                shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        assertNull(serverComment(voice, text));
    }

    @Test
    public void failedRequestsLeaveTheCommentsAsTheyWere() {
        Store.User va = AreaSteps.va(AreaSteps.unique("Fail VA"));
        Store.Answer voice = AreaSteps.voice(va, 1, AreaSteps.unique("Fail voice"), 10);
        Store.Comment theirs = comment(va, voice, AreaSteps.unique("Kept"));
        AreaSteps.login(AreaSteps.unique("Fail user"));
        CommentActivity comments = open(voice);
        AreaSteps.waitShown(comments, theirs.content);

        // A comment the server fails to take is not added, nor counted.
        TestServer.get().failNext("lispon/comment/add");
        String lost = AreaSteps.unique("Lost");
        send(comments, lost);
        // a comment sent now could reach the server first and take the failure
        Screens.waitUntil("lost refused", () -> !TestServer.get().failsNext("lispon/comment/add"));
        String next = AreaSteps.unique("Next");
        send(comments, next);
        AreaSteps.waitShown(comments, next);
        assertFalse(AreaSteps.shows(list(comments), lost));
        assertNull(serverComment(voice, lost));
        AreaSteps.waitShown(comments, String.format(comments.getString(R.string.comment_title), 2));

        // Without the author's profile nothing is listed and the empty view shows.
        TestServer.get().failNext("lispon/user/userCenter");
        AreaSteps.dropEarlierScreens();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("intent_extra_userid", va.id).putExtra("intent_extra_qid", voice.id);
        CommentActivity failed = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // The empty view shows from the start: the failed profile is in once the loading dialog closes.
        Dialog loading = ShadowDialog.getLatestDialog();
        Screens.waitUntil("empty view", () -> AreaSteps.frame() && !loading.isShowing()
                && failed.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertFalse(AreaSteps.shows(list(failed), theirs.content));
    }

    @Test
    public void anotherCommentScreenLeavesThisOnesListAndCount() {
        Store.User va = AreaSteps.va(AreaSteps.unique("Back VA"));
        Store.Answer voice = AreaSteps.voice(va, 1, AreaSteps.unique("Back voice"), 10, AreaSteps.unique("btag"));
        Store.Comment older = comment(va, voice, AreaSteps.unique("Older"));
        Store.Answer other = AreaSteps.voice(va, 1, AreaSteps.unique("Other voice"), 10);
        AreaSteps.login(AreaSteps.unique("Back user"));
        CommentActivity comments = open(voice);
        AreaSteps.waitShown(comments, older.content);

        // A second comment screen opens on top (its author's profile fails to load) and is closed.
        TestServer.get().failNext("lispon/user/userCenter");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("intent_extra_userid", va.id).putExtra("intent_extra_qid", other.id);
        ActivityController<CommentActivity> second = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        Screens.waitUntil("second empty view", () -> AreaSteps.frame()
                && second.get().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        second.pause().stop().destroy();

        // Back on the first, a new comment goes below the profile and counts on this screen's total.
        String hello = AreaSteps.unique("Back again");
        send(comments, hello);
        AreaSteps.waitShown(comments, hello);
        AreaSteps.waitShown(comments, String.format(comments.getString(R.string.comment_title), 2));
        assertTrue(AreaSteps.shows(list(comments).findViewHolderForAdapterPosition(1).itemView, hello));
    }

    @Test
    public void anotherVoicesCommentScreenLeavesThisOnesListAndCount() {
        Store.User va = AreaSteps.va(AreaSteps.unique("Own VA"));
        Store.Answer voice = AreaSteps.voice(va, 1, AreaSteps.unique("Own voice"), 10, AreaSteps.unique("otag"));
        Store.Comment older = comment(va, voice, AreaSteps.unique("Own older"));
        Store.Answer other = AreaSteps.voice(va, 1, AreaSteps.unique("Their voice"), 10);
        Store.Comment theirs = comment(va, other, AreaSteps.unique("Their older"));
        AreaSteps.login(AreaSteps.unique("Own user"));
        CommentActivity comments = open(voice);
        AreaSteps.waitShown(comments, older.content);
        int rows = list(comments).getAdapter().getItemCount();

        // On the other voice's comment screen on top, its list, a reply begun, a new comment and
        // its deletion stay on that screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("intent_extra_userid", va.id).putExtra("intent_extra_qid", other.id);
        CommentActivity second = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        AreaSteps.waitShown(second, theirs.content);
        row(second, theirs.content).performClick();
        String hello = AreaSteps.unique("Over there");
        send(second, hello);
        AreaSteps.waitShown(second, hello);
        row(second, hello).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Screens.waitUntil("deleted there", () -> serverComment(other, hello).deleted
                && !AreaSteps.shows(list(second), hello));
        assertEquals(rows, list(comments).getAdapter().getItemCount());
        assertEquals("", ((EditText) comments.findViewById(R.id.comment_edit)).getText().toString());
        assertEquals(String.format(comments.getString(R.string.comment_title), 1),
                ((TextView) comments.findViewById(R.id.head_title)).getText().toString());
    }

    /** Opens the voice's comments from its row in the answer list, as a user taps its comment count. */
    static CommentActivity open(Store.Answer voice) {
        AreaSteps.dropEarlierScreens();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class)
                .putExtra("search_key", voice.tags.isEmpty() ? voice.qContent : voice.tags.get(0));
        AnswerActivity answers = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        // The title shows the search key at once: wait for the answer's row in the list.
        AreaSteps.waitRow(answers.findViewById(R.id.recyclerView), voice.qContent)
                .findViewById(R.id.reply_num).performClick();
        return AreaSteps.next(answers);
    }

    static void send(CommentActivity comments, String text) {
        ((EditText) comments.findViewById(R.id.comment_edit)).setText(text);
        comments.findViewById(R.id.sendIv).performClick();
    }

    static RecyclerView list(CommentActivity comments) {
        return (RecyclerView) ((PullToRefreshLayout) comments.findViewById(R.id.pull_to_refresh)).getPullableView();
    }

    static View row(CommentActivity comments, String text) {
        RecyclerView list = list(comments);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AreaSteps.shows(list.getChildAt(i), text)) {
                // The comment's body: its texts sit in the tappable block under the row's header.
                return (View) list.getChildAt(i).findViewById(R.id.comment_context).getParent();
            }
        }
        throw new AssertionError("no row with " + text);
    }

    static Store.Comment comment(Store.User author, Store.Answer voice, String text) {
        Store store = AreaSteps.store();
        synchronized (store) {
            Store.Comment c = new Store.Comment();
            c.id = store.nextInt("comment");
            c.refId = voice.id;
            c.userId = author.id;
            c.content = text;
            c.time = store.now();
            store.comments.put(c.id, c);
            return c;
        }
    }

    static Store.Comment serverComment(Store.Answer voice, String text) {
        Store store = AreaSteps.store();
        synchronized (store) {
            for (Store.Comment c : new ArrayList<>(store.comments.values())) {
                if (c.refId == voice.id && c.kind == 0 && text.equals(c.content)) {
                    return c;
                }
            }
            return null;
        }
    }
}
