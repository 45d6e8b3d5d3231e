/*
 * Hashes a file by streaming it through an MD5 MessageDigest in 8 KB chunks. It formats the digest
 * with Md5Utils.toHex in lower case, so the result has the same 32-digit form as Md5Utils.md5.
 */
package com.alredor.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's content, read in chunks.
 */
public class FileMd5 {

    /**
     * Lower-case hex digest, or null when the file is missing or cannot be read.
     */
    public static String fileMd5(File file) {
        // Directories and missing paths return null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Only the len bytes read in this pass are fed in, because the tail of the buffer
                // can still hold bytes from the previous pass.
                digest.update(buffer, 0, len);
            }
            return Md5Utils.toHex(digest.digest(), false);
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on success and on failure; a close error is only printed, since
            // the digest has already been computed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
