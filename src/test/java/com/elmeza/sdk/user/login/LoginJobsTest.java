/*
 * Each test plays a player through the SDK login dialog using the LoginScreens helpers, which find
 * views by id name and shown text and wait on the main looper. After the dialog closes, each test
 * has the game request the login through gameLogin, which returns the NativeAgent.OnLogin call. It
 * then compares that call's JSON with the accounts the SDK saved, read back through AccountCursor.
 * restart() starts a new process while storage survives, which is how token login and the
 * saved-account list are reached.
 */
package com.elmeza.sdk.user.login;

import static org.junit.Assert.*;

import android.view.View;

import com.elmeza.api.info.UserInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellalix.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import app.login.AccountCursor;
import app.login.SdkUtils;

/** The game's login: first start, guest, next start by token, logout, saved accounts, third-party sign-in. */
public class LoginJobsTest extends LoginScreens {

    private static JsonObject json(String onLogin) {
        // Takes the text between the first "('" and the last "')" of the bridge call, so
        // NativeAgent.OnLogin('{"uid":"7"}') parses to {"uid":"7"}.
        return JsonParser.parseString(onLogin.substring(onLogin.indexOf("('") + 2, onLogin.lastIndexOf("')"))).getAsJsonObject();
    }

    /**
     * Reads every saved account row in cursor order; try-with-resources closes the cursor even if
     * a read throws.
     */
    private static List<UserInfo> savedAccounts() {
        List<UserInfo> list = new ArrayList<>();
        try (AccountCursor c = new AccountCursor(SdkUtils.queryAccounts())) {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) list.add(c.readUserInfo());
        }
        return list;
    }

    @Test public void firstStartOffersTheConfiguredMethodsGuestLoginReachesTheGameAndNextStartLogsInByToken() {
        awaitScreen("wy_login_method_rv");
        for (String label : new String[] {"Account", "Guest", "Phone", "Google", "Facebook", "VK"}) {
            // The label is the assertion message, so a failure names the missing method.
            assertNotNull(label, find(login(), label));
        }
        tapMethod("Guest");
        awaitScreen("wy_bind_phone_btn"); // the server asks a guest to bind a phone
        click("wy_continue_login_btn");
        // The dialog must be gone before the game asks for the login, or gameLogin would race the
        // open dialog.
        assertNull(login());
        JsonObject user = json(gameLogin());
        // Only one account has been saved in this test, so index 0 is the guest.
        UserInfo saved = savedAccounts().get(0);
        assertEquals(saved.getUid(), user.get("uid").getAsString());
        assertEquals(saved.getToken(), user.get("token").getAsString());
        assertTrue(saved.getAccount(), saved.getAccount().startsWith("guest"));

        restart();
        awaitScreen("wy_bind_phone_btn"); // logged in again by token, then asked to bind again
        click("wy_continue_login_btn");
        // The whole object matches, so the token login reused the same uid and token.
        assertEquals(user, json(gameLogin()));
    }

    /**
     * Waits for the continue button rather than the bind button, since either shows it; only valid
     * on a fresh first start.
     */
    private void guestLogin() {
        awaitScreen("wy_login_method_rv");
        tapMethod("Guest");
        awaitScreen("wy_continue_login_btn");
        click("wy_continue_login_btn");
    }

    /**
     * Expects the method list to be showing; it opens the account form, switches to registration
     * and submits.
     */
    private void register(String name, String pwd) {
        tapMethod("Account");
        click("wy_register_account_tv");
        type("wy_account_et", name);
        type("wy_pwd_et", pwd);
        click("wy_register_or_login_btn");
        awaitScreen("wy_continue_login_btn");
        click("wy_continue_login_btn");
    }

    @Test public void afterLogoutTheNextStartListsTheSavedAccountsToPickFromOrDelete() {
        guestLogin();
        String guest = json(gameLogin()).get("uid").getAsString();
        String guestName = savedAccounts().get(0).getAccount();
        MainActivity.LogOut();
        awaitToast("Logged out");
        restart();
        awaitScreen("wy_switch_account_ll"); // no login by token after a logout: the saved account instead
        assertEquals(guestName, text("xx_account_tv"));
        click("wy_other_login_way_iv");
        register("switcher1", "secret1");
        // A different uid shows that registration made a new account rather than reusing the
        // guest's.
        assertNotEquals(guest, json(gameLogin()).get("uid").getAsString());
        MainActivity.LogOut();
        awaitToast("Logged out");

        restart();
        awaitScreen("wy_switch_account_ll");
        // The account offered after logout is the last one used, not the first saved.
        assertEquals("switcher1", text("xx_account_tv"));
        click("wy_switch_account_ll");
        View list = popup();
        // The text view sits inside its row, so the click goes to the row, its parent.
        View guestRow = find(list, guestName);
        assertNotNull(find(list, "switcher1"));
        ((View) guestRow.getParent()).performClick();
        assertEquals(guestName, text("xx_account_tv"));
        click("wy_login_btn");
        awaitScreen("wy_continue_login_btn");
        click("wy_continue_login_btn");
        assertEquals(guest, json(gameLogin()).get("uid").getAsString());

        MainActivity.LogOut();
        awaitToast("Logged out");
        restart();
        awaitScreen("wy_switch_account_ll");
        click("wy_switch_account_ll");
        // The delete button is looked up inside the same row, so only that account is removed.
        View row = find(popup(), "switcher1");
        ((View) row.getParent()).findViewById(id("wy_clear_btn")).performClick();
        // The list is read again after the delete, so the row must be gone from the live popup.
        assertNull(find(popup(), "switcher1"));
        // Deletion also removes the account from storage, leaving only the guest.
        assertEquals(List.of(guestName), savedAccounts().stream().map(UserInfo::getAccount).collect(Collectors.toList()));
    }

    /**
     * Each sign-in stand-in hands its user to the SDK's own oauth login; the server makes one account per provider
     * user. VK signs in only from an activity that is a LifecycleOwner, as the engine's activity is.
     */
    @Test public void googleFacebookAndVkSignInLogInThroughTheServer() {
        // Each pair holds the label shown on the method list and the prefix expected in the saved
        // loginType and account name.
        String[][] providers = {{"Google", "google"}, {"Facebook", "facebook"}, {"VK", "vk"}};
        List<String> uids = new ArrayList<>();
        for (String[] p : providers) {
            // Only the first round starts fresh on the method list; later rounds must log out and
            // use "other way" because a saved account is offered instead.
            if (uids.isEmpty()) {
                awaitScreen("wy_login_method_rv");
            } else {
                logoutAndRestartToTheMethods();
            }
            tapMethod(p[0]);
            awaitScreen("wy_continue_login_btn");
            click("wy_continue_login_btn");
            String uid = json(gameLogin()).get("uid").getAsString();
            // Several accounts are saved by now, so the row is matched by uid; get() fails the
            // test if the uid was never saved.
            UserInfo saved = savedAccounts().stream().filter(u -> u.getUid().equals(uid)).findFirst().get();
            assertEquals(p[1], saved.getLoginType());
            assertTrue(saved.getAccount(), saved.getAccount().startsWith(p[1]));
            // A uid already seen would mean two providers shared one server account.
            assertFalse(uids.contains(uid));
            uids.add(uid);
        }
    }
}
