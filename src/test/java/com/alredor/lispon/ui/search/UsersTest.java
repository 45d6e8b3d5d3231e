/*
 * Opens the voice-actor category screen from the main screen's anchor_tv entry and checks that its
 * lists come from the server. The default list must show a seeded voice actor and their
 * introduction, and a tag tab must show only the voice actors carrying that tag. Each seeded voice
 * actor is given a fan through AreaSteps.topFan. open() waits for a frame and for the entry view
 * before tapping it.
 */
package com.alredor.lispon.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.search.usercategory.UserListFragment;
import com.alredor.lispon.ui.search.usercategory.UsersActivity;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertFalse;

/** The voice actors by category, opened from the home page's entry. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void aTagTabListsOnlyTheVoiceActorsWithThatTag() {
        UsersActivity users = open();
        ViewGroup tabs = users.findViewById(R.id.main_ts);
        // The third tab's text is whichever tag the server lists, so the test reads it and then
        // tags a new voice actor with it instead of choosing a tag itself.
        TextView tagTab = (TextView) tabs.getChildAt(2);
        Screens.waitUntil("tag tabs", () -> AreaSteps.frame() && tagTab.length() > 0);
        String tag = tagTab.getText().toString();
        Store.User tagged = AreaSteps.va(AreaSteps.unique("Tagged VA"));
        synchronized (AreaSteps.store()) {
            tagged.tags.add(tag);
        }
        AreaSteps.topFan(AreaSteps.fan(AreaSteps.unique("Tag fan")), tagged);
        Store.User untagged = AreaSteps.va(AreaSteps.unique("Untagged VA"));
        AreaSteps.topFan(AreaSteps.fan(AreaSteps.unique("Other fan")), untagged);

        tagTab.performClick();
        View page = null;
        // Picks the first UserListFragment whose user_mode is neither "all_user" nor "new_user",
        // which is the tag page; the page == null check keeps the first match.
        for (Fragment f : users.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserListFragment && f.getArguments() != null
                    && !"all_user".equals(f.getArguments().getString("user_mode"))
                    && !"new_user".equals(f.getArguments().getString("user_mode")) && page == null) {
                page = f.getView();
            }
        }
        AreaSteps.waitShown(page, tagged.nick);
        // The untagged voice actor also has a fan, so their absence here comes from the tag filter
        // alone.
        assertFalse(AreaSteps.shows(page, untagged.nick));
    }

    static UsersActivity open() {
        MainUI main = AreaSteps.main();
        // The entry view may not exist until a frame has been drawn, so both are awaited before
        // the click.
        Screens.waitUntil("users entry", () -> AreaSteps.frame() && main.findViewById(R.id.anchor_tv) != null);
        main.findViewById(R.id.anchor_tv).performClick();
        return AreaSteps.next(main);
    }

    @Test
    public void theUsersEntryListsTheServersVoiceActors() {
        Store.User va = AreaSteps.va(AreaSteps.unique("Listed VA"));
        AreaSteps.topFan(AreaSteps.fan(AreaSteps.unique("Listed fan")), va);

        UsersActivity users = open();
        AreaSteps.waitShown(users, va.nick);
        AreaSteps.waitShown(users, va.introduction);
    }
}
