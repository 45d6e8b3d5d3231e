package com.alredor.lispon.ui.settings;

import android.app.Activity;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.messagecenter.MessageCenterActivity;
import com.alredor.lispon.ui.rank.FollowerActivity;
import com.alredor.lispon.ui.settings.msg.NotifySettingsActivity;
import com.alredor.lispon.ui.settings.person.AnswerPriceSettingActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.product.ProductSettingActivity;
import com.alredor.lispon.ui.settings.qamanager.QAActivity;
import com.alredor.lispon.ui.settings.recorder.RecordActivity;
import com.alredor.lispon.ui.songsheet.MySongListActivity;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void minePageShowsTheUserAndOpensItsEntries() {
        Store.User u = Mine.login("mine page");
        Mine.server(() -> {
            u.signature = "sig of mine";
            u.category = 1;
        });
        MainUI main = Mine.mine();
        TextView nick = Mine.page(main).findViewById(R.id.tv_nick);
        Screens.waitUntil("user center", () -> "sig of mine".equals(((TextView) Mine.page(main).findViewById(R.id.signature)).getText().toString()));
        assertEquals("mine page", nick.getText().toString());

        Object[][] entries = {
                {R.id.btn_person_settings, PersonSettingsActivity.class},
                {R.id.iv_header, PersonPageActivity.class},
                {R.id.answer_list, QAActivity.class},
                {R.id.notice, NotifySettingsActivity.class},
                {R.id.settings, ProductSettingActivity.class},
                {R.id.bubble_layout, RecordActivity.class},
                {R.id.answer_price_layout, AnswerPriceSettingActivity.class},
                {R.id.song_list, MySongListActivity.class},
                {R.id.message, MessageCenterActivity.class},
                {R.id.follow, FollowerActivity.class},
                {R.id.fans, FollowerActivity.class}};
        for (Object[] entry : entries) {
            Activity screen = Mine.open(main, (Integer) entry[0]);
            assertEquals(main.getResources().getResourceEntryName((Integer) entry[0]), entry[1], screen.getClass());
        }
    }
}
