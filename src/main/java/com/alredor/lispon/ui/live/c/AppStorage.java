/*
 * Builds a fixed folder path under external storage, creates the folder if absent, and returns the
 * path with a trailing slash.
 */
package com.alredor.lispon.ui.live.c;

import android.os.Environment;

import java.io.File;

public class AppStorage {

    public static String getAppDirectory() {
        String cacheDirectory = Environment.getExternalStorageDirectory().getPath() + "/lispon/";
        if (!new File(cacheDirectory).exists()) {
            new File(cacheDirectory).mkdirs();
        }
        return cacheDirectory;
    }
}
