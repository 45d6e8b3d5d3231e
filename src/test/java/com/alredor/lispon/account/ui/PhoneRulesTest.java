/*
 * Drives the phone sign-up, code, login and reset screens under Robolectric against the shared
 * test server. It checks when each done button turns on, that differing passwords leave the server
 * untouched, the resend count-down, and the dialog text for server refusals and for no network.
 * Every screen is started through one Flow instance, which closeAll shuts in teardown, and the
 * local user is cleared both before and after each test. Codes are requested or checked directly
 * through the AccountManager singleton and then read back from the server's store, so a screen can
 * be opened already past the steps that lead to it.
 */
package com.alredor.lispon.account.ui;

import android.content.Intent;
import android.view.View;

import com.alredor.lispon.TestServer;
import com.alredor.lispon.account.Flow;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.voice.live.lispon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static com.alredor.lispon.account.Flow.click;
import static com.alredor.lispon.account.Flow.text;
import static com.alredor.lispon.account.Flow.type;
import static com.alredor.lispon.account.Flow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the phone screens rest on: buttons wait for their fields, the passwords must agree,
 * the count-down before a new code, and what the screens show when the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRulesTest {
    /**
     * Every screen a test opens goes through this instance, so that closeAll in the teardown
     * reaches all of them.
     */
    private final Flow flow = new Flow();

    @BeforeClass
    public static void server() {
        // Calling get once per class brings the server up before any request is sent; the returned
        // instance is not kept.
        TestServer.get();
    }

    @Before
    public void loggedOut() {
        // Starts each test logged out, whatever an earlier test or class left behind.
        AccountManager.clearUser();
    }

    @After
    public void close() {
        flow.closeAll();
        // Cleared again after the screens close, so an account made during this test never reaches
        // the next one.
        AccountManager.clearUser();
    }

    /**
     * Builds an explicit intent against the Robolectric application; callers add the extras the
     * screen reads.
     */
    private static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Sends a sign-up code request and blocks until the callback has delivered any response,
     * success or not. It then returns the code the server stored under the key Flow.serverPhoneKey
     * derives from the number; the response itself is never inspected.
     */
    private static String requestRegCode(String phone) {
        // The callback's result is carried out of the lambda in an AtomicReference, which waitFor
        // polls until it is non-null.
        AtomicReference<LspResponse<Object>> sent = new AtomicReference<>();
        AccountManager.getInstance().requestRegCode(phone, r -> sent.set(r));
        waitFor("the code request", () -> sent.get() != null);
        return TestServer.get().store().lastCode(Flow.serverPhoneKey(phone));
    }

    /**
     * Opens the code check screen with the number and the register type as extras;
     * buttonsWaitForTheirFields opens it even though no code was requested for that number.
     */
    private SMSCodeCheckActivity codeCheck(String phone) {
        return flow.start(screen(SMSCodeCheckActivity.class).putExtra("intent_extra_key_phone", phone)
                .putExtra("intent_extra_type", SMSCodeReqActivity.TYPE_REGISTER));
    }

    @Test
    public void buttonsWaitForTheirFields() {
        // The send button stays off for eight digits and turns on at nine.
        SMSCodeReqActivity codeReq = flow.start(screen(SMSCodeReqActivity.class));
        View send = codeReq.findViewById(R.id.validate_phone_done);
        assertFalse(send.isEnabled());
        type(codeReq, R.id.phone_num, "09012345");
        assertFalse(send.isEnabled());
        type(codeReq, R.id.phone_num, "090123456");
        assertTrue(send.isEnabled());

        // Three characters of code keep the check button off; four turn it on.
        SMSCodeCheckActivity codeCheck = codeCheck("09012345678");
        View check = codeCheck.findViewById(R.id.check_sms_code_done);
        assertFalse(check.isEnabled());
        type(codeCheck, R.id.sms_code, "123");
        assertFalse(check.isEnabled());
        type(codeCheck, R.id.sms_code, "1234");
        assertTrue(check.isEnabled());

        // Two matching passwords are not enough: the name is needed too, and the button turns off
        // again once the second password stops matching.
        PhoneRegisterActivity register = flow.start(screen(PhoneRegisterActivity.class));
        View reg = register.findViewById(R.id.reg_done);
        type(register, R.id.password1, "secret");
        type(register, R.id.password2, "secret");
        assertFalse(reg.isEnabled());
        type(register, R.id.name, "n");
        assertTrue(reg.isEnabled());
        type(register, R.id.password2, "secre");
        assertFalse(reg.isEnabled());

        // With the number filled in, a five-character password keeps login off and a six-character
        // one turns it on.
        PhoneLoginActivity login = flow.start(screen(PhoneLoginActivity.class));
        View logIn = login.findViewById(R.id.login);
        assertFalse(logIn.isEnabled());
        type(login, R.id.phone_num, "090123456");
        type(login, R.id.password, "secre");
        assertFalse(logIn.isEnabled());
        type(login, R.id.password, "secret");
        assertTrue(logIn.isEnabled());

        // The reset button stays off while only the first password is filled, and turns on once
        // both hold the same text.
        PhoneFindPwdActivity reset = flow.start(screen(PhoneFindPwdActivity.class));
        View done = reset.findViewById(R.id.find_done);
        type(reset, R.id.password1, "secret");
        assertFalse(done.isEnabled());
        type(reset, R.id.password2, "secret");
        assertTrue(done.isEnabled());
    }

    @Test
    public void passwordsThatDifferAreNotSent() {
        String phone = Flow.uniquePhone();
        String code = requestRegCode(phone);
        AtomicReference<LspResponse<Object>> checked = new AtomicReference<>();
        // Verifying the code directly returns the reauth token in the response's data, which the
        // register screen takes as a string extra.
        AccountManager.getInstance().verifyRegCode(phone, code, r -> checked.set(r));
        waitFor("the code check", () -> checked.get() != null);

        PhoneRegisterActivity register = flow.start(screen(PhoneRegisterActivity.class)
                .putExtra("intent_extra_key_phone", phone).putExtra("intent_extra_key_reauth", String.valueOf(checked.get().data)));
        type(register, R.id.name, "nobody");
        type(register, R.id.password1, "secret1");
        type(register, R.id.password2, "secret2");
        click(register, R.id.reg_done);
        // Flow.later(100) lets 100 ms pass after the click before anything is checked.
        Flow.later(100);

        // The mismatch is reported only as a toast: no account exists for the number on the
        // server, and the screen stays open.
        assertEquals("パスワードが一致していません", Flow.latestToast());
        assertNull(Flow.serverUserByPhone(phone));
        assertFalse(register.isFinishing());
    }

    @Test
    public void newPasswordsThatDifferAreNotSent() {
        String phone = Flow.uniquePhone();
        Flow.registerPhone(phone, Flow.uniqueName("keepsOld"), "oldpass");
        AccountManager.clearUser();
        // The hash is read before any reset step, so the last assertion can prove the failed reset
        // did not change it.
        String oldHash = Flow.serverUserByPhone(phone).pwdHash;
        AtomicReference<LspResponse<Object>> step = new AtomicReference<>();
        AccountManager.getInstance().requestResetCode(phone, r -> step.set(r));
        waitFor("the code request", () -> step.get() != null);
        String code = TestServer.get().store().lastCode(Flow.serverPhoneKey(phone));
        // Reset to null so that the next waitFor waits for the verify response, not the request
        // response that is still held.
        step.set(null);
        AccountManager.getInstance().verifyResetCode(phone, code, r -> step.set(r));
        waitFor("the code check", () -> step.get() != null);

        PhoneFindPwdActivity reset = flow.start(screen(PhoneFindPwdActivity.class)
                .putExtra("intent_extra_key_phone", phone).putExtra("intent_extra_key_reauth", String.valueOf(step.get().data)));
        type(reset, R.id.password1, "newpass1");
        type(reset, R.id.password2, "newpass2");
        click(reset, R.id.find_done);

        // Unlike sign-up, a mismatch here shows the generic error dialog rather than a toast; no
        // next screen opens and the old hash stays on the server.
        assertEquals("Something went wrong. Please try again", Flow.awaitDialog());
        assertNull(Flow.nextName(reset));
        assertEquals(oldHash, Flow.serverUserByPhone(phone).pwdHash);
    }

    @Test
    public void aRefusedSignUpShowsItsMessageOnTheSignUpScreen() {
        String phone = Flow.uniquePhone();
        String code = requestRegCode(phone);
        AtomicReference<LspResponse<Object>> checked = new AtomicReference<>();
        AccountManager.getInstance().verifyRegCode(phone, code, r -> checked.set(r));
        waitFor("the code check", () -> checked.get() != null);
        // the number is signed up elsewhere in the meantime
        Flow.registerPhone(phone, Flow.uniqueName("first"), "secret1");
        AccountManager.clearUser();

        PhoneRegisterActivity register = flow.start(screen(PhoneRegisterActivity.class)
                .putExtra("intent_extra_key_phone", phone).putExtra("intent_extra_key_reauth", String.valueOf(checked.get().data)));
        type(register, R.id.name, Flow.uniqueName("second"));
        type(register, R.id.password1, "secret2");
        type(register, R.id.password2, "secret2");
        click(register, R.id.reg_done);

        // The server's refusal text appears in a dialog, and the screen neither moves on nor
        // finishes.
        assertEquals("This phone number is already registered", Flow.awaitDialog());
        assertNull(Flow.nextName(register));
        assertFalse(register.isFinishing());
    }

    @Test
    public void theResendButtonCountsDownThenSendsANewCode() {
        String phone = Flow.uniquePhone();
        // The first code is kept so the early resend can be shown to leave it in place.
        String first = requestRegCode(phone);
        SMSCodeCheckActivity codeCheck = codeCheck(phone);
        // The count-down reads 60 s when the screen opens and one second less after 1000 ms.
        assertEquals("Resend in 60s", text(codeCheck, R.id.resend_sms_code));
        Flow.later(1000);
        assertEquals("Resend in 59s", text(codeCheck, R.id.resend_sms_code));
        // A click during the count-down sends nothing: 100 ms later, the server's last code for
        // the number is still the first one.
        click(codeCheck, R.id.resend_sms_code);
        Flow.later(100);
        assertEquals(first, TestServer.get().store().lastCode(Flow.serverPhoneKey(phone)));

        // After a further 60 s, the count-down has ended and the button offers a new code.
        Flow.later(60000);
        assertEquals("Get code", text(codeCheck, R.id.resend_sms_code));
        // The outbox size is taken just before the click, so the final assertion proves that a new
        // message was queued, whatever earlier tests left there.
        int mails = TestServer.get().store().outbox.size();
        click(codeCheck, R.id.resend_sms_code);
        // The confirmation toast marks the response; after it, the count-down restarts at 60.
        waitFor("the new code", () -> "Code sent".equals(Flow.latestToast()));
        assertEquals("Resend in 60s", text(codeCheck, R.id.resend_sms_code));
        assertTrue(TestServer.get().store().outbox.size() > mails);
    }

    @Test
    public void serverRefusalsShowTheirMessage() {
        String taken = Flow.uniquePhone();
        // The registered number drives two refusals below: sign-up code requests and the
        // wrong-password login.
        Flow.registerPhone(taken, Flow.uniqueName("taken"), "secret1");
        AccountManager.clearUser();

        SMSCodeReqActivity codeReq = flow.start(screen(SMSCodeReqActivity.class));
        type(codeReq, R.id.phone_num, taken);
        click(codeReq, R.id.validate_phone_done);
        // Asking for a sign-up code for a taken number shows the generic error text, and no code
        // check screen follows.
        assertEquals("Something went wrong. Please try again", Flow.awaitDialog());
        assertNull(Flow.nextName(codeReq));

        SMSCodeReqActivity resetReq = flow.start(screen(SMSCodeReqActivity.class)
                .putExtra("intent_extra_type", SMSCodeReqActivity.TYPE_RESET));
        type(resetReq, R.id.phone_num, Flow.uniquePhone());
        click(resetReq, R.id.validate_phone_done);
        // In reset mode, a number no one has registered is refused with the
        // wrong-number-or-password text.
        assertEquals("Wrong phone number or password", Flow.awaitDialog());

        String phone = Flow.uniquePhone();
        String code = requestRegCode(phone);
        SMSCodeCheckActivity codeCheck = codeCheck(phone);
        // Picks a code that cannot be the stored one: 000000 unless that was stored, otherwise
        // 111111.
        type(codeCheck, R.id.sms_code, code.equals("000000") ? "111111" : "000000");
        click(codeCheck, R.id.check_sms_code_done);
        assertEquals("Wrong verification code", Flow.awaitDialog());
        assertNull(Flow.nextName(codeCheck));

        PhoneLoginActivity login = flow.start(screen(PhoneLoginActivity.class));
        type(login, R.id.phone_num, taken);
        type(login, R.id.password, "wrong1");
        click(login, R.id.login);
        // A wrong password leaves no user logged in and keeps the login screen open.
        assertEquals("Wrong phone number or password", Flow.awaitDialog());
        assertFalse(AccountManager.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void offlineTheScreensSendNothing() {
        // With Flow.offline in force, both the code request and login show the no-connection
        // dialog. No code is stored for the number, which shows that nothing reached the server.
        Flow.offline();
        String phone = Flow.uniquePhone();
        SMSCodeReqActivity codeReq = flow.start(screen(SMSCodeReqActivity.class));
        type(codeReq, R.id.phone_num, phone);
        click(codeReq, R.id.validate_phone_done);
        assertEquals("No network connection", Flow.awaitDialog());
        assertNull(TestServer.get().store().lastCode(Flow.serverPhoneKey(phone)));

        PhoneLoginActivity login = flow.start(screen(PhoneLoginActivity.class));
        type(login, R.id.phone_num, phone);
        type(login, R.id.password, "secret1");
        click(login, R.id.login);
        assertEquals("No network connection", Flow.awaitDialog());
        assertFalse(AccountManager.isLoggedIn());
    }
}
