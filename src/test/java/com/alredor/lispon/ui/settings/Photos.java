/*
 * Gives the picker device-side data: red PNG files written to the cache dir, listed by a
 * ContentProvider registered at the media store's authority, and granted storage permissions.
 * deviceHasImages fills the static ROWS list that MediaProvider.query and pick both read. pick and
 * crop each take the caller's next activity started for result, build that activity from its
 * intent, work it through its own views and return its result to the caller. The order must be
 * deviceHasImages before the caller opens the picker, then pick, then crop.
 */
package com.alredor.lispon.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.alredor.lispon.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part of picking a photo: the media store's images (real PNG files the test
 * writes) and the storage permissions granted. The picker and the crop screen are the app's own.
 */
public final class Photos {
    /**
     * Paths of the images in media-store order; replaced on each deviceHasImages call and read by
     * query and by pick.
     */
    private static final List<String> ROWS = new ArrayList<>();

    private Photos() {
    }

    /** The media store as the picker queries it. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores projection, selection and sort order and always gives two columns, with
            // 1-based ids in ROWS order, so the first image has id 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < ROWS.size(); i++) {
                cursor.addRow(new Object[]{i + 1, ROWS.get(i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used; the other operations return null or 0.
            return null;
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

    /** Puts one image into the device's media store and grants the storage permissions. */
    public static String deviceHasOneImage() {
        return deviceHasImages(1).get(0);
    }

    /** Puts the given number of images (real PNG files) into the device's media store, in that order, and grants the storage permissions. */
    public static List<String> deviceHasImages(int count) {
        // Granting the permissions before the app asks lets its permission checks pass without a
        // dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // One 64 by 48 bitmap filled with red is written to every file, so each image is a real,
        // decodable PNG.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Clearing first drops rows left by an earlier call, so only this call's images are
        // listed.
        ROWS.clear();
        for (int i = 1; i <= count; i++) {
            // Files are named by their 1-based position and are overwritten when the same count is
            // used again.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "device-photo-" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            ROWS.add(file.getPath());
        }
        // Registering the provider at MediaStore.AUTHORITY makes the app's media-store queries
        // reach MediaProvider.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        // Returns a copy, so the caller cannot change ROWS.
        return new ArrayList<>(ROWS);
    }

    /** Runs the picker the caller started: taps the first photo (and done, when it picks several) and hands the result back. */
    public static void pickFirst(Activity caller) {
        pick(caller, 1);
    }

    /** Runs the picker the caller started: taps the first photos in order (and done, when it picks several) and hands the result back. */
    public static void pick(Activity caller, int count) {
        // Takes the caller's next activity started for result, which must be the picker; the test
        // fails if none was started.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        if (started == null) {
            throw new AssertionError(caller.getClass().getSimpleName() + " started no picker");
        }
        // The picker is built from the class named in the intent's component and with the same
        // intent, so it gets the extras the app sent.
        Activity picker = Robolectric.buildActivity(load(started.intent.getComponent().getClassName()), started.intent).setup().get();
        GridView grid = find(picker.findViewById(android.R.id.content), GridView.class);
        // The grid's adapter is filled asynchronously, so the wait is until it holds at least one
        // cell.
        Screens.waitUntil("photos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The images are taken as the last ROWS.size() cells, so leading cells are skipped; for
        // example 4 cells and 3 rows start at index 1.
        int first = grid.getAdapter().getCount() - ROWS.size();
        for (int i = first; i < first + count; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
        }
        Screens.waitUntil("idle", () -> true);
        // A single pick can finish the picker by itself; if it has not, the first plain Button on
        // the screen is pressed as done.
        if (!picker.isFinishing()) {
            find(picker.findViewById(android.R.id.content), Button.class).performClick();
        }
        returnResult(caller, started, picker);
    }

    /** Runs the crop screen the caller started: presses done and hands the result back. */
    public static void crop(Activity caller) {
        ShadowActivity.IntentForResult started = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        if (started == null) {
            throw new AssertionError(caller.getClass().getSimpleName() + " started no crop");
        }
        // visible() attaches the crop screen's views to a window before its button is pressed.
        Activity crop = Robolectric.buildActivity(load(started.intent.getComponent().getClassName()), started.intent).setup().visible().get();
        find(crop.findViewById(android.R.id.content), Button.class).performClick();
        returnResult(caller, started, crop);
    }

    /**
     * Requires the callee to have finished, then passes its result code and intent to the caller
     * as the answer to the original request.
     */
    static void returnResult(Activity caller, ShadowActivity.IntentForResult started, Activity callee) {
        ShadowActivity shadow = Shadows.shadowOf(callee);
        if (!callee.isFinishing()) {
            throw new AssertionError(callee.getClass().getSimpleName() + " did not finish");
        }
        Shadows.shadowOf(caller).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        Screens.waitUntil("idle", () -> true);
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> load(String name) {
        try {
            return (Class<Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search that returns the first match in child order, or null. CompoundButton
     * subclasses such as CheckBox extend Button, so they are skipped, and a search for Button
     * never returns a checkbox.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && !(view instanceof android.widget.CompoundButton)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
