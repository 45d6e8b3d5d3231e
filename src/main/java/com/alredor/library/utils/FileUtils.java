/*
 * Holds static, stateless helpers built on plain paths plus one Uri resolver. getPath chooses a
 * branch by the Uri's provider and scheme. Most branches end in getDataColumn, which asks the
 * content resolver for the _data column and turns every lookup failure into null. readFile and
 * writeFile share the UTF_8 charset, so text written by one reads back unchanged through the
 * other.
 */
package com.alredor.library.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Path based file helpers (text read/write, checks, deletion) and content Uri to path lookup.
 */
public class FileUtils {

    /**
     * Looked up once and shared by readFile and writeFile.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static boolean isFile(String path) {
        // A null or empty path gives false without a File being built from it.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isDir(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    /**
     * Deletes a file, or a directory with everything in it; a missing path is left alone.
     */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            FileUtil.deleteRecursively(new File(path));
        }
    }

    /**
     * The text after the last dot of the file name, as it is written ("" when there is none).
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only the last path segment is examined. "dir.v2/readme" gives "", "archive.tar.gz" gives
        // "gz", ".hidden" gives "hidden" and "file." gives "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Reads a UTF-8 text file whole. Callers run it inside Rx tasks, so a file that cannot be
     * read surfaces as an unchecked exception that reaches their onError.
     */
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 8 KB reads is not corrupted.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            // A missing file also ends here, because FileNotFoundException is an IOException; the
            // path goes into the message.
            throw new RuntimeException("cannot read " + path, e);
        } finally {
            // Runs whether the read succeeded or threw; in stays null when the file never opened.
            closeQuietly(in);
        }
    }

    /**
     * Writes the text as UTF-8, replacing the file and creating its folders.
     */
    public static void writeFile(String path, String content) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare file name has no parent and skips this step; folders are created only when the
        // parent is absent.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // FileOutputStream truncates an existing file, so old content longer than the new text
        // does not remain.
        OutputStream out = new FileOutputStream(file);
        try {
            // A null content writes an empty file instead of throwing.
            out.write((content == null ? "" : content).getBytes(UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * The file system path behind a Uri from a picker: file Uris, MediaStore and documents
     * provider Uris (external storage, downloads, media). Null when the Uri has no path.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // DocumentsContract exists from KitKat on; older releases only reach the content and file
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:Music/a.mp3" → <external storage>/Music/a.mp3
                String[] split = docId.split(":");
                // Only the primary volume maps to a known directory, so other volume ids return
                // null. An id with no ':' gives the storage root itself.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + (split.length > 1 ? "/" + split[1] : "");
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: id carries the path after its four-character prefix, for example
                // "raw:/storage/x.pdf" gives "/storage/x.pdf".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Any other id is taken as a numeric row in public downloads; a non-numeric id
                // makes parseLong throw, and the method then returns null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "audio:42" → row 42 of the audio table
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Media types other than image, video and audio have no table here.
                    return null;
                }
                // The part after ':' is passed as a bound argument to _id=?; an id with no ':'
                // queries with an empty string.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri, not from a documents provider, is queried directly for its
            // _data column.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // file Uris already carry the path.
            return uri.getPath();
        }
        return null;
    }

    /**
     * Projects only the _data column and returns the first row's value. An empty cursor, a missing
     * column or any exception from the provider gives null, and the cursor is closed in every
     * case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider did not return the column.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
