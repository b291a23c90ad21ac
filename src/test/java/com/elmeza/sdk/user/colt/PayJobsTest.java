package com.elmeza.sdk.user.colt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.login.SdkConfig;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.elmeza.sdk.user.colt.wsl.CheckXodStatusFragment;
import com.elmeza.sdk.user.colt.wsl.WslFragment;
import com.elmeza.sdk.utils.Utils;
import com.google.gson.JsonObject;
import com.cocos.game.MainAgent;
import com.pellalix.AppTest;
import com.pellalix.ui.MainActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pay and rewarded ads from the game's bridge calls, after a guest login through the login dialog.
 * The stand-in server's order lists Google Play and web pay with the types the client computes
 * (AppTest hands them over), and a third type that the cashier doesn't know.
 */
@LazyApplication(LazyApplication.LazyLoad.OFF) // each test's Application registers the agent before the test
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the tests share one app, one after the other
public class PayJobsTest extends AppTest {

    private static ActivityController<MainActivity> app;

    /** One app for the class: the SDK keeps its login in statics, so it logs in once (as a guest). */
    @Override public void startApp() {
        CocosJavascriptJavaBridge.sent.clear();
        if (app == null) {
            super.startApp();
            app = controller;
            settle(1500);
            loginAsGuest();
            MainActivity.SetUserInfo("{\"user_id\":\"" + SdkConfig.userId + "\",\"role_id\":5,\"role_name\":\"Hero\",\"server_id\":1,\"server_name\":\"S1\",\"level\":3}");
        }
        controller = app;
        activity = app.get();
        // Robolectric restarts the clock for each test; the SDK's double-tap guard keeps the last tap's time.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        settle(200);
        assertFalse(SdkConfig.userId.isEmpty());
    }

    /**
     * Leaves the app running, after its delayed work (Robolectric drops what is left on the main looper);
     * the next test's Application registers the agent on the bus again.
     */
    @Override public void stopApp() {
        settle(1500);
        EventBus.getDefault().unregister(MainAgent.getInstance());
    }

    @Test public void maiCreatesTheOrderAndTheCashierListsItsMethodsUntilCancelled() {
        mai();
        JsonObject order = last("order").getAsJsonObject("order");
        assertEquals("o1", order.get("cp_order_id").getAsString());
        assertEquals("0.99", order.get("amount").getAsString());
        assertEquals("p1", order.get("item_id").getAsString());
        View cashier = top();
        assertNotNull(find(cashier, "Google Play"));
        assertNotNull(find(cashier, "Web payment"));
        assertEquals(string("wy_pay_continue") + " 0.99", text(cashier.findViewById(id("wy_continue_colt_btn"))));
        // A type that is no channel the cashier knows: it says so and stays open.
        pay(cashier, "Bank card");
        settle(100);
        assertEquals(string("wy_pay_configuration_error"), ShadowToast.getTextOfLatestToast());
        assertNotNull(XodDialogFrame.instance);
        settle(1000);
        cashier.findViewById(id("wy_close_colt_iv")).performClick();
        settle(100);
        assertNull(XodDialogFrame.instance);
        assertFalse(sentToGame("mai_check"));
    }

    @Test public void googlePlayFromTheCashierEndsInThePayFailedDialogAndTheGameHearsNothing() {
        mai();
        pay(top(), "Google Play");
        settle(500);
        // The billing stand-in has no product, so the purchase is never made.
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(id("wy_common_dialog_msg"))).startsWith(string("wy_pay_fail")));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(sentToGame("mai_check"));
    }

    @Test public void webPayFromTheCashierOpensThePayPageAndTheStatusScreenPollsTheOrderToUnpaid() {
        mai();
        ResultCreateOrderBody order = ReflectionHelpers.getField(child(XodDialogFrame.instance), "orderBody");
        ResultCreateOrderPaymentMethod web = order.getOrder().getPay_method().get(1);
        pay(top(), "Web payment");
        settle(200);
        WslFragment pay = (WslFragment) child(XodDialogFrame.instance);
        WebView page = pay.getView().findViewById(id("wy_pay_wv"));
        assertEquals(web.getOrder_url(), shadowOf(page).getLastLoadedUrl());
        assertEquals(order.getOrder().getId(), Osxg_Middle.xodId);

        // Closing the page leaves the order to the status screen, which polls order_check.
        pay.getView().findViewById(id("wy_close_btn")).performClick();
        settle(200);
        CheckXodStatusFragment status = (CheckXodStatusFragment) child(XodDialogFrame.instance);
        status.getView().findViewById(id("wy_already_complete_pay_tv")).performClick();
        settle(11500);
        assertNull(XodDialogFrame.instance);
        assertEquals(string("wy_pay_fail"), text(ShadowDialog.getLatestDialog().findViewById(id("wy_common_dialog_msg"))));
        List<JsonObject> checks = server.received("order_check");
        assertTrue(checks.size() >= 6);
        assertEquals(order.getOrder().getId(), checks.get(0).getAsJsonObject("order").get("id").getAsString());
        assertFalse(Osxg_Middle.isReturnGame);
        assertFalse(sentToGame("mai_check"));
    }

    @Test public void maiForAnotherUserThanTheLoggedInOneIsRefusedBeforeAnyOrder() {
        int orders = server.received("order").size();
        MainActivity.SetUserInfo("{\"user_id\":\"someone-else\",\"role_id\":5}");
        try {
            MainActivity.Mai("{\"productId\":\"p1\",\"productName\":\"Gems\",\"moneyAmount\":0.99,\"orderId\":\"o2\"}");
            settle(1000);
            assertEquals(string("wy_pay_parameter_error"), ShadowToast.getTextOfLatestToast());
            assertEquals(orders, server.received("order").size());
            assertNull(XodDialogFrame.instance);
        } finally {
            MainActivity.SetUserInfo("{\"user_id\":\"" + SdkConfig.userId + "\",\"role_id\":5,\"role_name\":\"Hero\",\"server_id\":1,\"server_name\":\"S1\",\"level\":3}");
        }
    }

    @Test public void advertShowsTheRewardedAdAndTheGameGetsItsReward() {
        MainActivity.Advert("{\"auto\":1,\"cfg_ad\":{\"ad_flag\":\"f\"},\"tip\":\"t\"}");
        settle(200);
        assertTrue(CocosJavascriptJavaBridge.sent.contains(
                "NativeAgent.Message('wx_advert-e','{\"auto\":1,\"cfg_ad\":{\"ad_flag\":\"f\"},\"tip\":\"t\"}')"));
    }

    private void mai() {
        MainActivity.Mai("{\"productId\":\"p1\",\"productName\":\"Gems\",\"moneyAmount\":0.99,\"orderId\":\"o1\"}");
        for (int i = 0; i < 50 && XodDialogFrame.instance == null; i++) settle(100);
        settle(1000); // the pay call itself counts as a tap for the cashier's double-tap guard
        assertNotNull(XodDialogFrame.instance);
    }

    /** Picks that method in the cashier and taps its pay button. */
    private static void pay(View cashier, String method) {
        View row = find(cashier, method);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        settle(1000); // the cashier's double-tap guard
        cashier.findViewById(id("wy_continue_colt_btn")).performClick();
    }

    private static boolean sentToGame(String type) {
        for (String s : CocosJavascriptJavaBridge.sent) if (s.contains("'" + type + "'")) return true;
        return false;
    }

    private static Fragment child(XodDialogFrame host) {
        return host.getChildFragmentManager().findFragmentById(id("wy_base_fragment"));
    }




    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static View top() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

}
