/*
 * Walks the full room set-up from the mine page and checks that what was chosen reaches the server
 * channel. The steps are two tags picked in LiveTagSetActivity, a cover, an own background from
 * the photo picker and a transparency from AlphaSettingActivity. Child screens are built by hand
 * from the intents the settings screen started. Their result codes and intents are handed back
 * through LiveRooms.answer, standing in for the framework's result delivery. Two package-level
 * helpers are shared with other tests: check ticks a tag box by its label, and row forces a
 * RecyclerView layout so a row's view can be reached.
 */
package com.alredor.lispon.ui.settings.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alredor.library.photopicker.PhotoPickerActivity;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.live.LiveRooms;
import com.alredor.lispon.ui.live.activity.MyLiveActivity;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The room settings from the mine page: tags (LiveTagSetActivity), a cropped cover, an own
 * background with its opacity (AlphaSettingActivity); all of it reaches the server with the room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSettingsTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void tagsCoverAndBackgroundGoWithTheRoom() {
        Store.User va = LiveRooms.user("Host Settings", 1);
        LiveRooms.login(va);
        LiveRooms.grant();
        MainUI main = LiveRooms.main();
        main.findViewById(R.id.mine_ib).performClick();
        main.findViewById(R.id.start_live).performClick();
        // A dialog with a start control may or may not come up before the settings screen, so it
        // is tapped only when present; otherwise Screens.next takes the settings screen directly.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.start) != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        }
        LiveSettingActivity setting = Screens.next(main);
        RecyclerView backgrounds = setting.findViewById(R.id.recycler_view);
        // More than two items means the server's background list has arrived on top of the entries
        // the adapter shows before loading; row 0 is used below as the own-background entry.
        Screens.waitUntil("the server's backgrounds", () -> backgrounds.getAdapter().getItemCount() > 2);

        // tags
        ((ViewGroup) setting.findViewById(R.id.content_layout)).getChildAt(0).performClick();
        // The first child of content_layout opens the tag screen; its request intent is kept so
        // the answer can be matched to it.
        Intent tagRequest = Shadows.shadowOf(setting).getNextStartedActivity();
        LiveTagSetActivity tagScreen = Robolectric.buildActivity(LiveTagSetActivity.class, tagRequest).setup().get();
        check(tagScreen, "雑談");
        check(tagScreen, "ASMR");
        tagScreen.findViewById(R.id.save).performClick();
        // The tag screen's result is passed back to the settings screen by hand, and a visible
        // tag2 shows that a second tag was received.
        LiveRooms.answer(setting, tagRequest, Shadows.shadowOf(tagScreen).getResultCode(), Shadows.shadowOf(tagScreen).getResultIntent());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tag2).getVisibility());

        // cover, then an own background at 30% transparency
        LiveRooms.pickCover(setting);
        // Tapping row 0 must start PhotoPickerActivity, which the next lines assert before
        // answering it with one picked photo.
        row(backgrounds, 0).performClick();
        Intent pick = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent();
        // The picked photo path goes in the select_result string list extra, the shape the
        // settings screen reads from the picker's answer.
        picked.putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(LiveRooms.photo(720, 1280))));
        LiveRooms.answer(setting, pick, Activity.RESULT_OK, picked);
        // Answering the picker starts AlphaSettingActivity next, so the transparency is set only
        // after a background image is chosen.
        Intent alphaRequest = Shadows.shadowOf(setting).getNextStartedActivity();
        AlphaSettingActivity alpha = Robolectric.buildActivity(AlphaSettingActivity.class, alphaRequest).setup().get();
        ((SeekBar) alpha.findViewById(R.id.seek_bar)).setProgress(30);
        // The label follows the seek bar's progress, so progress 30 reads "30%".
        assertEquals("30%", ((TextView) alpha.findViewById(R.id.alpha_value)).getText().toString());
        alpha.findViewById(R.id.set_ok).performClick();
        // the count before the opacity's answer starts the upload, which may end before the next line
        int files = LiveRooms.store().files.size();
        LiveRooms.answer(setting, alphaRequest, Shadows.shadowOf(alpha).getResultCode(), Shadows.shadowOf(alpha).getResultIntent());
        // Both conditions must hold: the server's file count has grown past the saved count, and
        // row 0 shows its choose mark, meaning the upload finished and the row is selected.
        Screens.waitUntil("background uploaded", () -> LiveRooms.server(() -> LiveRooms.store().files.size() > files)
                && row(backgrounds, 0).findViewById(R.id.choose_mark).getVisibility() == View.VISIBLE);

        ((TextView) setting.findViewById(R.id.live_title)).setText("Tagged room");
        setting.findViewById(R.id.start_bn).performClick();
        Screens.waitUntil("the room made", () -> Shadows.shadowOf(setting).peekNextStartedActivity() != null);
        MyLiveActivity host = Screens.next(setting);
        Store.Channel room = LiveRooms.openRoomOf(va);
        assertEquals("Tagged room", room.title);
        assertEquals(Arrays.asList("雑談", "ASMR"), room.tags);
        // Progress 30 was set as transparency, and the channel stores opacity, so 100 − 30 = 70 is
        // expected.
        assertEquals(70, room.bgOpacity);
        assertTrue("own background", LiveRooms.server(() -> LiveRooms.store().files.containsKey(room.bg)));
        // The cover and the background must be two different stored files, so the cropped cover is
        // not just the background reused.
        assertTrue("cropped cover", LiveRooms.server(() -> LiveRooms.store().files.containsKey(room.cover)) && !room.cover.equals(room.bg));
        host.finish();
    }

    /**
     * Ticks the first box in recommend_tag whose text equals the tag. Each child there is a group
     * whose first child is a CheckBox, and the method fails the test if no box matches.
     */
    static void check(LiveTagSetActivity screen, String tag) {
        ViewGroup tags = screen.findViewById(R.id.recommend_tag);
        for (int i = 0; i < tags.getChildCount(); i++) {
            CheckBox box = (CheckBox) ((ViewGroup) tags.getChildAt(i)).getChildAt(0);
            if (tag.contentEquals(box.getText())) {
                box.performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + tag);
    }

    /**
     * Forces a 1080×400 measure and layout so the layout manager attaches views;
     * findViewByPosition returns null for any position not laid out in that height.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
