/*
 * Checks RecommendTagChooseUI's rules. A failed tag load leaves the tag group empty, the next
 * button disabled and a retry tip shown, and tapping refresh reloads the tags and enables next
 * again. A second test shows that the next button follows whether any tag is checked, and that
 * skipping opens MainUI without writing a tags preference.
 */
package com.alredor.lispon.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The tag choice's rules: a failed load offers a retry, the next button needs a checked tag, and
 * skipping stores no tags.
 */
@RunWith(RobolectricTestRunner.class)
public class TagChooseRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void failedLoadShowsTheRetryWhichLoadsTheTags() {
        // Only the first tag request fails, so the request made by the refresh tap reaches the
        // server.
        TestServer.get().failNext("lispon/tag/getRecommendUserTag");
        RecommendTagChooseUI choose = Robolectric.buildActivity(RecommendTagChooseUI.class).setup().get();
        View empty = choose.findViewById(R.id.ll_empty_tip);
        Screens.waitUntil("empty tip", () -> empty.getVisibility() == View.VISIBLE);
        // With no tags there is nothing checked, so next stays disabled.
        assertFalse(choose.findViewById(R.id.tag_choosed).isEnabled());
        assertEquals(0, ((ViewGroup) choose.findViewById(R.id.recommend_tag)).getChildCount());

        // The tag group is looked up again after the refresh, and the wait requires at least one
        // child in it.
        choose.findViewById(R.id.tv_refresh).performClick();
        ViewGroup tags = choose.findViewById(R.id.recommend_tag);
        Screens.waitUntil("tags", () -> tags.getChildCount() > 0);
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(choose.findViewById(R.id.tag_choosed).isEnabled());
    }

    @Test
    public void nextNeedsACheckedTagAndSkipStoresNone() {
        RecommendTagChooseUI choose = Robolectric.buildActivity(RecommendTagChooseUI.class).setup().get();
        // Building the screen must have written choose_tag as true; if it were never written, the
        // false default would fail this check.
        assertTrue(LisponPrefs.getBoolean2("choose_tag", false));
        ViewGroup tags = choose.findViewById(R.id.recommend_tag);
        Screens.waitUntil("tags", () -> tags.getChildCount() > 0);
        View next = choose.findViewById(R.id.tag_choosed);
        // Each tag row is a group whose first child is the CheckBox. Unchecking the first tag
        // leaves nothing checked, and next turns off.
        CheckBox first = (CheckBox) ((ViewGroup) tags.getChildAt(0)).getChildAt(0);
        first.setChecked(false);
        assertFalse(next.isEnabled());
        first.setChecked(true);
        assertTrue(next.isEnabled());

        // goto_main skips the choice: MainUI must start with activity_from set to from_guide, and
        // the choose screen finishes.
        choose.findViewById(R.id.goto_main).performClick();
        Intent main = Shadows.shadowOf(choose).getNextStartedActivity();
        assertEquals(MainUI.class.getName(), main.getComponent().getClassName());
        assertEquals("from_guide", main.getStringExtra("activity_from"));
        assertTrue(choose.isFinishing());
        // A skip writes no tags entry to local_data, so the null default comes back.
        assertNull(PreferenceStoreFactory.getPreferences("local_data").getString("tags", null));
    }
}
