/*
 * One Robolectric test logs in as a guest, waits for the MQTT client to connect to the in-process
 * broker started in the static block, and then runs each push job in turn against the same
 * logged-in app. Most jobs publish JSON to the user's topic through push, which waits 500 ms. Each
 * job then reads the outcome from notifications, dialogs, fragments found by tag, web views or
 * logs. The order matters: later steps rely on the ball fragment, the connection and the login
 * left by earlier ones, and logout comes last.
 */
package com.elmeza.sdk.subscribe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.subscribe.MqttLibs.connect.MqttManager;
import com.pellalix.AppTest;
import com.pellalix.ui.MainActivity;

import app.login.SdkConfig;
import host.Broker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Push messages from the broker that the subscribe reply names, after a guest login through the login dialog.
 * Robolectric builds a new Application for every test method while the SDK keeps its login, ball and MQTT client
 * in statics, so the jobs run in one test, one logged-in app, each job in its own short step.
 */
public class MqttPushTest extends AppTest {
    static {
        // Started once when the class loads, before the test logs in and its client connects.
        Broker.start();
    }

    @Test public void pushMessagesReachThePlayer() throws Exception {
        settle(3000);
        loginAsGuest();
        // Polls up to 100 times every 100 ms, about ten seconds, for the connection made after
        // login.
        for (int i = 0; i < 100 && !MqttManager.getInstance().isConneect(); i++) settle(100);
        assertTrue("login subscribes and connects", MqttManager.getInstance().isConneect());

        systemPostsANotificationOnlyWithAnIcon();
        alertShowsItsButtonsAndJumpOpensTheUrl();
        popupOpensThePage();
        marqueeRunsTheBarrageOverTheGame();
        redDotShowsAndHidesTheBallsDot();
        ucenterOpensAndClosesTheUserCentre();
        reviewsOpenTheReviewFlow();
        unconsumeOrderChecksThePendingPurchases();
        offlineDisconnectsAndRetriesAfterTheGivenSeconds();
        backgroundDropsOnlyTheExitTopic();
        logoutDisconnects();
    }

    /**
     * A system push without icon_url posts nothing. With an icon served by the test server, the
     * one notification carries the pushed title and message.
     */
    private void systemPostsANotificationOnlyWithAnIcon() throws Exception {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        push("{\"type\":\"system\",\"title\":\"Gift\",\"message\":\"Come back\"}");
        assertEquals("system without icon", 0, shadowOf(nm).getAllNotifications().size());
        push("{\"type\":\"system\",\"title\":\"Gift\",\"message\":\"Come back\",\"icon_url\":\"" + server.baseUrl() + "icon.png\"}");
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Gift", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
    }

    private void alertShowsItsButtonsAndJumpOpensTheUrl() throws Exception {
        push("{\"type\":\"alert\",\"title\":\"News\",\"message\":\"A new event\",\"buttons\":[{\"label\":\"Later\",\"click\":{\"action\":\"close\"}},"
                + "{\"label\":\"Open\",\"click\":{\"action\":\"jump\",\"url\":\"wysdk://open_center?url=" + server.baseUrl() + "event\"}}]}");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("News", text(alert, "wy_my_dialog_title_tv"));
        assertEquals("A new event", text(alert, "wy_my_dialog_content_tv"));
        assertEquals("Later", text(alert, "wy_my_dialog_button1_tx"));
        assertEquals("Open", text(alert, "wy_my_dialog_button2_tx"));
        // Clicking the second button, Open, runs the jump action: the dialog closes and the center
        // fragment's web view loads the event URL with a token query appended.
        alert.findViewById(id("wy_my_dialog_button2_tx")).performClick();
        settle(500);
        assertFalse(alert.isShowing());
        assertTrue("jump opens the url", loadedUrl("center", "wy_center_ball_wv").startsWith(server.baseUrl() + "event?token="));
        // Closes the user centre that the jump opened, so the next steps start without it.
        push("{\"type\":\"ucenter\",\"action\":\"close\"}");
    }

    private void popupOpensThePage() throws Exception {
        // The popup fragment loads the pushed URL, and its close button removes the fragment.
        push("{\"type\":\"popup\",\"url\":\"" + server.baseUrl() + "page\",\"is_alpha\":\"0\",\"close_button\":\"1\",\"style\":{\"width\":\"300\",\"height\":\"200\"}}");
        assertEquals(server.baseUrl() + "page", loadedUrl("popup", "wy_mqtt_web_wv"));
        fragment("popup").getView().findViewById(id("wy_mqtt_web_close")).performClick();
        settle(300);
        assertNull(fragment("popup"));
    }

