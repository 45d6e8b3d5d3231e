/*
 * Fixes how LisponPrefs and the named PreferenceStores behave. It covers which value each getter
 * variant returns for a key never written. It checks that commitLong is in the default
 * shared-preferences XML once it returns, and that the put and async put variants are seen by the
 * next read. It checks that named stores are separate from each other and from the default store.
 * It also drives AppUtils.isFreshInstall: the first call stores installTime in seconds, and the
 * answer turns false once that time is over a week old. Each test relies on starting with no
 * stored keys.
 */
package com.alredor.library.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alredor.library.base.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The preference rules the app's start-up and caches rest on: what a missing key reads as, and
 * when a write is seen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class LisponPrefsTest {

    @Test
    public void missingKeysReadAsTheDefaultsCallersTestFor() {
        // WelcomeActivity and AppUtils.getInstallTime take -1 as "never stored".
        assertEquals(-1L, LisponPrefs.getLong3("has_guide"));
        // AppUtils.isFreshInstall takes 0 as "never stored".
        assertEquals(0L, LisponPrefs.getLong2("installTime", 0));
        // PlayerService falls back to mode 0 (loop).
        assertEquals(0, LisponPrefs.getInt2("extra_mode", 0));
        // The boolean getters return whichever default they are given, true or false, so a missing
        // key has no fixed reading of its own.
        assertTrue(LisponPrefs.getBoolean2("first_show_notice", true));
        assertFalse(LisponPrefs.getBoolean2("choose_tag", false));
        assertTrue(LisponPrefs.getBoolean("first_launcher", true));
        // ErrnoInterceptor falls back to AppUtils.getInstallTime only on null.
        assertNull(LisponPrefs.getString2("install_time", null));
        // getString2 hands back the caller's default untouched; a missing referrer therefore reads
        // as "organic" and a null default stays null.
        assertEquals("organic", LisponPrefs.getString2("referrer", "organic"));
        assertEquals("", LisponPrefs.getStringWithDefault("user_info", ""));
        // getString3 and both getString forms read a missing key as null; only
        // getStringWithDefault yields the empty string.
        assertNull(LisponPrefs.getString3("fav_data"));
        assertNull(LisponPrefs.getString("country_info"));
        assertNull(LisponPrefs.getString("key_firebase_token", null));
    }

    @Test
    public void firstInstallMarkIsOnDiskAsSoonAsCommitReturns() throws Exception {
        // Checked first so the later read proves the commit, not an earlier leftover value.
        assertEquals(-1L, LisponPrefs.getLong3("has_guide"));
        LisponPrefs.commitLong("has_guide", 1500000000L);

        assertEquals(1500000000L, LisponPrefs.getLong3("has_guide"));
        // No waiting for background work: a commit is written before it returns.
        String xml = new String(Files.readAllBytes(defaultPrefsFile().toPath()), Charset.forName("UTF-8"));
        assertTrue(xml, xml.contains("name=\"has_guide\" value=\"1500000000\""));
    }

    @Test
    public void appliedWritesAreSeenByTheNextRead() {
        // The read follows with no idling of the main looper, so the async put must already be
        // visible to readers when it returns.
        LisponPrefs.putBooleanAsync("first_launcher", false);
        assertFalse(LisponPrefs.getBoolean("first_launcher", true));

        LisponPrefs.putBoolean("live_start_dialog_show", true);
        assertTrue(LisponPrefs.getBoolean2("live_start_dialog_show", false));

        LisponPrefs.putInt("extra_mode", 2);
        assertEquals(2, LisponPrefs.getInt2("extra_mode", 0));

        LisponPrefs.putString("install_time", "1500000000");
        assertEquals("1500000000", LisponPrefs.getString2("install_time", null));
    }

    @Test
    public void freshInstallWindowRunsOneWeekFromTheFirstCall() {
        // Seconds, not milliseconds, because that is the unit isFreshInstall stores; the 5-second
        // tolerance covers the time between this line and the call.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(AppUtils.isFreshInstall());
        // The first call stores the install time, in seconds, where getInstallTime reads it too.
        long stored = LisponPrefs.getLong3("installTime");
        assertTrue(Math.abs(stored - now) < 5);

        // Six days back (518400 seconds) is inside the window and eight days (691200) outside; the
        // exact seven-day edge is not tested here.
        LisponPrefs.commitLong("installTime", now - 6 * 24 * 60 * 60);
        assertTrue(AppUtils.isFreshInstall());

        LisponPrefs.commitLong("installTime", now - 8 * 24 * 60 * 60);
        assertFalse(AppUtils.isFreshInstall());
    }

    @Test
    public void namedStoresAreSeparateFilesThatKeepTheirValues() {
        // The name chooses the store: a value put in misc_config is absent from local_data and
        // from the default store LisponPrefs reads.
        PreferenceStoreFactory.getPreferences("misc_config").putBoolean("cash_contract", true);

        assertTrue(PreferenceStoreFactory.getPreferences("misc_config").getBoolean("cash_contract", false));
        assertFalse(PreferenceStoreFactory.getPreferences("local_data").getBoolean("cash_contract", false));
        assertFalse(LisponPrefs.getBoolean("cash_contract", false));
    }

    @Test
    public void appsFlyerEventIsMarkedSentOnce() {
        // AppsFlyerEventReporter: 1 (the default) means "not sent yet", a stored 0 means sent.
        PreferenceStore store = PreferenceStoreFactory.getPreferences("APPSFLYER_EVENT_CONFIG_NAME");
        // Default 1 before any write means "not sent"; the fresh store from the factory must then
        // read the stored 0, not the default.
        assertEquals(1, store.getInt("launch", 1));
        store.putInt("launch", 0);
        assertEquals(0, PreferenceStoreFactory.getPreferences("APPSFLYER_EVENT_CONFIG_NAME").getInt("launch", 1));
    }

    @Test
    public void puttingNullClearsAStoredValue() {
        // LisponCardVoiceActivity clears the chosen tags on login this way.
        PreferenceStore store = PreferenceStoreFactory.getPreferences("local_data");
        store.putString("tags", "1,2,3");
        // A null value must remove the entry, so the read falls back to its null default instead
        // of returning text.
        store.put("tags", null);
        assertNull(PreferenceStoreFactory.getPreferences("local_data").getString("tags", null));
    }

    /**
     * Builds the path Android uses for the default preferences: the app data directory, its
     * shared_prefs folder, the default name and ".xml".
     */
    private static File defaultPrefsFile() {
        Context context = RuntimeEnvironment.getApplication();
        return new File(new File(context.getDataDir(), "shared_prefs"),
                PreferenceManager.getDefaultSharedPreferencesName(context) + ".xml");
    }
}
