/*
 * Picks and manages app storage locations and files. getAvailableCacheDir tries the external
 * cache, then the internal cache, then a path built from the package name, and the private
 * getExternalCacheDirOrCreate and hasStoragePermission gate the first step. getFolderSize and
 * deleteRecursively walk a directory tree depth first, and clearCache applies the delete to both
 * cache directories. formatFileSize turns a byte count, such as one from getFolderSize, into a
 * two-decimal string, copyFile streams one file into another, and getDirectory and getFilePath
 * resolve names under the app's private getDir directories. Every method is static and no state is
 * shared.
 */
package com.alredor.library.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * Returns a cache directory for the app, preferring the external cache directory
     * <code>/sdcard/Android/data/your-package-name/cache/</code> when it is available.
     */
    public static File getCacheDir(Context context) {
        // Passes preferExternal as true, so the external cache is tried first when storage is
        // mounted and the write permission is granted.
        return getAvailableCacheDir(context, true);
    }

    /**
     * Returns a cache directory for the app.
     * <p/>
     * Falls back to the internal cache directory when external storage is not mounted,
     * not writable or not preferred.
     *
     * @param preferExternal Whether the external cache directory is preferred over the internal cache directory, if both exist and are available.
     */
    public static File getAvailableCacheDir(Context context, boolean preferExternal) {
        File cacheDir = null;
        // Starts empty so that if the state lookup throws, the MEDIA_MOUNTED check below fails and
        // the internal cache is used.
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) { // treated as not mounted
        }

        // All three conditions must hold for the external attempt, and the helper may still return
        // null, which falls through to the next step.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)
                && hasStoragePermission(context)) {
            cacheDir = getExternalCacheDirOrCreate(context);
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Last fallback, built from the package name; this File is returned without checking that
        // the directory exists or creating it.
        if (cacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            cacheDir = new File(cacheDirPath);
        }
        return cacheDir;
    }

    /**
     * Returns the platform's external cache directory when it exists or can be created. Otherwise
     * it builds <external storage>/Android/data/<package>/cache and creates it, returning null
     * only when that mkdirs fails, which sends the caller to the internal cache.
     */
    private static File getExternalCacheDirOrCreate(final Context context) {
        File appCacheDir = context.getExternalCacheDir();
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
            if (!appCacheDir.exists()) {
                if (!appCacheDir.mkdirs()) {
                    return null;
                }
                // The .nomedia marker is added only when this method has just created the fallback
                // directory; a failure to create it is ignored and the directory is still
                // returned.
                try {
                    new File(appCacheDir, ".nomedia").createNewFile();
                } catch (IOException e) {
                }
            }
        }
        return appCacheDir;
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE for the caller or this app; only a granted result lets the
     * external cache be chosen.
     */
    private static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sums file lengths over the whole tree by recursing into each subdirectory, so a folder
     * holding a 100-byte file and a subfolder with a 50-byte file gives 150. A null listFiles
     * result (not a directory, or unreadable) adds nothing, and any exception is printed and the
     * sum gathered so far is returned.
     */
    public static long getFolderSize(File folder) {
        long folderSize = 0;
        try {
            File fileList[] = folder.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        folderSize += getFolderSize(fileList[i]);
                    } else {
                        folderSize += fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folderSize;
    }

    
    /**
     * Deletes the internal cache directory and, only when external storage is mounted, the
     * external one. deleteRecursively accepts the null that getExternalCacheDir can return. The
     * directories themselves are removed, not just their contents.
     */
    public static void clearCache(Context context){
		deleteRecursively(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteRecursively(context.getExternalCacheDir());
		}
	}
    
    /**
     * Children are deleted first because File.delete cannot remove a non-empty directory. Null
     * input and a directory whose list() is null count as success. The returned value is the
     * result of deleting dir itself, and the children's individual results are not returned.
     */
    public static boolean deleteRecursively(File dir) {
        if(dir == null) return true;
        boolean success = true;
        if(dir.isDirectory()) {
            String[] children = dir.list();
            if(children == null) {
                return true;
            }
            if(children.length > 0) {
                for(int i = 0; i < children.length; i ++) {
                   deleteRecursively(new File(dir, children[i]));
                }
            }
            success = dir.delete();
        } else {
            success = dir.delete();
        }
        return success;
    }

    /**
     * Chooses the largest unit the size reaches and divides as float: 1536 gives 1.50KB, 5242880
     * gives 5.00MB and 0 gives 0.00B. The decimal separator follows the default locale used by
     * DecimalFormat.
     */
    public static String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        if (fileSize >= 1024 * 1024 * 1024) {
            fileSizeString = df.format((float) fileSize / (1024 * 1024 * 1024)) + "GB";
        } else if (fileSize >= 1024 * 1024) {
            fileSizeString = df.format((float) fileSize / (1024 * 1024)) + "MB";
        } else if (fileSize >= 1024) {
            fileSizeString = df.format((float) fileSize / 1024) + "KB";
        } else {
            fileSizeString = df.format((float) fileSize) + "B";
        }
        return fileSizeString;
    }

    /**
     * copy文件
     *
     * @param oldFile 源文件
     * @param newFile 目标文件
     * @param overload 是否在新文件已存在的情况下，覆盖复制
     * @return 是否复制成功
     */
    public static boolean copyFile(File oldFile, File newFile, boolean overload) {
        boolean result = false;

        // Only a readable regular file is copied; any other source returns false without touching
        // newFile.
        if (oldFile.exists() && oldFile.isFile() && oldFile.canRead()) {
            if (!newFile.getParentFile().exists()) {
                newFile.getParentFile().mkdirs();
            }

            // Without overload an existing newFile is left untouched and false is returned.
            if (newFile.exists() && !overload) {
                return false;
            }
            // With overload the existing target is deleted first, then recreated by the
            // FileOutputStream below.
            if (newFile.exists() && overload) {
                String oldPath = newFile.getPath();
                newFile.delete();
                File tmpFile = new File(oldPath);
            }

            BufferedInputStream oldIn = null;
            BufferedOutputStream newOut = null;
            try {
                oldIn = new BufferedInputStream(new FileInputStream(oldFile));
                newOut = new BufferedOutputStream(new FileOutputStream(newFile));
                // Copies in 8 KiB chunks; read returns -1 at end of file, and only the bytes
                // actually read are written.
                byte[] buf = new byte[8 * 1024];
                int len = -1;
                while ((len = oldIn.read(buf)) != -1) {
                    newOut.write(buf, 0, len);
                }
                // Set only after every chunk is written. Any exception leaves result false, though
                // a partly written newFile may remain.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing newOut also flushes its buffered bytes into the file, so the last chunk
                // reaches disk here.
                try {
                    if (oldIn != null) {
                        oldIn.close();
                    }
                    if (newOut != null) {
                        newOut.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * getDir returns the app-private directory with this name, creating it if needed.
     */
    public static File getDirectory(Context context, String path) {
        return context.getDir(path, Context.MODE_PRIVATE);
    }

    /**
     * Resolves fileName inside that private directory; only the directory is created, not the file
     * itself.
     */
    public static File getFilePath(Context context, String path, String fileName) {
        File dir = context.getDir(path, Context.MODE_PRIVATE);
        String filePath = dir.getAbsolutePath() + File.separator + fileName;
        return new File(filePath);
    }
}
