/*
 * Computes MD5 digests and renders them as hex. md5 and md5Hex encode a String as UTF-8 and hash
 * it. The package-private md5Bytes and toHex are also used by FileMd5 for file digests.
 */
package com.alredor.library.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes, as 32 hex digits.
 */
public class Md5Utils {

    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    /**
     * Lower-case hex, the form the account server takes passwords in.
     */
    public static String md5(String text) {
        return md5Hex(text, false);
    }

    public static String md5Hex(String text, boolean upperCase) {
        // A null text throws NullPointerException at getBytes.
        byte[] digest = md5Bytes(text.getBytes(Charset.forName("UTF-8")));
        return toHex(digest, upperCase);
    }

    static byte[] md5Bytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime ships MD5.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes, boolean upperCase) {
        char[] digits = upperCase ? HEX_UPPER : HEX_LOWER;
        // A 16-byte MD5 digest fills 32 chars.
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gives two digits, high nibble first. The & 0x0f clears the sign bits that
            // >> copies from a negative byte: byte -1 (0xff) >> 4 is -1, & 0x0f is 15, so the
            // result is "ff".
            out[i * 2] = digits[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = digits[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
