package com.elmeza.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.login.JsBridge;
import app.login.SdkConfig;

import com.cocos.game.MainAgent;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.ui.usercenter.CenterDialogFrame;
import com.elmeza.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.elmeza.sdk.utils.Utils;
import com.pellalix.AppTest;
import com.pellalix.ui.MainActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The user centre after a guest login through the login dialog: the ball, the H5 sidebar, the URL
 * commands its page loads (through the WebView's shouldOverrideUrlLoading) and the page's WyGameSdk
 * bridge; the test banner of a "test" server, the exit dialog and the social stand-ins.
 */
@LazyApplication(LazyApplication.LazyLoad.OFF) // each test's Application registers the agent before the test
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the tests share one app, one after the other
public class UserCenterTest extends AppTest {
    static {
        System.setProperty("sdk.run_env", "test");
    }

    private static ActivityController<MainActivity> app;

    /** One app for the class: the SDK keeps its session in statics. Logs in (again) as a guest when needed. */
    @Override public void startApp() {
        CocosJavascriptJavaBridge.sent.clear();
        if (app == null) {
            super.startApp();
            app = controller;
            settle(1500);
        }
        controller = app;
        activity = app.get();
        // Robolectric restarts the clock for each test; the SDK's double-tap guard keeps the last tap's time.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        if (!Osxg_Middle.sIsLoginSuccess) login();
        settle(200);
    }

    /**
     * Leaves the app running, after its delayed work (Robolectric drops what is left on the main looper);
     * the next test's Application registers the agent on the bus again.
     */
    @Override public void stopApp() {
        settle(1500);
        EventBus.getDefault().unregister(MainAgent.getInstance());
    }

    @Test public void ballOpensTheSidebarWithTheUserCentrePageAndTokenAndCloseBringsTheBallBack() {
        CenterDialogFrame ball = (CenterDialogFrame) fragment("CenterDialogFrame");
        assertTrue(ball.getDialog().isShowing());
        WebView page = openSidebar();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(
                server.baseUrl() + "page/user_center?token=" + SdkConfig.loginToken + "&landscape=2&language="));
        assertEquals(SdkConfig.loginToken, shadowOf(page).getLastAdditionalHttpHeaders().get("kds-token"));
        assertEquals(View.GONE, ball.getMagnetView().getView().getVisibility());
        assertTrue(command(page, "wy_app_close", ""));
        settle(100);
        assertNull(fragment("center"));
        assertEquals(View.VISIBLE, ball.getMagnetView().getView().getVisibility());
    }

    @Test public void pageCommandsCopyTextAndOpenTheBindPhoneAndChangePasswordScreens() {
        WebView page = openSidebar();
        assertTrue(command(page, "wy_copy_text", "hello%20world"));
        settle(100);
        assertEquals("hello world", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(string("wy_copy_success"), ShadowToast.getTextOfLatestToast());
        assertTrue(command(page, "wy_bind_phone_url", ""));
        settle(200);
        assertNotNull(find(top(), string("wy_bind_phone")));
        top().findViewById(id("wy_close_bing_phone_iv")).performClick();
        settle(1000);
        assertTrue(command(page, "wy_change_password_url", ""));
        settle(200);
        assertNotNull(top().findViewById(id("wy_new_pwd_tv")));
        top().findViewById(id("wy_close_change_pwd_iv")).performClick();
        settle(200);
        assertTrue(Osxg_Middle.sIsLoginSuccess);
        command(page, "wy_app_close", "");
    }

    @Test public void pageBridgeGivesTokenAndUidAndGoogleBindCallsThePageBack() {
        WebView page = openSidebar();
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("WyGameSdk");
        assertEquals(SdkConfig.loginToken, bridge.getToken());
        assertEquals(SdkConfig.userId, bridge.getUid());
        bridge.googleBind();
        for (int i = 0; i < 50 && server.received("google_auth").isEmpty(); i++) settle(100);
        settle(500);
        assertEquals(SdkConfig.userId, server.received("google_auth").get(0).getAsJsonObject("user").get("id").getAsString());
        assertEquals("javascript:wybind_success_callback()", shadowOf(page).getLastLoadedUrl());
        // A link to another site opens without the bridge; the user centre's own pages keep it.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:1/news"));
        assertNull(shadowOf(page).getJavascriptInterface("WyGameSdk"));
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.baseUrl() + "page/user_center"));
        assertNotNull(shadowOf(page).getJavascriptInterface("WyGameSdk"));
        command(page, "wy_app_close", "");
    }

    @Test public void socialCommandsShareAndInviteThroughTheFacebookStandInAndOpenTheirPagesAndSms() {
        WebView page = openSidebar();
        assertTrue(command(page, "wy_fb_share", "?title=Hi&url=https%3A%2F%2Fexample.com%2Fgame"));
        settle(200);
        assertEquals(string("wy_fb_share_success"), ShadowToast.getTextOfLatestToast());
        assertTrue(command(page, "wy_fb_sub", "?url=https%3A%2F%2Fexample.com%2Fgroup"));
        settle(100);
        assertEquals("https://example.com/group", nextStarted().getDataString());
        assertTrue(command(page, "wy_sms_share", "?phoneNum=%2B4412345678&msg=Join"));
        settle(100);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+4412345678", sms.getDataString());
        assertEquals("Join", sms.getStringExtra("sms_body"));
        assertTrue(command(page, "wy_fb_msg", "?sendType=t&msg=m"));
        settle(100);
        assertEquals("system share error,msg:Interface unavailable!", ShadowToast.getTextOfLatestToast());
        assertTrue(command(page, "wy_fb_invite", ""));
        settle(100);
        assertTrue(ShadowLog.getLogsForTag("FacebookStandIn").stream().anyMatch(l -> l.msg.equals("game request: Come play this game with me!")));
        command(page, "wy_app_close", "");
        // The game's FBFollow opens the page that init's service.fb_home names.
        MainActivity.OnMessage("{\"type\":\"FBFollow\",\"msg\":\"\"}");
        settle(100);
        assertEquals(server.baseUrl() + "page/fb_home", nextStarted().getDataString());
    }

    @Test public void reloginOpensTheLoginViewToSwitchAndSwitchAccountAsksThenLogsOutAndTheGameHearsOfBoth() {
        WebView page = openSidebar();
        assertTrue(command(page, "wy_re_login_url", ""));
        settle(500);
        assertNull(fragment("center"));
        assertFalse(Osxg_Middle.sIsLoginSuccess);
        assertTrue(((DialogFragment) fragment("1")).getDialog().isShowing()); // the login view in its switch mode
        assertEquals(List.of("NativeAgent.OnLogOut(0)"), CocosJavascriptJavaBridge.sent);

        login();
        page = openSidebar();
        assertTrue(command(page, "wy_switch_account_url", ""));
        settle(100);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(string("wy_is_switch_account"), text(ask.findViewById(id("wy_common_dialog_title"))));
        ask.findViewById(id("wy_common_dialog_sure")).performClick();
        settle(500);
        assertNull(fragment("center"));
        assertFalse(Osxg_Middle.sIsLoginSuccess);
        assertEquals(List.of("NativeAgent.OnLogOut(0)"), CocosJavascriptJavaBridge.sent);
    }

    @Test public void accountRemoveDeletesTheAccountOnTheServerAndLogsOut() {
        String uid = SdkConfig.userId;
        WebView page = openSidebar();
        assertTrue(command(page, "wy_account_remove", ""));
        for (int i = 0; i < 50 && Osxg_Middle.sIsLoginSuccess; i++) settle(100);
        assertEquals(uid, server.received("account_remove").get(0).getAsJsonObject("user").get("id").getAsString());
        assertNull(fragment("center"));
        assertFalse(Osxg_Middle.sIsLoginSuccess);
        assertEquals("", SdkConfig.userId);
        assertTrue(CocosJavascriptJavaBridge.sent.contains("NativeAgent.OnLogOut(0)"));
    }

    @Test public void testServerShowsTheBannerAfterLoginUntilFiveQuickTaps() {
        settle(2000); // the banner counts taps by uptime, which Robolectric starts at 0 for each test
        Fragment banner = fragment("TestDialogFrame");
        View bar = ((DialogFragment) banner).getDialog().findViewById(id("wy_test_env_ll"));
        assertEquals(string("wy_test_evn_hit"), text(bar.findViewById(id("wy_test_env_tv"))));
        for (int i = 0; i < 4; i++) bar.performClick();
        settle(100);
        assertNotNull(fragment("TestDialogFrame"));
        bar.performClick();
        settle(1000);
        assertNull(fragment("TestDialogFrame"));
    }

    @Test public void backKeyAsksBeforeLeavingTheGame() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(100);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(string("wy_sure_quit_game"), text(ask.findViewById(id("wy_common_dialog_msg"))));
        ask.findViewById(id("wy_common_dialog_cancel")).performClick(); // confirming would end the process
        settle(100);
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Taps the ball; returns the sidebar's WebView. */
    private WebView openSidebar() {
        CenterDialogFrame ball = (CenterDialogFrame) fragment("CenterDialogFrame");
        ball.getMagnetView().getView().findViewById(id("wy_center_menu_main_ly")).performClick();
        settle(300);
        UserCenterSidebarFrameLayout sidebar = (UserCenterSidebarFrameLayout) fragment("center");
        return UserCenterSidebarFrameLayout.getWebView(sidebar);
    }

    /** Loads a command URL of wy_strings in the page, as its links do. */
    private static boolean command(WebView page, String name, String rest) {
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, string(name) + rest);
    }

    /**
     * Logs in through the login dialog (its guest button, or the saved account the switcher offers);
     * after a logout the game's Login opens that dialog again.
     */
    private void login() {
        settle(1000); // the SDK drops a login call that follows a tap within a second
        if (find(top(), "Guest") == null) MainActivity.Login();
        for (int i = 0; i < 30 && !Osxg_Middle.sIsLoginSuccess && find(top(), "Guest") == null; i++) settle(100);
        View guest = find(top(), "Guest");
        if (guest != null) ((ViewGroup) guest.getParent()).findViewById(id("wy_login_method_iv")).performClick();
        else top().findViewById(id("wy_login_btn")).performClick(); // the saved account of the account switcher
        for (int i = 0; i < 100 && !Osxg_Middle.sIsLoginSuccess; i++) settle(100);
        settle(500);
        View later = top() == null ? null : top().findViewById(id("wy_continue_login_btn"));
        if (later != null) later.performClick();
        settle(500);
        assertTrue(Osxg_Middle.sIsLoginSuccess);
        CocosJavascriptJavaBridge.sent.clear(); // the game's OnLogin after a re-login
    }

    /** The activity starts others through the Instrumentation of the test that built it. */
    private Intent nextStarted() {
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(ReflectionHelpers.getField(activity, "mInstrumentation")),
                "getNextStartedActivity");
    }

    private Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }



    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static View top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).getWindow() != null) return shown.get(i).getWindow().getDecorView();
        }
        return null;
    }

}
