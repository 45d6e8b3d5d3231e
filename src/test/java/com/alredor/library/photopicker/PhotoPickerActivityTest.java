/*
 * Runs the picker under Robolectric against FakeMediaProvider. setUp writes three small image
 * files to the cache directory and puts four rows, one pointing at a file never written, into the
 * static ROWS list the provider serves. Each test builds the activity from an intent shaped like a
 * caller's, polls until the grid has loaded, and taps cells through the adapter. Where needed it
 * presses the done button, then checks the finishing state, the result code and the select_result
 * list. The asserted cell counts show that the missing-file row is left out of the grid.
 */
package com.alredor.library.photopicker;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alredor.lispon.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picker as its callers use it: the device's images come from the media store, and the picked
 * paths come back in the "select_result" list the callers read in onActivityResult.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickerActivityTest {

    /**
     * Newest first, as the media store answers the picker's query; the middle row's file is gone.
     */
    private static final List<String> ROWS = new ArrayList<>();

    private String newest;
    private String older;
    private String oldest;

    /**
     * The class is static, so it cannot see the test's instance fields, which is why the rows live
     * in the static ROWS; Robolectric creates its instance.
     */
    public static class FakeMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the _ID and DATA columns come back, whatever projection, selection or sort the
            // picker asks for; rows are served in ROWS order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < ROWS.size(); i++) {
                // IDs start at 1 and follow list position.
                cursor.addRow(new Object[]{i + 1, ROWS.get(i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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

    @Before
    public void setUp() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        newest = image(dir, "newest.jpg");
        older = image(dir, "older.jpg");
        oldest = image(dir, "oldest.jpg");
        // Cleared first because the static list outlives each test instance.
        ROWS.clear();
        // deleted.jpg gets a path but no file, so four rows yield three photo cells.
        ROWS.addAll(Arrays.asList(newest, new File(dir, "deleted.jpg").getPath(), older, oldest));
        // Registering under MediaStore.AUTHORITY routes the picker's media-store queries to
        // FakeMediaProvider.
        Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY);
    }

    @Test
    public void multiplePicksComeBackInTheOrderTheyWereTapped() {
        // As CreateChallengeUI / PublishVoiceActivity open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class);
        intent.putExtra("max_select_count", 2);
        intent.putExtra("show_camera", false);
        intent.putExtra("select_count_mode", Integer.parseInt(SelectMode.MULTI.toString()));
        intent.putStringArrayListExtra("default_result", new ArrayList<String>());
        // setup() drives the activity through create, start and resume, so its views exist.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        // Three cells: the camera tile is off and the missing file is dropped, so positions 0, 1
        // and 2 are newest, older and oldest.
        GridView grid = waitForPhotos(picker, 3);

        tap(grid, 2);
        tap(grid, 0);
        // Over the limit of 2: not picked.
        tap(grid, 1);
        pressDone(picker);

        // The result follows tap order, not grid order: oldest was tapped first.
        assertResult(picker, Arrays.asList(oldest, newest));
    }

    @Test
    public void aSecondTapUnpicksAndEarlierPicksStayPicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class);
        intent.putExtra("max_select_count", 4);
        intent.putExtra("select_count_mode", Integer.parseInt(SelectMode.MULTI.toString()));
        intent.putStringArrayListExtra("default_result", new ArrayList<>(Collections.singletonList(older)));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        GridView grid = waitForPhotos(picker, 3);

        tap(grid, 0);
        tap(grid, 2);
        // This second tap on newest removes it; the preselected older keeps its place ahead of
        // oldest.
        tap(grid, 0);
        pressDone(picker);

        assertResult(picker, Arrays.asList(older, oldest));
    }

    @Test
    public void singlePickReturnsTheTappedPhotoAtOnceUnderTheCallersRequestCode() {
        // As PersonSettingsActivity opens it for its background (request 32).
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPickerActivity.start(caller, 32);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(32, started.requestCode);
        // The picker is built from the very intent that start produced, so its extras are the ones
        // real callers send.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        GridView grid = waitForPhotos(picker, 3);

        // Single mode returns on the tap itself, with no done press.
        tap(grid, 1);

        assertResult(picker, Collections.singletonList(older));
    }

    @Test
    public void withTheCameraTileThePhotosStartAtTheSecondCell() {
        // As IDCardActivity opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", Integer.parseInt(String.valueOf(SelectMode.SINGLE)));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        // Four cells: the camera tile takes position 0, so position 1 is the newest photo.
        GridView grid = waitForPhotos(picker, 4);

        tap(grid, 1);

        assertResult(picker, Collections.singletonList(newest));
    }

    @Test
    public void coverPickWithoutRequestCodeComesBackUnder17() {
        // LiveSettingActivity reads its cover pick under 17.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPickerActivity.start(caller);
        assertEquals(17, shadowOf(caller).getNextStartedActivityForResult().requestCode);
    }

    private static String image(File dir, String name) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // A few bytes are enough for the file to exist on disk.
            out.write(new byte[]{1, 2, 3});
        } finally {
            out.close();
        }
        return file.getPath();
    }

    /**
     * The images are read off the main thread: waits until the grid holds them.
     */
    private static GridView waitForPhotos(Activity picker, int cells) {
        GridView grid = findGrid(picker.findViewById(android.R.id.content));
        // Polls every 10 ms up to Screens.TIMEOUT_MS, idling the main looper so results posted
        // from the loading thread get delivered; the assertion after the loop reports a timeout as
        // a count mismatch.
        for (long end = System.currentTimeMillis() + Screens.TIMEOUT_MS;
                System.currentTimeMillis() < end && grid.getAdapter().getCount() < cells; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(cells, grid.getAdapter().getCount());
        return grid;
    }

    private static GridView findGrid(View view) {
        // Searches depth-first and returns the first GridView in child order, or null when there
        // is none.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(GridView grid, int position) {
        // The cell is built from the adapter rather than taken from the grid, so the tap does not
        // depend on the grid having laid out its children.
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
        // Idling runs whatever the click posted before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The done button is the only Button of the picker's bar.
     */
    private static void pressDone(Activity picker) {
        View done = findButton(picker.findViewById(android.R.id.content));
        assertTrue(done.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findButton(View view) {
        // CompoundButton subclasses such as check boxes extend Button too, so they are excluded.
        if (view instanceof android.widget.Button && !(view instanceof android.widget.CompoundButton)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertResult(Activity picker, List<String> expected) {
        // isFinishing shows that finish() was called; the result is then read back from the
        // shadow.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(expected, shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
