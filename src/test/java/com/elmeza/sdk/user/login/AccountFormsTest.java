/*
 * Runs the login dialog's forms against the local server: each test taps views by id, types into
 * fields and waits for a toast or a screen, then checks what the game received on the Cocos
 * bridge. The helpers register an account through the form, fetch the SMS code the server printed
 * for a number, and check that a failed form gives the game no OnLogin. uid reads the user id out
 * of an OnLogin call, so a test can compare the account from a first login with the one from a
 * later login, restart or password reset.
 */
package com.elmeza.sdk.user.login;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.elmeza.api.Osxg_Middle;
import com.pellalix.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The login dialog's forms: account, phone, bind phone, recover and change password, agreement. */
public class AccountFormsTest extends LoginScreens {

    /**
     * The pattern spans the whole string, so only the captured id is left; the greedy lead keeps
     * the last uid field. For NativeAgent.OnLogin('{"uid":"42","x":1}') it returns 42, and a
     * string with no uid field comes back unchanged.
     */
    private static String uid(String onLogin) {
        return onLogin.replaceAll(".*\"uid\":\"([^\"]*)\".*", "$1");
    }

    private void continueLogin() {
        awaitScreen("wy_continue_login_btn"); // the server asks an account without a phone to bind one
        click("wy_continue_login_btn");
    }

    /**
     * Registers through the form, from the method list to past the bind-phone prompt; the caller
     * then reads the new account from gameLogin.
     */
    private void register(String name, String pwd) {
        awaitScreen("wy_login_method_rv");
        tapMethod("Account");
        click("wy_register_account_tv");
        type("wy_account_et", name);
        type("wy_pwd_et", pwd);
        click("wy_register_or_login_btn");
        continueLogin();
    }

    /** Asks for an SMS code for the number on the open form and returns the code the server printed. */
    private String smsCode(String number) {
        type("wy_phone_num_et", number);
        click("wy_get_verification_code_btn");
        awaitToast("Code sent");
        return server.lastSmsCode(number);
    }

    /**
     * Only bridge calls sent after this point are searched, so an OnLogin from an earlier,
     * successful login in the same test does not count against it.
     */
    private void assertNoLoginReachesTheGame() {
        int before = CocosJavascriptJavaBridge.sent.size();
        MainActivity.Login();
        settle(1200);
        assertNull(lastSent(before, "NativeAgent.OnLogin("));
    }

    @Test public void accountRegisterAndPasswordLoginWithTheFormsAndTheServersMessages() {
        awaitScreen("wy_login_method_rv");
        tapMethod("Account");
        click("wy_register_account_tv");
        assertEquals("Register", text("wy_register_or_login_btn"));
        // The empty form fails on the account before the password, so each toast appears in turn
        // as one more field is filled.
        click("wy_register_or_login_btn");
        awaitToast("Account: 6 to 20 letters, digits or _");
        type("wy_account_et", "player01");
        click("wy_register_or_login_btn");
        awaitToast("Please enter the password");
        type("wy_pwd_et", "secret1");
        click("wy_register_or_login_btn");
        continueLogin();
        String player = uid(gameLogin());

        logoutAndRestartToTheMethods();
        tapMethod("Account");
        assertEquals("Log in", text("wy_register_or_login_btn"));
        type("wy_account_et", "player01");
        type("wy_pwd_et", "secret2");
        click("wy_register_or_login_btn");
        // A wrong password keeps the typed account in its field, and the assert below checks it.
        awaitToast("wrong password");
        assertEquals("player01", text("wy_account_et"));
        assertNoLoginReachesTheGame();
        type("wy_pwd_et", "secret1");
        click("wy_register_or_login_btn");
        continueLogin();
        assertEquals(player, uid(gameLogin()));
    }

