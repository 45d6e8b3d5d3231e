/*
 * Checks that NotifyManager's held switch follows what the test server stores for a user. The test
 * logs in through Inbox and waits on the main looper until the login's settings read shows the
 * custom_fans_voice switch on. It then asks the server to set that switch to 0 and, from that
 * call's response, re-reads the settings. Finally it waits for NotifyManager to report the switch
 * off and checks the server's own record of the user.
 */
package com.alredor.lispon;

import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.messagecenter.Inbox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.Store;

import static org.junit.Assert.assertEquals;

/**
 * NotifyManager keeps the user's first own notification switch as the server holds it: read on
 * login, and again whenever the settings are re-read after the user switched it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyManagerTest {

    /**
     * Starts the server once for the JVM before any test here runs, because the login below
     * already talks to it.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void theSwitchFollowsTheServer() {
        Store.User me = Inbox.login();
        Screens.waitUntil("the settings read on login", () -> NotifyManager.getInstance().getNotifyInfo() != null
                && "custom_fans_voice".equals(NotifyManager.getInstance().getNotifyInfo().key) && NotifyManager.getInstance().isNotifyChecked());

        // switched off, as the settings screen does, then re-read
        boolean[] done = {false};
        RemoteApi.setNotifyStatus("custom_fans_voice", 0, new Callback<LspResponse<Boolean>>() {
            @Override
            public void onResponse(Call<LspResponse<Boolean>> call, Response<LspResponse<Boolean>> response) {
                done[0] = true;
                // The re-read is made only after the server accepted the change, so the settings
                // it brings back already hold 0.
                RemoteApi.getZbNotifySettings();
            }

            @Override
            public void onFailure(Call<LspResponse<Boolean>> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        // Both conditions must hold: the server answered the change, and NotifyManager already
        // holds the value from the re-read.
        Screens.waitUntil("the switch off", () -> done[0] && !NotifyManager.getInstance().isNotifyChecked());
        // The user's map is read under the store's own lock, the same object the other tests lock
        // before reading the store.
        synchronized (Inbox.store()) {
            assertEquals(Integer.valueOf(0), me.customNotify.get("custom_fans_voice"));
        }
    }
}
