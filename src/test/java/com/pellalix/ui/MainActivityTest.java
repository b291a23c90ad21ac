/*
 * Calls MainActivity's static bridge methods the way the game script does and checks their effects
 * on the shown views, started intents and the clipboard. It also checks the EventBus events this
 * test collects and the script calls recorded in CocosJavascriptJavaBridge.sent, which AppTest
 * clears before each test. AppTest has already started the app before listen() registers, so
 * events from startup are never collected. idle only advances the main looper's clock, so delays
 * measured on that clock are exact.
 */
package com.pellalix.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.pellalix.AppTest;
import com.pellalix.channelagent.AdRequest;
import com.pellalix.channelagent.MaiRequest;
import com.pellalix.channelagent.ResourceIds;
import com.pellalix.channelagent.UserInfo;
import com.pellalix.event.BehaveiousInfo;
import com.pellalix.event.MessageInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The game shell's jobs, through the static bridge the game script calls. */
public class MainActivityTest extends AppTest {
    /**
     * Holds events in the order they were posted, so tests check them by index.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * Each handler only records its event, letting tests inspect the parsed object.
     */
    @Subscribe public void on(UserInfo e) { posted.add(e); }
    @Subscribe public void on(BehaveiousInfo e) { posted.add(e); }
    @Subscribe public void on(AdRequest e) { posted.add(e); }
    @Subscribe public void on(MaiRequest e) { posted.add(e); }
    @Subscribe public void on(MessageInfo e) { posted.add(e); }

    @Before public void listen() { EventBus.getDefault().register(this); }

    /**
     * The default bus is process-wide; without unregistering, earlier test instances would keep
     * collecting events.
     */
    @After public void stop() { EventBus.getDefault().unregister(this); }