    private void marqueeRunsTheBarrageOverTheGame() throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames follow the looper clock
        push("{\"type\":\"marquee\",\"message\":\"Double XP tonight\",\"count\":\"1\",\"position\":\"bottom\"}");
        View text = find(activity.findViewById(android.R.id.content), "Double XP tonight");
        assertTrue("barrage over the game", text.isShown());
        // Translation X is sampled and compared after 300 ms. After 3.5 s more, the single pass
        // (count 1) has ended and the text is no longer shown.
        float x = text.getTranslationX();
        settle(300);
        assertTrue("moves leftwards", text.getTranslationX() < x);
        settle(3500);
        assertFalse("gone after its passes", text.isShown());
        ShadowChoreographer.setPaused(false);
    }

    private void redDotShowsAndHidesTheBallsDot() throws Exception {
        // The ball is the view of the CenterDialogFrame fragment. The dot may sit on either side,
        // so either view being visible counts as shown.
        View ball = fragment("CenterDialogFrame").getView();
        View left = ball.findViewById(id("wy_read_left_view")), right = ball.findViewById(id("wy_read_right_view"));
        push("{\"type\":\"red_dot\",\"action\":\"show\"}");
        assertTrue("red dot shown", left.getVisibility() == View.VISIBLE || right.getVisibility() == View.VISIBLE);
        push("{\"type\":\"red_dot\",\"action\":\"hide\"}");
        assertFalse("red dot hidden", left.getVisibility() == View.VISIBLE || right.getVisibility() == View.VISIBLE);
    }

    private void ucenterOpensAndClosesTheUserCentre() throws Exception {
        push("{\"type\":\"ucenter\",\"action\":\"open\",\"url\":\"" + server.baseUrl() + "vip\"}");
        // An open action loads the pushed URL plus a token query in the center fragment; close
        // removes that fragment.
        assertTrue(loadedUrl("center", "wy_center_ball_wv").startsWith(server.baseUrl() + "vip?token="));
        push("{\"type\":\"ucenter\",\"action\":\"close\"}");
        assertNull("ucenter close", fragment("center"));
    }

    private void reviewsOpenTheReviewFlow() throws Exception {
        push("{\"type\":\"ru_review\"}");
        // ru_review logs nothing under the review tag, while google_review logs exactly once.
        assertEquals(0, ShadowLog.getLogsForTag("ReviewStandIn").size());
        push("{\"type\":\"google_review\"}");
        assertEquals("google review flow", 1, ShadowLog.getLogsForTag("ReviewStandIn").size());
    }

    private void unconsumeOrderChecksThePendingPurchases() throws Exception {
        final List<String> answers = new ArrayList<>();
        Osxg_SDK.checkGoogleOrder(new CallBackListener<String>() {
            @Override public void onSuccess(String s) { answers.add("ok " + s); }
            @Override public void onFail(String s) { answers.add(s); }
        });
        // The direct checkGoogleOrder answer is awaited and then cleared, so only the answer that
        // follows the unconsume_order push is checked against the same listener.
        settle(1200);
        answers.clear();
        push("{\"type\":\"unconsume_order\"}");
        assertEquals("the billing stand-in has no unconsumed purchase", "[check google order fail]", answers.toString());
    }

    private void offlineDisconnectsAndRetriesAfterTheGivenSeconds() throws Exception {
        // offline disconnects at once and stays disconnected for at least one second. With retry
        // set to 5 seconds, the client is expected back within about six more.
        push("{\"type\":\"offline\",\"retry\":\"5\"}");
        assertFalse("offline disconnects", MqttManager.getInstance().isConneect());
        settle(1000);
        assertFalse("no retry before 5 s", MqttManager.getInstance().isConneect());
        for (int i = 0; i < 60 && !MqttManager.getInstance().isConneect(); i++) settle(100);
        assertTrue("reconnected after 5 s", MqttManager.getInstance().isConneect());
        settle(500); // the client is connected before its connect callback subscribes the topics again
    }

    /**
     * Marking the process as cached and stopping the activity puts the app in the background. Then
     * a message on topic all must not show while one on the user's topic does, and after restart
     * and resume topic all delivers again.
     */
    private void backgroundDropsOnlyTheExitTopic() throws Exception {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo process = processes.get(0);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The changed list is handed back to the shadow so that later process-importance queries
        // see it.
        shadowOf(am).setProcesses(processes);
        controller.pause().stop();
        settle(500);
        alertOn("all", "To everyone");
        assertNotEquals("the exit topic is dropped in the background", "To everyone", lastAlertTitle());
        alertOn("user/" + SdkConfig.userId, "To you");
        assertEquals("the user topic stays", "To you", lastAlertTitle());
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(processes);
        controller.restart().resume();
        settle(500);
        alertOn("all", "To everyone");
        assertEquals("back in the foreground", "To everyone", lastAlertTitle());
    }

    /**
     * LogOut through the game bridge must leave the MQTT client disconnected.
     */
    private void logoutDisconnects() throws Exception {
        MainActivity.LogOut();
        settle(1000);
        assertFalse("logout disconnects", MqttManager.getInstance().isConneect());
    }

    /**
     * Publishes on user/ plus the current userId, the logged-in player's topic, then waits 500 ms
     * for delivery and the UI work it causes.
     */
    private void push(String json) throws Exception {
        Broker.publish("user/" + SdkConfig.userId, json);
        settle(500);
    }

    /**
     * Publishes a one-button alert with the given title on any topic, to test which topics still
     * deliver.
     */
    private void alertOn(String topic, String title) throws Exception {
        Broker.publish(topic, "{\"type\":\"alert\",\"title\":\"" + title + "\",\"message\":\"m\",\"buttons\":[{\"label\":\"OK\"}]}");
        settle(500);
    }

    /**
     * Returns empty when the latest dialog is closed or has no title view, so a dialog left from
     * an earlier step does not count as the new alert.
     */
    private String lastAlertTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.isShowing() && d.findViewById(id("wy_my_dialog_title_tv")) != null ? text(d, "wy_my_dialog_title_tv") : "";
    }

    /**
     * Looks up a fragment by tag in the activity's framework FragmentManager; null when none is
     * attached.
     */
    private Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The URL last loaded by the named web view inside the tagged fragment, read from its shadow.
     */
    private String loadedUrl(String fragmentTag, String webView) {
        return shadowOf((WebView) fragment(fragmentTag).getView().findViewById(id(webView))).getLastLoadedUrl();
    }


    /**
     * The text of a TextView found in the dialog by resource name through id().
     */
    private String text(Dialog d, String id) {
        return ((TextView) d.findViewById(id(id))).getText().toString();
    }

}
