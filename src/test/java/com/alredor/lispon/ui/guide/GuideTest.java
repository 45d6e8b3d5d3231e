/*
 * Builds GuideUI and steps its three-page pager, checking that the indicator dots track the
 * current page and that the last page hides them. Tapping the last page's start button finishes
 * the guide and starts RecommendTagChooseUI, which must then fill its tag group from the server.
 */
package com.alredor.lispon.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.home.HomeSteps;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide's three pages: the dots follow the page, the last page's start button leads on to the
 * recommended-tag choice, which shows the server's tags.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void guidePagesLeadToTheTagChoice() {
        GuideUI guide = Robolectric.buildActivity(GuideUI.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.home_vp);
        assertEquals(3, pager.getAdapter().getCount());
        Screens.waitUntil("first page", () -> HomeSteps.texts(pager).contains("Listen"));
        // dot0 enabled and dot1 disabled mark the first page as the current one.
        assertTrue(guide.findViewById(R.id.dot0).isEnabled());
        assertFalse(guide.findViewById(R.id.dot1).isEnabled());

        pager.setCurrentItem(1, false);
        Screens.waitUntil("second page", () -> guide.findViewById(R.id.dot1).isEnabled());
        assertFalse(guide.findViewById(R.id.dot0).isEnabled());

        pager.setCurrentItem(2, false);
        // On page 2 the whole dot row becomes GONE, rather than any single dot being toggled.
        Screens.waitUntil("last page", () -> guide.findViewById(R.id.dot_ly).getVisibility() == View.GONE);
        // The start button is searched for only inside the page that holds the last title, because
        // a ViewPager also keeps neighbouring pages attached.
        View start = HomeSteps.withText(currentPage(pager), guide.getString(R.string.guide_start));
        start.performClick();
        // The guide finishes itself as it opens the tag choice.
        assertTrue(guide.isFinishing());
        RecommendTagChooseUI choose = Screens.next(guide);
        ViewGroup tags = choose.findViewById(R.id.recommend_tag);
        Screens.waitUntil("tags", () -> tags.getChildCount() > 0);
    }

    /** The page the pager shows: the one child holding the last page's title. */
    private static View currentPage(ViewPager pager) {
        // Returns the first child whose visible texts include the last page's title exactly. When
        // no child has it, the error lists every text the pager shows.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (HomeSteps.shows(pager.getChildAt(i), "Go live")) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no last page in " + HomeSteps.texts(pager));
    }
}
