/*
 * Drives the publish-voice screen under Robolectric: from the main screen's add dialog it opens
 * publishing, picks three of the device's images into the photo grid, opens the second one in the
 * preview, removes it there and goes back. tiles() turns the grid's adapter into a list, so the
 * whole grid can be compared in one assertion. shownPage() finds the preview page that is on
 * screen. TestServer.get() is called once for the class, and Flow.newRecorder runs before each
 * test, ahead of any screen.
 */
package com.alredor.lispon.ui.voice;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.alredor.library.photopicker.PhotoPreviewActivity;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.settings.Flow;
import com.alredor.lispon.ui.settings.Mine;
import com.alredor.lispon.ui.settings.Photos;
import com.github.chrisbanes.photoview.PhotoView;
import com.voice.live.lispon.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void newProcess() {
        Flow.newRecorder();
    }

    /**
     * Reads every adapter item in position order, the trailing add tile included: after three
     * picks this gives four entries, the last being PhotoGridAdapter.FLAG_ADD.
     */
    private static List<Object> tiles(GridView grid) {
        List<Object> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            tiles.add(grid.getAdapter().getItem(i));
        }
        return tiles;
    }

    /** The page the preview's pager shows, once it is laid out. */
    private static PhotoView shownPage(ViewPager pager) {
        // Before layout the pager's width is 0, so the loop never runs and null comes back, which
        // keeps waitUntil polling. Once laid out with no page margin, ViewPager puts each page at
        // its position times the width, so the shown page is the child whose left edge equals the
        // scroll: width 1080 with the second page shown gives scrollX 1080, matching the child at
        // left 1080. Every child is taken to be a PhotoView.
        for (int i = 0; pager.getWidth() > 0 && i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (PhotoView) pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aPreviewedPhotoIsShownAndRemovedFromThePublishScreen() {
        List<String> photos = Photos.deviceHasImages(3);
        MainUI main = Mine.mineOf(Mine.login("previewer"));
        main.findViewById(R.id.add_ib).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_voice).performClick();
        PublishVoiceActivity publish = Flow.forResult(main);
        GridView grid = publish.findViewById(R.id.gridView);
        // Taps the first tile; Photos.pick then chooses three images, and the grid lists them in
        // device order followed by the add tile.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Photos.pick(publish, 3);
        assertEquals(Arrays.asList(photos.get(0), photos.get(1), photos.get(2), PhotoGridAdapter.FLAG_ADD), tiles(grid));

        View second = grid.getAdapter().getView(1, null, grid);
        // Position 1 is the second photo, so the preview opens with its counter at 2 of 3.
        grid.performItemClick(second, 1, 1);
        PhotoPreviewActivity preview = Flow.forResult(publish);
        assertEquals(preview.getString(R.string.image_index, 2, 3), Mine.text(preview, R.id.preview_count_tv));
        ViewPager pager = preview.findViewById(R.id.vp_photos);
        Screens.waitUntil("the photo drawn", () -> shownPage(pager) != null && shownPage(pager).getDrawable() != null);

        // Done in the preview removes the shown photo: the total drops from 3 to 2 while the index
        // stays 2, because the third photo now sits in second place.
        preview.findViewById(R.id.action_picker_done).performClick();
        assertEquals(preview.getString(R.string.image_index, 2, 2), Mine.text(preview, R.id.preview_count_tv));
        preview.findViewById(R.id.go_back).performClick();
        Flow.back(preview);

        // Only photos.get(1) is gone; the others keep their order and the add tile stays last.
        assertEquals(Arrays.asList(photos.get(0), photos.get(2), PhotoGridAdapter.FLAG_ADD), tiles(grid));
    }
}
