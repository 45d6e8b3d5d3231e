/*
 * Robolectric tests that walk the cash-out flow from the wallet. applyScreen opens the wallet,
 * waits for its points, passes the agreement and returns ApplyCashActivity. One test fills the
 * identity form, takes a birthday from the date dialog and an ID photo from the photo picker, then
 * checks the JSON the server stored. Another fills the bank details through suggestion fields and
 * sends an exchange capped at the balance, and the last checks the minimum amount. Screens are
 * chained with Wallets.open and results handed back with Wallets.returnResult. The shared store is
 * read or set only under its lock.
 */
package com.alredor.lispon.ui.money;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import com.alredor.library.photopicker.PhotoPickerActivity;
import com.alredor.lispon.Screens;
import com.alredor.lispon.TestServer;
import com.alredor.lispon.databinding.ActivityUserBankInfoBinding;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.voice.live.lispon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cash-out, as a voice actor reaches it from the wallet: the agreement, the identity form with
 * the ID card photo, the bank form, and the exchange request the server records.
 */
@RunWith(RobolectricTestRunner.class)
public class CashOutTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** From the mine page: the wallet, then its exchange button; the agreement comes first. */
    static ApplyCashActivity applyScreen() {
        MyWalletActivity wallet = Wallets.open(Wallets.mine(), R.id.my_earning);
        // Waits for the data layout to show and the current points to be filled in, so the
        // exchange screen opens on loaded wallet data.
        Screens.waitUntil("wallet", () -> wallet.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE
                && !Wallets.text(wallet.getWindow().getDecorView(), R.id.current_point).isEmpty());
        CashContractActivity contract = Wallets.open(wallet, R.id.exchange_cash_tv);
        // Agreeing on the contract screen opens the exchange screen, which is what callers
        // receive.
        return Wallets.open(contract, R.id.agree_tv);
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search of the view tree, children in order, for the first DatePicker; returns
     * null when there is none.
     */
    private static DatePicker datePicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker p = datePicker(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first search, looking for the photo picker's GridView.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void identityFormWithPickedIdPhotoReachesTheServer() {
        Store.User me = Wallets.loginAnchor();
        Gallery.withOnePhoto();
        // The photo picker's grid is filled from the one gallery photo only when these storage
        // permissions are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApplyCashActivity apply = applyScreen();
        String unsubmitted = apply.getString(R.string.user_profile_unsubmit);
        // A new anchor starts unsubmitted; waiting for that text makes sure the status has loaded
        // before the form opens.
        Screens.waitUntil("identity status", () -> unsubmitted.equals(
                Wallets.text(apply.getWindow().getDecorView(), R.id.age_authentication_status_tv)));

        EditPersonalInfoActivity form = Wallets.open(apply, R.id.authentication_layout);
        type(form, R.id.real_name_et, "Hanako Yamada");
        type(form, R.id.kana_name_et, "ヤマダ ハナコ");
        type(form, R.id.phone_et, "09012345678");
        type(form, R.id.email_et, "hanako@example.com");
        type(form, R.id.postcode_et, "1500001");
        type(form, R.id.prefecture_et, "Tokyo");
        type(form, R.id.address_et, "1-2-3 Jingumae, Shibuya");
        form.findViewById(R.id.birthday_layout).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May, and the field reads 1990-05-15.
        datePicker(picker.getWindow().getDecorView()).updateDate(1990, 4, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wallets.frame();
        assertEquals("1990-05-15", Wallets.text(form.getWindow().getDecorView(), R.id.birthday_tv));
        // everything but the ID card photo: not yet to be sent
        assertTrue(!form.findViewById(R.id.submit_button).isEnabled());

        IDCardActivity idCard = Wallets.open(form, R.id.id_card_layout);
        PhotoPickerActivity photos = Wallets.open(idCard, R.id.add_card_view);
        GridView grid = grid(photos.getWindow().getDecorView());
        // the first tile takes a new photo with the camera; the device's photo follows it
        Screens.waitUntil("photos", () -> grid.getAdapter().getCount() > 1);
        // Position 1 is the device's photo, the tile after the camera tile.
        grid.performItemClick(null, 1, 1);
        // Handing the picker's result to the ID card screen starts the photo upload.
        Wallets.returnResult(photos, idCard);
        // save_tv enables only once the upload has finished.
        Screens.waitUntil("upload", () -> idCard.findViewById(R.id.save_tv).isEnabled());
        idCard.findViewById(R.id.save_tv).performClick();
        // The card screen's result marks the ID photo done on the form, which enables submit.
        Wallets.returnResult(idCard, form);
        assertEquals(form.getString(R.string.info_done), Wallets.text(form.getWindow().getDecorView(), R.id.id_card_status));

        assertTrue(form.findViewById(R.id.submit_button).isEnabled());
        form.findViewById(R.id.submit_button).performClick();
        Screens.waitUntil("submitted", () -> form.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        JsonObject identity;
        synchronized (Wallets.store()) {
            assertEquals(1, me.identityStatus);
            // identityStatus becomes 1 and the JSON holds the fields the form sent; both are read
            // under the store lock.
            identity = new JsonParser().parse(me.identity.json).getAsJsonObject();
        }
        assertEquals("Hanako Yamada", identity.get("userRealName").getAsString());
        assertEquals("1-2-3 Jingumae, Shibuya", identity.get("address").getAsString());
        assertEquals("1500001", identity.get("postalCode").getAsString());
        String photo = identity.get("identityPhoto").getAsString();
        synchronized (Wallets.store()) {
            // The photo field must hold a key that the store's file table knows, tying the form to
            // the uploaded file.
            assertTrue(photo, Wallets.store().fileKey(photo) != null);
        }
        // back on the exchange screen the identity is under review, which closes it
        form.findViewById(R.id.head_back).performClick();
        Wallets.returnResult(form, apply);
        assertTrue(apply.isFinishing());
    }

    /** Types into a field with suggestions and picks the first one the list offers, as a tap on it does. */
    private static void pick(AutoCompleteTextView field, String typed) {
        // Types again only while the adapter is empty, so a repeated wait does not reset
        // suggestions already there. It passes once at least one suggestion exists.
        Screens.waitUntil("suggestions for " + typed, () -> {
            if (field.getAdapter().getCount() == 0) {
                field.setText(typed);
            }
            return field.getAdapter().getCount() > 0;
        });
        // Robolectric's ShadowFilter filters at once, where a device filters the text the pick
        // itself sets only after the tap: the field filters nothing while the tap is handled
        try {
            // mFilter is AutoCompleteTextView's private filter. With it set to null, the text the
            // click listener sets triggers no new filtering, as on a device.
            java.lang.reflect.Field filter = AutoCompleteTextView.class.getDeclaredField("mFilter");
            filter.setAccessible(true);
            Object kept = filter.get(field);
            filter.set(field, null);
            // Calls the field's item click listener for position 0, as a tap on the first
            // suggestion would.
            field.getOnItemClickListener().onItemClick(null, null, 0, 0);
            // Restores the filter so later typing filters again.
            filter.set(field, kept);
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access ends the test as a failure.
            throw new AssertionError(e);
        }
    }

    /** An identity that passed review (nobody reviews on the stand-in; its operator sets it) and earned points. */
    static Store.User reviewedAnchor(int points) {
        // The identity, its status and the points are set straight in the store under its lock.
        // The exchange screen then reads the identity as passed, and the bank form takes the
        // holder name from it.
        Store.User me = Wallets.loginAnchor();
        synchronized (Wallets.store()) {
            me.identity = new Store.JsonHolder("{\"userRealName\":\"Taro Yamada\"}");
            me.identityStatus = 2;
            me.pointBalance = points;
        }
        return me;
    }

    @Test
    public void bankDetailsAndTheExchangeReachTheServer() {
        Store.User me = reviewedAnchor(15000);
        ApplyCashActivity apply = applyScreen();
        View applyView = apply.getWindow().getDecorView();
        String passed = apply.getString(R.string.user_profile_passed);
        Screens.waitUntil("identity passed", () -> passed.equals(Wallets.text(applyView, R.id.age_authentication_status_tv)));
        // No bank info has been saved yet, so the bank status reads un_upload.
        assertEquals(apply.getString(R.string.un_upload), Wallets.text(applyView, R.id.bank_status_tv));

        UserBankInfoActivity bank = Wallets.open(apply, R.id.bank_info_layout);
        // The binding is taken from the first child of the content view, the layout root the
        // activity bound.
        ActivityUserBankInfoBinding form = android.databinding.DataBindingUtil.getBinding(
                ((ViewGroup) bank.findViewById(android.R.id.content)).getChildAt(0));
        // the holder's name is the one of the reviewed identity
        Screens.waitUntil("holder name", () -> "Taro Yamada".equals(form.bankCodeText.getText().toString()));
        form.nameKatakanaEdit.setText("ヤマダ タロウ");
        // The assert below expects the first suggestion for this text to carry bank code 0001.
        pick(form.bankNameEdit, "Sample City");
        pick(form.bankBranchNameEdit, "100");
        form.cardIdEdit.setText("1234567");
        // cardTypeLabel, which saves the form, stays disabled until an account type is chosen.
        assertFalse(form.cardTypeLabel.isEnabled());
        form.bankBranchCodeLayout.performClick();
        // The dialog that bankBranchCodeLayout opens sets cardTypeText to the normal type on done,
        // as the assert below checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.done_tv).performClick();
        Wallets.frame();
        assertEquals(bank.getString(R.string.account_type_normal), form.cardTypeText.getText().toString());
        assertTrue(form.cardTypeLabel.isEnabled());
        // Tapping cardTypeLabel saves the bank form; the result layout shows once the server has
        // answered.
        form.cardTypeLabel.performClick();
        Screens.waitUntil("bank saved", () -> form.resultLayout.getVisibility() == View.VISIBLE);
        JsonObject saved;
        synchronized (Wallets.store()) {
            saved = new JsonParser().parse(me.bank.json).getAsJsonObject();
        }
        assertEquals("0001", saved.get("bankCode").getAsString());
        assertEquals("100", saved.get("bankBranchCode").getAsString());
        // The card number typed as text is stored as the number 1234567.
        assertEquals(1234567, saved.get("cardId").getAsInt());
        assertEquals(1, saved.get("cardType").getAsInt());
        assertEquals("ヤマダ タロウ", saved.get("nameKatakana").getAsString());
        form.headBack.performClick();
        Wallets.returnResult(bank, apply);
        assertEquals(apply.getString(R.string.bank_info_done), Wallets.text(applyView, R.id.bank_status_tv));

        // more than the points earned is cut to what was earned
        type(apply, R.id.exchange_value_et, "20000");
        // Typing 20000 against a balance of 15000 leaves 15000 in the field.
        assertEquals("15000", Wallets.text(applyView, R.id.exchange_value_et));
        Wallets.frame();
        // The field's text change reaches the button only after a frame, which is why
        // Wallets.frame runs before this check.
        assertTrue(apply.findViewById(R.id.apply_button).isEnabled());
        apply.findViewById(R.id.apply_button).performClick();
        Screens.waitUntil("exchange sent", () -> apply.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        synchronized (Wallets.store()) {
            // The whole balance moves into the cash request, so 15000 points leave 0.
            assertEquals(0, me.pointBalance);
            // The newest cash record is the last in the list.
            Store.CashRecord last = Wallets.store().cashRecords.get(Wallets.store().cashRecords.size() - 1);
            assertEquals(me.id, last.userId);
            assertEquals(15000, last.price);
        }
    }

    @Test
    public void exchangeOpensFromTheMinimumOnly() {
        Store.User me = reviewedAnchor(15000);
        synchronized (Wallets.store()) {
            // Bank info is set straight in the store so the exchange screen reads it as done
            // without the form.
            me.bank = new Store.JsonHolder("{\"bankCode\":\"0001\",\"bankName\":\"Sample City Bank\",\"status\":1}");
        }
        ApplyCashActivity apply = applyScreen();
        View applyView = apply.getWindow().getDecorView();
        String done = apply.getString(R.string.bank_info_done);
        Screens.waitUntil("bank done", () -> done.equals(Wallets.text(applyView, R.id.bank_status_tv)));
        View send = apply.findViewById(R.id.apply_button);

        // 9999 is one below the 10000 minimum, so send stays disabled and the tip shows.
        type(apply, R.id.exchange_value_et, "9999");
        Wallets.frame();
        assertFalse(send.isEnabled());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.exchange_value_tips).getVisibility());

        type(apply, R.id.exchange_value_et, "10000");
        Wallets.frame();
        assertTrue(send.isEnabled());
        // At 10000 send enables and the tip becomes INVISIBLE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, apply.findViewById(R.id.exchange_value_tips).getVisibility());
    }
}