    @Test public void phoneLoginWithAnAreaFromTheListAndTheSmsCode() {
        awaitScreen("wy_login_method_rv");
        tapMethod("Phone");
        click("wy_area_list_tv");
        ListView areas = (ListView) popup();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < areas.getAdapter().getCount(); i++) shown.add(areas.getAdapter().getItem(i));
        assertTrue(shown.toString(), shown.contains("China(CN) +86") && shown.contains("United States(US) +1"));
        // The row is chosen by its index in the adapter's items, so it holds wherever the list
        // places Russia.
        areas.performItemClick(null, shown.indexOf("Russia(RU) +7"), 0);
        assertEquals("Russia(RU) +7", text("wy_area_list_tv"));
        String code = smsCode("9123456789");
        assertNotNull(code);
        // The typed code always differs from the real one: if the server's code is 000000 the test
        // types 111111, otherwise 000000.
        type("wy_verification_code_et", code.equals("000000") ? "111111" : "000000");
        click("wy_login_btn");
        awaitToast("wrong verification code");
        assertNoLoginReachesTheGame();
        type("wy_verification_code_et", code);
        click("wy_login_btn");
        await("OnLogin", 5000, () -> lastSent(0, "NativeAgent.OnLogin(") != null); // the game's Login waited for it
        assertNull(login()); // a phone account is bound: no prompt
    }

    @Test public void bindNumberFromTheGameAsksThenBindsThePhoneBySms() {
        register("binder01", "secret1");
        String user = uid(gameLogin());
        MainActivity.OnMessage("{\"type\":\"bindNumber\",\"msg\":\"\"}");
        awaitScreen("wy_bind_phone_btn");
        click("wy_bind_phone_btn");
        awaitScreen("wy_finish_btn");
        assertEquals("Bind phone", text("wy_title_tv"));
        String code = smsCode("2015550124");
        type("wy_verification_code_et", code);
        click("wy_finish_btn");
        awaitToast("Phone bound");
        assertNull(login());

        restart(); // logged in by token, and no longer asked to bind
        assertEquals(user, uid(gameLogin()));
        assertNull(login());
    }

    @Test public void recoverPasswordBySmsShowsTheNewOneAndPrefillsTheLogin() {
        awaitScreen("wy_login_method_rv");
        tapMethod("Phone");
        type("wy_verification_code_et", smsCode("2015550125"));
        click("wy_login_btn");
        String user = uid(gameLogin());

        logoutAndRestartToTheMethods();
        tapMethod("Account");
        click("wy_forget_pwd_tv");
        awaitScreen("wy_recover_pwd_ll");
        String code = smsCode("2015550125");
        type("wy_verification_code_et", code);
        type("wy_pwd_et", "fresh01");
        click("wy_finish_btn");
        awaitToast("Password reset");
        // The reset screen shows the account and new password; the account is kept so the login
        // form's prefill can be checked after returning.
        String account = text("wy_account_tv");
        assertEquals("fresh01", text("wy_password_tv"));
        click("wy_return_login_btn");
        assertEquals(account, text("wy_account_et"));
        type("wy_pwd_et", "fresh01");
        click("wy_register_or_login_btn");
        await("login closed", 5000, () -> login() == null);
        assertEquals(user, uid(gameLogin()));
    }

    /** Opened as the user centre's change-password command does; the server checks the old password. */
    @Test public void changePasswordChecksTheOldOneThenLogsOutToTheGame() {
        register("changer1", "secret1");
        gameLogin();
        // Opens the change-password screen directly, while the account registered above is logged
        // in.
        Osxg_Middle.showChangePwdFragment();
        awaitScreen("wy_finish_btn");
        assertEquals("changer1", text("wy_account_tv"));
        type("wy_wy_old_pwd_tv", "secret9");
        type("wy_new_pwd_tv", "secret2");
        click("wy_finish_btn");
        awaitToast("wrong old password");
        type("wy_wy_old_pwd_tv", "secret1");
        click("wy_finish_btn");
        awaitToast("Logged out");
        assertNotNull(lastSent(0, "NativeAgent.OnLogOut(0)"));
        assertNull(login());

        // Counted before the new login, so the await at the end matches only the OnLogin that
        // follows the password change.
        int before = CocosJavascriptJavaBridge.sent.size();
        settle(1100); // a moment later: the SDK drops a login that follows a tap within a second
        MainActivity.Login(); // the game logs in again: the saved account, which now carries the new password
        awaitScreen("wy_login_btn");
        // The saved-account screen names the changed account; tapping its login button uses the
        // password stored for it.
        assertEquals("changer1", text("xx_account_tv"));
        click("wy_login_btn");
        continueLogin();
        await("OnLogin", 5000, () -> lastSent(before, "NativeAgent.OnLogin(") != null);
    }

    @Test public void agreementPrivacyAndServiceScreensShowTheirTexts() {
        awaitScreen("wy_login_method_rv");
        click("wy_user_agreement_select_tv");
        // The text arrives some time after the tap, so the check polls up to five seconds for the
        // agreement's wording rather than reading it once.
        await("agreement text", 5000, () -> text("wy_user_agreement_tv").contains("agreement of the local SDK server"));
        assertEquals("User Agreement", text("wy_user_agreement_title_tv"));
        click("wy_back_login_btn");
        click("wy_user_privacy_select_tv");
        await("privacy text", 5000, () -> text("wy_user_agreement_tv").contains("privacy of the local SDK server"));
        click("wy_back_login_btn");
        // The contact screen's title is checked right after the tap, without waiting.
        click("wy_contact_customer_tv");
        assertEquals("Contact customer service", text("wy_contact_customer"));
        click("wy_back_login_btn");
        awaitScreen("wy_login_method_rv");
    }
}
