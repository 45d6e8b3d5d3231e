/*
 * Checks three byte-level contracts under Robolectric with the app context. The gzip body built
 * from UTF-8 JSON must inflate back to the identical string. A set turned into a SerializeUtil
 * string must be a single line and must come back equal after a trip through the default
 * preferences. The MD5 helpers must give 32 hex digits, lower case by default and upper case on
 * request. A file's digest must equal the digest of the same bytes given as a string.
 */
package com.alredor.library.utils;

import com.alredor.library.base.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The byte rules the statistics, the caches and the login rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class CompressUtilsTest {

    /**
     * One charset is used both to encode the JSON and to decode the result, so the non-ASCII note
     * compares equal whatever the platform default is.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Test
    public void reportBodyGunzipsBackToTheJson() throws Exception {
        // StatisticHelper2.reportToServer sends CompressUtils.compress(json bytes).
        String json = "{\"w\":\"generic\",\"device\":\"android\",\"act\":\"30\",\"note\":\"日本\"}";
        byte[] body = CompressUtils.compress(json.getBytes(UTF_8));

        // The body is read to its end in 256-byte chunks; read returns -1 only at end of stream,
        // so a body of any length is fully collected before the compare.
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(body));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        assertEquals(json, new String(out.toByteArray(), UTF_8));
    }

    @Test
    public void cachedSetSurvivesTheTripThroughAPreference() {
        // HomeDataCache and LiveBgCache keep SerializeUtil strings in LisponPrefs.
        HashSet<Integer> favourites = new HashSet<>(Arrays.asList(3, 14, 159));
        String stored = SerializeUtil.serialize(favourites);
        // The stored form must be one line; any line break emitted by the serializer fails the
        // test here, before the preference round trip.
        assertFalse(stored.contains("\n"));

        LisponPrefs.putString("fav_data", stored);
        // getString3 is the reader the caches use; the equality is on set contents, so element
        // order in the serialized text does not matter.
        assertEquals(favourites, SerializeUtil.deserialize(LisponPrefs.getString3("fav_data")));
    }

    @Test
    public void passwordAndThemeHashesAreLowerCaseHexMd5() throws Exception {
        // Login sends md5(password); ThemeManager compares a file's md5 with the server's.
        assertEquals("5f933566e6a228758725650790720349", Md5Utils.md5("password"));
        assertEquals("5F9706BFAF87B74CDA08AE7B830DC6D0", Md5Utils.md5Hex("password", true));

        File file = File.createTempFile("theme", ".zip");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write("password".getBytes(UTF_8));
        out.close();
        // The file holds exactly the eight bytes of "password", so FileMd5 must hash raw content
        // and answer in the same lower-case form as md5.
        assertEquals("5f933566e6a228758725650790720349", FileMd5.fileMd5(file));
    }
}
