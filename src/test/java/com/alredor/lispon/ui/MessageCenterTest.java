/*
 * Checks the unread flags by listening to the MessageCenter singleton: a topic message is put on
 * the server, the count request is run by hand, and the topic bit must rise and then fall to zero
 * on logout.
 */
package com.alredor.lispon.ui;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.config.MessageCountCallback;
import com.alredor.lispon.ui.messagecenter.Inbox;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/**
 * The unread counts MessageCenter keeps: the app's timer (MessageCountCallback) asks the server for
 * the topic messages and raises a flag per kind, which the main screen's mine tab follows; a
 * logout clears every flag.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    /**
     * The last flags value the listener received; the tests read bit 8.
     */
    private final int[] flags = {0};
    private final MessageCenter.MessageCountListener listener = f -> flags[0] = f;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        // The singleton outlives the test, so the listener is removed to stop it being called
        // later.
        MessageCenter.getInstance().removeListener(listener);
    }

    @Test
    public void topicInvitationsOnTheServerRaiseTheFlagUntilLogout() {
        Store.User me = Inbox.login();
        Inbox.send(me, 9, "Join my topic");
        MessageCenter.getInstance().addListener(listener);
        // as after the topic messages were read (MessagePresenter)
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(false, 8));
        Screens.waitUntil("the flag cleared", () -> (flags[0] & 8) == 0);

        new MessageCountCallback().run();
        Screens.waitUntil("the counts", () -> (flags[0] & 8) != 0);
        // The kind-9 message is counted as an invite, not as joined.
        assertEquals(1, MessageCenter.getInstance().getMessageCount().invite);
        assertEquals(0, MessageCenter.getInstance().getMessageCount().joined);

        AccountManager.getInstance().logout(r -> { });
        Screens.waitUntil("the logout", () -> flags[0] == 0);
    }
}
