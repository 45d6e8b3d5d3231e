/*
 * Opens CaseTestActivity under Robolectric with the shared TestServer started first, then presses
 * each debug button in turn. Dialog buttons are found by their label text. The prompt, image, text
 * and text-and-image dialogs must show their content and react to their buttons. Closing and
 * reopening the player service must move PlayerManager's connection from true to false and back.
 * The inventory query must leave the screen open.
 */
package com.alredor.lispon;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredor.lispon.player.PlayerManager;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The debug screen: each button does what its handler says (dialogs, the player service).
 */
@RunWith(RobolectricTestRunner.class)
public class CaseTestActivityTest {

    @BeforeClass
    public static void server() {
        // TestServer.get is called once for the class, before any activity is built, so the server
        // exists when the screen starts.
        TestServer.get();
    }

    @Test
    public void eachButtonDoesItsJob() {
        // setup drives the activity through create, start and resume, so its buttons are in place
        // before the first click.
        CaseTestActivity screen = Robolectric.buildActivity(CaseTestActivity.class).setup().get();

        // the prompt: a message with one button, which closes it
        screen.findViewById(R.id.btn_prompt_dialog).performClick();
        // getLatestDialog gives the most recently shown dialog, so each block checks the dialog
        // its own button just opened.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNotNull(withText(prompt, screen.getString(R.string.text_data)));
        withText(prompt, screen.getString(R.string.ok)).performClick();
        assertFalse(prompt.isShowing());

        // the image dialog: cancel tells its result and closes
        screen.findViewById(R.id.btn_image_dialog).performClick();
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(image.isShowing());
        assertNotNull(withText(image, screen.getString(R.string.operation)));
        withText(image, screen.getString(R.string.cancel)).performClick();
        assertFalse(image.isShowing());
        // Cancelling the image dialog must both close it and show a toast with its result.
        assertNotNull(ShadowToast.getLatestToast());

        // the text dialog: "I know" tells its result, the dialog stays
        screen.findViewById(R.id.btn_text_dialog).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        assertNotNull(withText(text, screen.getString(R.string.content_text)));
        // Earlier toasts are cleared so the next assert proves this click showed one.
        ShadowToast.reset();
        withText(text, screen.getString(R.string.text_iknow)).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(text.isShowing());
        text.dismiss();

        // the text and image dialog
        screen.findViewById(R.id.btn_text_and_image_dialog).performClick();
        Dialog both = ShadowDialog.getLatestDialog();
        assertTrue(both.isShowing());
        assertNotNull(withText(both, screen.getString(R.string.content_text)));
        withText(both, screen.getString(R.string.cancel)).performClick();
        assertFalse(both.isShowing());

        // the player service: closed, then opened and bound again
        StartApp.runServices();
        // runServices is called before each connection check; after reopening, the main looper
        // must also idle before isConnected turns true.
        assertTrue(PlayerManager.getInstance().isConnected());
        screen.findViewById(R.id.btn_close_service).performClick();
        assertFalse(PlayerManager.getInstance().isConnected());
        screen.findViewById(R.id.btn_open_service).performClick();
        StartApp.runServices();
        ShadowLooper.idleMainLooper();
        assertTrue(PlayerManager.getInstance().isConnected());

        // the inventory query only logs what the billing service answers
        screen.findViewById(R.id.btn_query_intenvor).performClick();
        ShadowLooper.idleMainLooper();
        // The query's answer is only logged, so the check is just that the screen did not finish.
        assertFalse(screen.isFinishing());
    }

    /**
     * Searches the dialog's whole view tree from its decor view, so buttons are found by label
     * without knowing their ids.
     */
    static View withText(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        // contentEquals compares with any CharSequence, so a styled label still matches on its
        // characters. The search is depth first and returns the first match in child order. It
        // returns null when no view matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
