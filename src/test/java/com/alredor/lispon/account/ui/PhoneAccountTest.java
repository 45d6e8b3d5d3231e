/*
 * Drives phone sign-up, phone login and SMS password reset from the mine page under Robolectric.
 * It also checks that one number registered in two countries gives two accounts. Every test starts
 * and ends with no user and the country set to Japan, because AccountManager keeps the chosen
 * country and it decides the key under which the server stores the number. SMS codes are read from
 * the Store by that key, not typed by hand. Screens that open only after a server reply are
 * awaited with Flow.nextName before flow.next takes them.
 */
package com.alredor.lispon.account.ui;

import android.view.View;
import android.widget.ListView;

import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.Flow;
import com.alredor.lispon.account.callback.AccountInfo;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.ui.MainUI;
import com.voice.live.lispon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.alredor.lispon.account.Flow.click;
import static com.alredor.lispon.account.Flow.text;
import static com.alredor.lispon.account.Flow.type;
import static com.alredor.lispon.account.Flow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Phone accounts from the mine page: sign up (country, SMS code, password), log in, reset the
 * password, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountTest {
    private final Flow flow = new Flow();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void loggedOut() {
        AccountManager.clearUser();
        // The country outlives a test (sign-up picks the United States, the last test sets it
        // directly), so it is reset before each one.
        AccountManager.setCountry(new AccountInfo("jp", "+81", "日本(Japan)"));
    }

    @After
    public void close() {
        flow.closeAll();
        AccountManager.clearUser();
        // Restored after each test too, so a failing test does not leave another country for the
        // next class.
        AccountManager.setCountry(new AccountInfo("jp", "+81", "日本(Japan)"));
    }

    @Test
    public void signUpWithPhoneFromTheMinePage() {
        MainUI main = flow.mine();
        click(main, R.id.login_bn);
        AccountManagerActivity login = flow.next(main);
        click(login, R.id.phone_login);
        PhoneLoginActivity phoneLogin = flow.next(login);
        assertEquals("Log in with phone", text(phoneLogin, R.id.head_title));
        click(phoneLogin, R.id.head_right_text);
        SMSCodeReqActivity codeReq = flow.next(phoneLogin);

        click(codeReq, R.id.country_code);
        CountryPickActivity pick = flow.next(codeReq);
        ListView list = (ListView) pick.findViewById(R.id.country_listview);
        int us = indexOf(list, "United States");
        // Passes the row's view, its position, and the position again as the id; picking a country
        // closes the picker and fills the code field.
        list.performItemClick(list.getChildAt(us), us, us);
        assertTrue(pick.isFinishing());
        // The field shows the country's nickname followed by its dialing code in parentheses.
        assertEquals("United States(+1)", text(codeReq, R.id.country_code));

        String phone = Flow.uniquePhone();
        type(codeReq, R.id.phone_num, phone);
        click(codeReq, R.id.validate_phone_done);
        // The code screen opens only after the server answers the code request, so the test polls
        // for a started screen before taking it.
        waitFor("the code screen", () -> Flow.nextName(codeReq) != null);
        SMSCodeCheckActivity codeCheck = flow.next(codeReq);
        assertEquals(phone, text(codeCheck, R.id.phone_num));
        // A fresh code screen starts its resend countdown at 60 seconds.
        assertEquals("Resend in 60s", text(codeCheck, R.id.resend_sms_code));

        // The latest code is read from the Store under the number's server key, which
        // serverPhoneKey derives from the phone number.
        type(codeCheck, R.id.sms_code, TestServer.get().store().lastCode(Flow.serverPhoneKey(phone)));
        click(codeCheck, R.id.check_sms_code_done);
        waitFor("the password screen", () -> Flow.nextName(codeCheck) != null);
        PhoneRegisterActivity register = flow.next(codeCheck);
        String name = Flow.uniqueName("phoneUser");
        type(register, R.id.name, name);
        type(register, R.id.password1, "secret1");
        type(register, R.id.password2, "secret1");
        click(register, R.id.reg_done);
        waitFor("the new account on the mine page", () -> name.equals(text(main, R.id.tv_nick)));

        assertTrue(AccountManager.isLoggedIn());
        assertTrue(register.isFinishing());
        Store.User user = TestServer.get().store().user(AccountManager.getUser().getUid());
        assertEquals(name, user.nick);
        // The server keeps the number under its server key and the country picked above as "us".
        assertEquals(Flow.serverPhoneKey(phone), user.mobile);
        assertEquals("us", user.country);
    }

    @Test
    public void logInWithPhoneAndPassword() {
        String phone = Flow.uniquePhone();
        String name = Flow.uniqueName("phoneLogin");
        Flow.registerPhone(phone, name, "secret2");
        AccountManager.clearUser();

        MainUI main = flow.mine();
        click(main, R.id.login_bn);
        AccountManagerActivity login = flow.next(main);
        click(login, R.id.phone_login);
        PhoneLoginActivity phoneLogin = flow.next(login);
        type(phoneLogin, R.id.phone_num, phone);
        type(phoneLogin, R.id.password, "secret2");
        click(phoneLogin, R.id.login);
        waitFor("the account on the mine page", () -> name.equals(text(main, R.id.tv_nick)));

        assertTrue(phoneLogin.isFinishing());
        assertTrue(login.isFinishing());
        // Phone accounts carry accountType 1; the mail tests expect 2.
        assertEquals(1, AccountManager.getUser().accountType);
        assertNotNull(TestServer.get().store().session(AccountManager.getUserId()));
    }

    @Test
    public void resetThePasswordBySmsThenLogInWithTheNewOne() {
        String phone = Flow.uniquePhone();
        String name = Flow.uniqueName("phoneReset");
        Flow.registerPhone(phone, name, "oldpass");
        AccountManager.clearUser();

        MainUI main = flow.mine();
        click(main, R.id.login_bn);
        AccountManagerActivity login = flow.next(main);
        click(login, R.id.phone_login);
        PhoneLoginActivity phoneLogin = flow.next(login);
        click(phoneLogin, R.id.find_pwd);
        SMSCodeReqActivity codeReq = flow.next(phoneLogin);
        assertEquals("Reset password", text(codeReq, R.id.head_title));
        // In reset mode the shortcut back to login is hidden.
        assertEquals(View.GONE, codeReq.findViewById(R.id.goto_login).getVisibility());
        type(codeReq, R.id.phone_num, phone);
        click(codeReq, R.id.validate_phone_done);
        waitFor("the code screen", () -> Flow.nextName(codeReq) != null);
        SMSCodeCheckActivity codeCheck = flow.next(codeReq);
        assertEquals("Reset password", text(codeCheck, R.id.head_title));
        type(codeCheck, R.id.sms_code, TestServer.get().store().lastCode(Flow.serverPhoneKey(phone)));
        click(codeCheck, R.id.check_sms_code_done);
        waitFor("the new password screen", () -> Flow.nextName(codeCheck) != null);
        PhoneFindPwdActivity reset = flow.next(codeCheck);
        type(reset, R.id.password1, "newpass");
        type(reset, R.id.password2, "newpass");
        click(reset, R.id.find_done);
        // Saving the new password leads to a new phone login screen, which is taken from the reset
        // screen below.
        waitFor("the login screen", () -> Flow.nextName(reset) != null);

        PhoneLoginActivity again = flow.next(reset);
        type(again, R.id.phone_num, phone);
        type(again, R.id.password, "newpass");
        click(again, R.id.login);
        waitFor("the account on the mine page", () -> name.equals(text(main, R.id.tv_nick)));
        // The reset screen must have finished by the time the login with the new password is done.
        assertTrue(reset.isFinishing());
    }

    /**
     * Returns the adapter position of the first country whose nickname matches exactly; a missing
     * country fails the test.
     */
    private static int indexOf(ListView list, String country) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (country.equals(((AccountInfo) list.getAdapter().getItem(i)).nickname)) {
                return i;
            }
        }
        throw new AssertionError("no " + country);
    }

    @Test
    public void oneNumberInTwoCountriesMakesTwoAccounts() {
        String phone = Flow.uniquePhone();
        // Registered first under Japan, the country set in loggedOut.
        long inJapan = Flow.registerPhone(phone, Flow.uniqueName("inJapan"), "secret3").getUid();
        AccountManager.clearUser();
        AccountManager.setCountry(new AccountInfo("us", "+1", "United States"));
        // The same digits again, after logging out and switching AccountManager's country to the
        // United States; registerPhone leaves this second account logged in.
        Flow.registerPhone(phone, Flow.uniqueName("inTheStates"), "secret4");

        // Distinct uids show that the server keys a phone number together with its country.
        assertNotEquals(inJapan, AccountManager.getUser().getUid());
        assertEquals("jp", TestServer.get().store().user(inJapan).country);
        assertEquals("us", TestServer.get().store().user(AccountManager.getUser().getUid()).country);
    }
}
