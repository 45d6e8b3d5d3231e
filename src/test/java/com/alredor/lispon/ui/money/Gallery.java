/*
 * Gives the tests a media store holding exactly one image file. withOnePhoto writes decoded image
 * bytes into the app's files directory and registers this provider under the media store
 * authority; from then on every query answers one row pointing at that file. withOnePhoto must run
 * before any query, because query reads the static photo field it sets. Insert, delete and update
 * change nothing.
 */
package com.alredor.lispon.ui.money;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's pictures, as the media store lists them (the host has none): one photo file, for
 * the photo picker the app opens.
 */
public class Gallery extends ContentProvider {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private static File photo;

    /** Puts one photo on the device and its media store; returns the photo's path. */
    static String withOnePhoto() {
        // The same file name is overwritten on each call, and the static field is shared by every
        // provider instance, which is how query reaches it.
        photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "id-card.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        } catch (IOException e) {
            // A failed write fails the test at once instead of leaving a provider that points at a
            // missing file.
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return photo.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the id and data columns are offered, whatever projection, selection or sort is
        // asked for, and the single row's id is always 1.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{1L, photo.getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