    /**
     * Advances only the looper clock and runs what is due, unlike settle, which also sleeps real
     * time.
     */
    private void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * No start at 900 ms but one by 1000 ms bounds the delay between them. The early splash
     * destroyed at 500 ms starts nothing by 1500 ms, so destroying it cancels the pending start.
     */
    @Test public void splashStartsTheGameAfterItsDelayAndFinishesAndOneDestroyedEarlyStartsNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<SplashActivity> early = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(500);
        early.pause().stop().destroy();
        idle(1000);
        assertNull(shadowOf(early.get()).getNextStartedActivity());
    }

    /**
     * At 6000 ms of looper time the bar stands at half of its maximum of 100. LoadComplete removes
     * the whole overlay within 1000 ms.
     */
    @Test public void startShowsTheLoadingOverlayInPortraitWithTheScreenKeptOn() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ProgressBar bar = activity.findViewById(ResourceIds.id.animated_progress_bar);
        assertEquals(100, bar.getMax());
        idle(6000);
        assertEquals(50, bar.getProgress());
        MainActivity.LoadComplete();
        idle(1000);
        assertNull(activity.findViewById(ResourceIds.id.animated_progress_bar));
    }

    @Test public void setProTipText2UpdatesTheLoadingTexts() {
        // The msg field is itself a JSON string, hence the double escaping. Its title, proText and
        // speed go to pb_tip, pb_total and pb_speed, and the message is also posted as the first
        // event.
        MainActivity.OnMessage("{\"type\":\"setProTipText2\",\"msg\":\"{\\\"title\\\":\\\"Updating\\\",\\\"speed\\\":\\\"1 MB/s\\\",\\\"proText\\\":\\\"42%\\\",\\\"pro\\\":0.4}\"}");
        idle(100);
        assertEquals("Updating", ((TextView) activity.findViewById(ResourceIds.id.pb_tip)).getText().toString());
        assertEquals("42%", ((TextView) activity.findViewById(ResourceIds.id.pb_total)).getText().toString());
        assertEquals("1 MB/s", ((TextView) activity.findViewById(ResourceIds.id.pb_speed)).getText().toString());
        assertEquals("setProTipText2", ((MessageInfo) posted.get(0)).getType());
    }

    /**
     * GetPkgData returns a JSON string: the spid, the test's default locale and the package name,
     * with inseid 0.
     */
    @Test public void getPkgDataAddsInsetLanguageAndApplicationId() throws Exception {
        JSONObject pkg = new JSONObject(MainActivity.GetPkgData());
        assertEquals("1001", pkg.getString("spid"));
        assertEquals("en_US", pkg.getString("language"));
        assertEquals(activity.getPackageName(), pkg.getString("applicationId"));
        assertEquals(0, pkg.getInt("inseid"));
    }

    @Test public void copyTextFillsTheClipboard() {
        MainActivity.CopyText("hello");
        // Runs whatever the call queued on the main looper before the clipboard is read.
        idle(10);
        assertEquals("hello", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    /**
     * Both message types open the same dialog. The cancel key is spelled textCencel as the handler
     * reads it, and the negative button must close the dialog.
     */
    @Test public void showTipAndRestartOpenTheDialogWithTheirTexts() {
        for (String type : new String[] {"ShowTip", "reStartGame"}) {
            MainActivity.OnMessage("{\"type\":\"" + type + "\",\"msg\":\"{\\\"title\\\":\\\"T\\\",\\\"msg\\\":\\\"M\\\",\\\"textConfirm\\\":\\\"OK\\\",\\\"textCencel\\\":\\\"No\\\"}\"}");
            idle(10);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals("T", ((TextView) d.findViewById(ResourceIds.id.dialog_title)).getText().toString());
            assertEquals("M", ((TextView) d.findViewById(ResourceIds.id.dialog_content)).getText().toString());
            assertEquals("OK", ((TextView) d.findViewById(ResourceIds.id.dialog_positive)).getText().toString());
            d.findViewById(ResourceIds.id.dialog_negative).performClick();
            assertFalse(d.isShowing());
        }
    }

    @Test public void openUrlStartsAViewIntentAndIsNotPosted() {
        MainActivity.OnMessage("{\"type\":\"OpenUrl\",\"msg\":\"https://example.com/page\"}");
        idle(10);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://example.com/page", i.getDataString());
        // Unlike setProTipText2, OpenUrl only starts the view intent and posts no event.
        assertTrue(posted.isEmpty());
    }

    /**
     * The first two presses are 900 ms apart by the wall clock, which is slow enough that each
     * sends backPressed. The third follows almost at once in real time, so it sends exitGameTip
     * instead.
     */
    @Test public void backSendsBackPressedAndTwoQuickPressesExitGameTip() throws Exception {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Thread.sleep(900); // the presenter reads the wall clock
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(10);
        assertEquals(List.of("NativeAgent.Message('backPressed','')", "NativeAgent.Message('backPressed','')",
                "NativeAgent.Message('exitGameTip','')"), CocosJavascriptJavaBridge.sent);
    }

    /**
     * null and empty strings are dropped by all four calls before any parsing. The four valid
     * calls then post in call order, so indexes 0 to 3 match SetUserInfo, Behaveious, Advert and
     * Mai.
     */
    @Test public void bridgeCallsPostTheirParsedObjectsAndEmptyInputNothing() {
        for (String empty : new String[] {null, ""}) {
            MainActivity.SetUserInfo(empty);
            MainActivity.Behaveious(empty);
            MainActivity.Advert(empty);
            MainActivity.Mai(empty);
        }
        assertTrue(posted.isEmpty());
        MainActivity.SetUserInfo("{\"user_id\":\"u1\",\"role_id\":5,\"role_name\":\"Hero\",\"server_name\":\"S1\"}");
        MainActivity.Behaveious("{\"type\":\"LevelUp\",\"param\":[{\"k\":\"lv\",\"v\":\"3\"}]}");
        MainActivity.Advert("{\"auto\":1,\"cfg_ad\":{\"ad_flag\":\"f\"},\"tip\":\"t\"}");
        MainActivity.Mai("{\"productId\":\"p1\",\"moneyAmount\":0.99,\"orderId\":\"o1\"}");
        // Snake-case keys such as user_id and role_name map to the getters; nested cfg_ad and
        // param list entries are parsed too.
        assertEquals("u1", ((UserInfo) posted.get(0)).getUserId());
        assertEquals("Hero", ((UserInfo) posted.get(0)).getRoleName());
        assertEquals("3", ((BehaveiousInfo) posted.get(1)).getParam().get(0).getV());
        assertEquals("f", ((AdRequest) posted.get(2)).getCfgAd().getAdFlag());
        assertEquals("o1", ((MaiRequest) posted.get(3)).getOrderId());
    }
}
