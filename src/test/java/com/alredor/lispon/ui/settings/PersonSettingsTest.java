/*
 * Robolectric tests that drive the personal settings screens against the stub server from
 * TestServer and check that each edit lands on the server-side Store user and shows again on the
 * settings and mine pages. Most tests call settings(), which logs in a fresh user, hands the
 * server record back through a one-element array and leaves the mine page in mains[0], so
 * assertions can read both sides. Saves run asynchronously, so each step waits with
 * Screens.waitUntil for a finishing activity or a changed server field before asserting. Failure
 * cases arm the server with failNext or closeSessions before clicking save, and the answer-price
 * tests first make the user a voice actor through voiceActor().
 */
package com.alredor.lispon.ui.settings;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.settings.person.AnswerPriceSettingActivity;
import com.alredor.lispon.ui.settings.person.IntroductionSettingActivity;
import com.alredor.lispon.ui.settings.person.RemarkSettingActivity;
import com.alredor.lispon.ui.settings.person.SignatureSettingActivity;
import com.alredor.lispon.ui.settings.person.TagSettingActivity;
import com.alredor.lispon.ui.settings.person.UserNickSettingActivity;
import com.alredor.lispon.view.PersonTagLayout;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonSettingsTest {
    /**
     * Calls TestServer.get() once before any test in the class runs; its result is not kept, so
     * the call is made only for what it sets up.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Resolves a string resource through the Robolectric application, so assertions compare
     * against the app's own text for toasts and labels.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Logs a new user in and opens personal settings from the mine page. */
    private static PersonSettingsActivity settings(Store.User[] user, String nick) {
        // The array is an out-parameter: the caller gets the opened activity as the return value
        // and the server-side user in user[0], which later assertions read to see what reached the
        // server.
        Store.User u = Mine.login(nick);
        user[0] = u;
        MainUI main = Mine.mineOf(u);
        // Overwritten on every call, so mains[0] holds the mine page of the latest settings() call
        // and is only meaningful within the current test.
        mains[0] = main;
        return Mine.open(main, R.id.btn_person_settings);
    }

    /**
     * Static holder shared by every test; it is set by settings() and read for the mine-page
     * checks.
     */
    private static final MainUI[] mains = new MainUI[1];

    @Test
    public void nickReachesTheServerAndShowsOnSettingsAndMinePage() {
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "old nick");
        assertEquals("old nick", Mine.text(settings, R.id.tv_nick));
        UserNickSettingActivity nick = Mine.open(settings, R.id.nick_layout);
        assertEquals("old nick", Mine.text(nick, R.id.query_et));

        Mine.type(nick, R.id.query_et, "new nick");
        nick.findViewById(R.id.save).performClick();
        // The save is asynchronous; the editor finishing is the sign that the server answered.
        Screens.waitUntil("saved", nick::isFinishing);

        // u[0] is the Store record, so this checks the server side rather than the screen.
        assertEquals("new nick", u[0].nick);
        // The nick editor reports success with the same string resource that the answer-price
        // screen uses.
        assertEquals(str(R.string.setting_answer_price_suc), Mine.toast());
        assertEquals("new nick", Mine.text(settings, R.id.tv_nick));
        assertEquals("new nick", Mine.nickOnPage(mains[0]));
    }

    @Test
    public void blankNickIsRefusedWithoutAsking() {
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "kept nick");
        UserNickSettingActivity nick = Mine.open(settings, R.id.nick_layout);

        Mine.type(nick, R.id.query_et, "   ");
        nick.findViewById(R.id.save).performClick();
        // The condition already holds, so this is only the "idle" step before the assertions; no
        // server answer is awaited because a blank nick is refused before any request.
        Screens.waitUntil("idle", () -> true);

        assertEquals(str(R.string.setting_user_nick_none), Mine.toast());
        // The refusal also clears the three typed spaces from the field and leaves the save button
        // unclickable, while the editor stays open.
        assertEquals("", Mine.text(nick, R.id.query_et));
        assertFalse(nick.findViewById(R.id.save).isClickable());
        assertFalse(nick.isFinishing());
        assertEquals("kept nick", u[0].nick);
    }

    @Test
    public void signatureReachesTheServerAndShowsOnOneLine() {
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "signer");
        SignatureSettingActivity signature = Mine.open(settings, R.id.signature_layout);

        // The counter shows the untrimmed length: two spaces, 10 for "first line", one newline, 11
        // for "second line" and two spaces make 26, out of 300.
        Mine.type(signature, R.id.query_et, "  first line\nsecond line  ");
        assertEquals("26/300", Mine.text(signature, R.id.count));
        signature.findViewById(R.id.save).performClick();
        Screens.waitUntil("saved", signature::isFinishing);

        // The server receives the text trimmed at both ends but with the inner newline kept.
        assertEquals("first line\nsecond line", u[0].signature);
        // The settings row shows the signature with the newline removed, while the mine page on
        // the next line keeps it.
        assertEquals("first linesecond line", Mine.text(settings, R.id.signature));
        assertEquals("first line\nsecond line", Mine.text(Mine.page(mains[0]), R.id.signature));
    }

    @Test
    public void introductionAndRemarkReachTheServerAndShow() {
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "introducer");
        IntroductionSettingActivity intro = Mine.open(settings, R.id.introduction_layout);
        Mine.type(intro, R.id.query_et, "I read stories");
        intro.findViewById(R.id.save).performClick();
        Screens.waitUntil("saved", intro::isFinishing);

        RemarkSettingActivity remark = Mine.open(settings, R.id.remark_layout);
        Mine.type(remark, R.id.query_et, "Ask me about trains");
        remark.findViewById(R.id.save).performClick();
        Screens.waitUntil("saved", remark::isFinishing);

        assertEquals("I read stories", u[0].introduction);
        assertEquals("Ask me about trains", u[0].remark);
        assertEquals("I read stories", Mine.text(settings, R.id.introduction));
        assertEquals("Ask me about trains", Mine.text(settings, R.id.remark));
    }

    @Test
    public void aFailedSaveSaysSoAndCloses() {
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "offline");
        RemarkSettingActivity remark = Mine.open(settings, R.id.remark_layout);
        // the server no longer knows the session
        Mine.server(() -> TestServer.get().store().closeSessions(u[0].id));

        Mine.type(remark, R.id.query_et, "never saved");
        remark.findViewById(R.id.save).performClick();
        // The editor finishes on failure too, so finishing only shows that an answer arrived.
        Screens.waitUntil("answered", remark::isFinishing);

        assertEquals(str(R.string.setting_answer_price_fail), Mine.toast());
        // Nothing was stored, and the settings row still shows the empty remark.
        assertEquals("", u[0].remark);
        assertEquals("", Mine.text(settings, R.id.remark));
    }

    @Test
    public void tagsChosenFromTheServersListAreSavedAndShown() {
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "tagger");
        TagSettingActivity tags = Mine.open(settings, R.id.tag_layout);
        ViewGroup offered = tags.findViewById(R.id.recommend_tag);
        // The recommended tags arrive from the server asynchronously; the list is empty until
        // then.
        Screens.waitUntil("tags", () -> offered.getChildCount() > 0);
        // One child is shown for each tag the server offers.
        assertEquals(TestServer.get().store().userTags.size(), offered.getChildCount());

        // Each offered child is a group whose first child is the clickable tag; the assertions
        // below expect the child at index 1 to be the entry userTags.get(2).
        View second = ((ViewGroup) offered.getChildAt(1)).getChildAt(0);
        second.performClick();
        tags.findViewById(R.id.save).performClick();
        // The tag screen gives no finishing condition here, so the wait is on the server record
        // gaining a tag.
        Screens.waitUntil("saved", () -> !u[0].tags.isEmpty());

        assertEquals(Arrays.asList(TestServer.get().store().userTags.get(2)), u[0].tags);
        ViewGroup shown = settings.findViewById(R.id.tag_container);
        // The settings screen's tag container is refilled asynchronously after the save.
        Screens.waitUntil("shown", () -> shown.getChildCount() == 1);
        assertEquals(TestServer.get().store().userTags.get(2), ((TextView) shown.getChildAt(0)).getText().toString());
    }

    @Test
    public void aTagSaveTheServerFailsLeavesTheTagsAsTheyWere() {
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "failed tagger");
        TagSettingActivity tags = Mine.open(settings, R.id.tag_layout);
        ViewGroup offered = tags.findViewById(R.id.recommend_tag);
        Screens.waitUntil("tags", () -> offered.getChildCount() > 0);
        ((ViewGroup) offered.getChildAt(1)).getChildAt(0).performClick();

        // Arms the server to refuse the next request to this path.
        TestServer.get().failNext("appui/user/editvatag");
        tags.findViewById(R.id.save).performClick();
        // failsNext turns false once the armed failure has been used up, that is, once the server
        // took and refused the save request.
        Screens.waitUntil("refused", () -> !TestServer.get().failsNext("appui/user/editvatag"));
        // the refusal reaches the app a moment after the server took the request
        long answered = System.currentTimeMillis() + 1000;
        // Waits one second of wall-clock time so the refusal can reach the app before the
        // assertions.
        Screens.waitUntil("answer", () -> System.currentTimeMillis() > answered);

        // The tag screen closes even though the save was refused, and the server's tag list stays
        // empty.
        assertTrue(tags.isFinishing());
        assertTrue(u[0].tags.isEmpty());
    }

    @Test
    public void backspacesThatEraseTypedTextKeepTheChosenTag() {
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "tag typist");
        TagSettingActivity tags = Mine.open(settings, R.id.tag_layout);
        ViewGroup offered = tags.findViewById(R.id.recommend_tag);
        Screens.waitUntil("tags", () -> offered.getChildCount() > 0);
        ((ViewGroup) offered.getChildAt(1)).getChildAt(0).performClick();
        String chosen = TestServer.get().store().userTags.get(2);

        PersonTagLayout chosenTags = tags.findViewById(R.id.choose_tag);
        // The last child of the chosen-tag layout is the text field for typing a new tag.
        EditText input = (EditText) chosenTags.getChildAt(chosenTags.getChildCount() - 1);
        input.requestFocus();
        input.setText("ab");
        // With the cursor after "ab", each DEL press removes one character.
        input.setSelection(2);
        // Exactly two DEL presses empty the two typed characters; the check is that erasing typed
        // text does not also remove the chosen tag before it.
        for (int i = 0; i < 2; i++) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        assertEquals("", input.getText().toString());
        // The chosen tag survives the backspaces, and the save below stores just that tag.
        assertEquals(Arrays.asList(chosen), chosenTags.getSelectedTag());

        tags.findViewById(R.id.save).performClick();
        Screens.waitUntil("saved", () -> !u[0].tags.isEmpty());
        assertEquals(Arrays.asList(chosen), u[0].tags);
    }

    @Test
    public void genderPickedInTheDialogReachesTheServer() {
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "gendered");
        settings.findViewById(R.id.gender_layout).performClick();
        // getLatestDialog returns the last dialog shown, here the gender picker opened by the
        // click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.female).performClick();
        // the app has the answer too, else it lands in the next test (during its login)
        Screens.waitUntil("saved", () -> u[0].sex == 2 && AccountManager.getUser().userCenter.sex == 2);

        // With sex 2 stored, the settings row shows the app's female label.
        assertEquals(str(R.string.gender_female), Mine.text(settings, R.id.gender));
    }

    @Test
    public void genderChangedBackReachesTheServer() {
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "undecided");
        settings.findViewById(R.id.gender_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.female).performClick();
        // Both the server record and the app's cached user center must show sex 2 before the
        // second change starts.
        Screens.waitUntil("saved", () -> u[0].sex == 2 && AccountManager.getUser().userCenter.sex == 2);

        settings.findViewById(R.id.gender_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.not_set).performClick();
        // Choosing "not set" stores sex 0 on the server and in the app's cached user center.
        Screens.waitUntil("changed back", () -> u[0].sex == 0 && AccountManager.getUser().userCenter.sex == 0);

        // With sex 0 the gender row shows the dialog title string in place of a gender label.
        assertEquals(str(R.string.voice_gender_dialog_title), Mine.text(settings, R.id.gender));
    }

    @Test
    public void pickedAndCroppedPortraitIsUploaded() {
        // The device image is prepared before login, so the picker opened later finds it.
        Photos.deviceHasOneImage();
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "portrait");
        settings.findViewById(R.id.head_layout).performClick();
        Photos.pickFirst(settings);
        Photos.crop(settings);
        // The portrait field stays empty until the upload is recorded on the server.
        Screens.waitUntil("uploaded", () -> !u[0].portrait.isEmpty());

        // The stored portrait value is the key into the server's files; the file must belong to
        // this user and hold data.
        Store.FileItem file = TestServer.get().store().files.get(u[0].portrait);
        assertEquals(u[0].id, file.ownerId);
        assertTrue(file.data.length > 0);
    }

    @Test
    public void pickedAndCroppedBackgroundIsUploaded() {
        Photos.deviceHasOneImage();
        Store.User[] u = new Store.User[1];
        PersonSettingsActivity settings = settings(u, "background");
        settings.findViewById(R.id.tv_background).performClick();
        Photos.pickFirst(settings);
        Photos.crop(settings);
        Screens.waitUntil("uploaded", () -> !u[0].bgimg.isEmpty());

        // The success toast is waited for rather than read once, since it can appear after the
        // server recorded the upload.
        Screens.waitUntil("toast", () -> str(R.string.person_setting_bg_update_suc).equals(Mine.toast()));
        // A background upload leaves the portrait untouched.
        assertTrue(u[0].portrait.isEmpty());
    }

    /** A voice actor (category 1) on the mine page, answering questions for free. */
    private static MainUI voiceActor(Store.User[] u, String nick) {
        u[0] = Mine.login(nick);
        // Category and active are changed on the server before the mine page is built, so the app
        // loads them with the user center.
        Mine.server(() -> {
            u[0].category = 1;
            u[0].active = 1;
        });
        MainUI main = Mine.mineOf(u[0]);
        // The mine page is returned only once the app's cached user center reports category 1.
        Screens.waitUntil("voice actor", () -> AccountManager.getUser().userCenter.category == 1);
        return main;
    }

    @Test
    public void answerPriceReachesTheServerAndShowsOnTheMinePage() {
        Store.User[] u = new Store.User[1];
        MainUI main = voiceActor(u, "priced");
        View page = Mine.page(main);
        // A voice actor with no price shows the free label on the mine page.
        assertEquals(str(R.string.string_free), Mine.text(page, R.id.coin_price));
        AnswerPriceSettingActivity price = Mine.open(main, R.id.answer_price_layout);
        assertTrue(((android.widget.CompoundButton) price.findViewById(R.id.switch_free_answer)).isChecked());

        // Unchecking the free switch makes the typed coin price the one that is saved.
        price.findViewById(R.id.switch_free_answer).performClick();
        Mine.type(price, R.id.free_query_et, "50");
        price.findViewById(R.id.save).performClick();
        Screens.waitUntil("saved", price::isFinishing);

        // The price is stored in coins only; the diamond price stays 0.
        assertEquals(50, u[0].paymeCoin);
        assertEquals(0, u[0].paymeDiamond);
        assertEquals("50", Mine.text(page, R.id.coin_price));
        // After the save the mine page shows the coin price and hides the price view.
        assertEquals(View.GONE, page.findViewById(R.id.price).getVisibility());
    }

    @Test
    public void aPriceOverTheLimitIsRefused() {
        Store.User[] u = new Store.User[1];
        MainUI main = voiceActor(u, "too dear");
        AnswerPriceSettingActivity price = Mine.open(main, R.id.answer_price_layout);

        price.findViewById(R.id.switch_free_answer).performClick();
        Mine.type(price, R.id.free_query_et, "100001");
        price.findViewById(R.id.save).performClick();
        // The condition already holds; 100001 is refused before any request, so nothing from the
        // server is awaited.
        Screens.waitUntil("idle", () -> true);

        assertEquals(str(R.string.setting_answer_price_range), Mine.toast());
        // The refused price keeps the editor open and leaves the server's coin price at 0.
        assertFalse(price.isFinishing());
        assertEquals(0, u[0].paymeCoin);
    }

    @Test
    public void switchingAnsweringOnKeepsTheStoredPrice() {
        Store.User me = Mine.login("reopening");
        Mine.server(() -> {
            me.category = 1;
            me.active = 0;
            me.paymeCoin = 50;
        });
        MainUI main = Mine.mineOf(me);
        Screens.waitUntil("voice actor", () -> AccountManager.getUser().userCenter.category == 1);
        AnswerPriceSettingActivity price = Mine.open(main, R.id.answer_price_layout);

        price.findViewById(R.id.switch_key).performClick();
        price.findViewById(R.id.save).performClick();
        Screens.waitUntil("saved", price::isFinishing);

        // Turning answering on stores active 1 and keeps the stored 50 coins and 0 diamonds.
        assertEquals(1, me.active);
        assertEquals(50, me.paymeCoin);
        assertEquals(0, me.paymeDiamond);
    }

    @Test
    public void switchingAnsweringOffReachesTheServerAndShowsClosed() {
        Store.User[] u = new Store.User[1];
        MainUI main = voiceActor(u, "closing");
        AnswerPriceSettingActivity price = Mine.open(main, R.id.answer_price_layout);

        price.findViewById(R.id.switch_key).performClick();
        // Switching answering off hides the price inputs at once, before anything is saved.
        assertEquals(View.GONE, price.findViewById(R.id.ll_price_setting_content).getVisibility());
        price.findViewById(R.id.save).performClick();
        Screens.waitUntil("saved", price::isFinishing);

        assertEquals(0, u[0].active);
        // With active 0 the mine page shows the closed string in place of a price.
        assertEquals(str(R.string.setting_answer_price_closed), Mine.text(Mine.page(main), R.id.coin_price));
    }

    @Test
    public void answerPriceIsSavedWhenTheLoginCouldNotLoadTheUserCenter() {
        // The failed user-center request leaves the logged-in user without a user center, as
        // asserted below.
        TestServer.get().failNext("lispon/user/userCenter");
        // A random address registers a new account on each run.
        String mail = "mine-" + java.util.UUID.randomUUID() + "@example.com";
        AccountManager.getInstance().registerWithMail(mail, "no centre", "secret1", r -> { });
        // Waits both for the login and for the armed failure to be used up by the login's request.
        Screens.waitUntil("login", () -> AccountManager.isLoggedIn()
                && !TestServer.get().failsNext("lispon/user/userCenter"));
        assertEquals(null, AccountManager.getUser().userCenter);
        // The activity is built directly with a hand-made user center passed in the intent extra,
        // since the mine page has none to pass.
        com.alredor.lispon.datasource.model.UserCenter center = new com.alredor.lispon.datasource.model.UserCenter();
        center.category = 1;
        center.isActive = 1;
        AnswerPriceSettingActivity price = org.robolectric.Robolectric.buildActivity(AnswerPriceSettingActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), AnswerPriceSettingActivity.class)
                        .putExtra("intent_extra_user_center", center)).setup().get();

        price.findViewById(R.id.switch_free_answer).performClick();
        Mine.type(price, R.id.free_query_et, "50");
        price.findViewById(R.id.save).performClick();
        Screens.waitUntil("saved", price::isFinishing);

        assertEquals(str(R.string.setting_answer_price_suc), Mine.toast());
        Store store = TestServer.get().store();
        // The store is read under its own lock, the same lock used when the tests change store
        // data.
        synchronized (store) {
            assertEquals(50, store.user(AccountManager.getUser().getUid()).paymeCoin);
        }
    }
}
