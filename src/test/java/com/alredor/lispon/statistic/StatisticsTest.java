/*
 * Checks that an install referrer broadcast and a bell tried from the home screen both end up in
 * one statistics upload on the test server. The broadcast is run on the main looper, and the bell
 * is opened through the Alarms helpers. The main looper's clock is then moved two minutes ahead,
 * so the delayed report is sent without real waiting. Because the upload still has to travel to
 * the server, the test polls reports(), which unpacks every statistics record the store holds,
 * until one of them names the bell.
 */
package com.alredor.lispon.statistic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alredor.library.utils.LisponPrefs;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.alarm.Alarms;
import com.alredor.lispon.ui.alarm.ui.AlarmRingActivity;
import com.voice.live.lispon.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Statistics: what the user does is recorded by StatisticHelper2 and, two minutes later, reported
 * to the statistics server with the install's referrer, which the Play Store's install broadcast
 * hands to AppsFlyerInstallReciever.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        Alarms.newProcess();
    }

    @Test
    public void aTriedBellIsReportedWithTheInstallReferrer() throws Exception {
        // A random suffix makes the referrer unique, so a report from another test can't match it.
        String referrer = "utm_source=test-" + UUID.randomUUID();
        // setPackage limits the broadcast to this app; idling the main looper delivers it before
        // the preference is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("referrer", referrer));
        ShadowLooper.idleMainLooper();
        assertEquals(referrer, LisponPrefs.getString("referrer", null));

        // the user tries a bell of the home's alarm section
        Store.Bell bell = Alarms.bell();
        Alarms.playable(TestServer.get().store().media(bell.bell));
        MainUI main = Alarms.main();
        View section = Alarms.alarmSection(main);
        RecyclerView bells = Alarms.list(section);
        Alarms.rowWith(bells, R.id.title, bell.title).performClick();
        AlarmRingActivity preview = Alarms.nextFrom(main);
        assertEquals(bell.title, Alarms.text(preview.getWindow().getDecorView(), R.id.ring_title));

        // two minutes on, the recorded events reach the server
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        String report = null;
        long end = System.currentTimeMillis() + Screens.TIMEOUT_MS;
        // Polls every 50 ms for up to Screens.TIMEOUT_MS; when several reports name the bell, the
        // last one read is kept.
        while (report == null && System.currentTimeMillis() < end) {
            for (String r : reports()) {
                if (r.contains(bell.title)) {
                    report = r;
                }
            }
            Thread.sleep(50);
        }
        assertTrue("no report of the tried bell", report != null);
        assertTrue(report, report.contains("\"alarm_try_ring\":[\"" + bell.title + "\"]"));
        assertTrue(report, report.contains("\"alarm_home_preview_count_one\":[\"" + bell.title + "\"]"));
        assertTrue(report, report.contains("\"referrer\":\"" + referrer + "\""));
        assertTrue(report, report.contains("\"app_version\":\"1.0\""));
    }

    /** The statistics uploads the server holds, unpacked. */
    static List<String> reports() throws Exception {
        List<String> texts = new ArrayList<>();
        Store st = TestServer.get().store();
        List<Store.Record> records;
        synchronized (st) {
            // Copied under the store's lock so that server threads adding records can't disturb
            // the loop.
            records = new ArrayList<>(st.records);
        }
        for (Store.Record r : records) {
            if ("statistics".equals(r.kind)) {
                // Each statistics record holds Base64 text of gzip data; records of other kinds
                // are skipped.
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(r.text)))) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read gives -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    texts.add(out.toString("UTF-8"));
                }
            }
        }
        return texts;
    }
}
