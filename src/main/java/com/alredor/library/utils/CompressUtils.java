/*
 * Gzips byte arrays and converts bytes to and from Base64 text with no state kept between calls. A
 * caller who wants gzip as text runs compress and then encodeToString. decode reverses only the
 * Base64 step, because nothing here inflates gzip data.
 */
package com.alredor.library.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Byte packing for what goes to the server or into preferences: gzip for report bodies, Base64
 * (android.util.Base64 flags) for bytes kept as text.
 */
public class CompressUtils {

    /**
     * Gzip of the data; null when data is null or compression fails.
     */
    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        // The gzip stream writes into this in-memory buffer, and the bytes are taken from it only
        // after finish has flushed everything.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // finish() writes the trailer; without it the stream cannot be read back.
            gzip.finish();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // This also runs when write or finish threw, so the deflater is released on the
            // failure path as well; closing after finish adds no more output.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * flags are android.util.Base64 constants such as NO_WRAP, and decode reads the text back when
     * it is given matching flags.
     */
    public static String encodeToString(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    /**
     * Throws IllegalArgumentException for text that is not Base64.
     */
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
