/*
 * Robolectric tests of the SDK core, run on the app's activity and test server inherited from
 * AppTest: bootstrap, init against the server, lifecycle forwarding, role and behaviour calls, the
 * verification code and translate calls, and the getters. Each job's outcome is read from the
 * requests the server received, SdkConfig and ConfigHolder, toasts, dialogs and logs, and from
 * callback answers that the shared listener collects in one list. awaitInit waits for init to
 * leave state 1 and then lets the SDK's one-second repeat guards pass, so tests call it before
 * their own steps. One test swaps the assets of ContextImpl for a copy with a different
 * sdk_version line.
 */
package com.elmeza.api;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.AssetManager;

import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.utils.Utils;
import com.google.gson.JsonObject;
import com.pellalix.AppTest;
import com.pellalix.event.LoginEvent;
import com.pellalix.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.login.ConfigHolder;
import app.login.SdkConfig;
import lifecycle.ActivityStack;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The SDK core's jobs, from the app's start and the game's bridge calls to the stand-in server. */
public class SdkCoreTest extends AppTest {
    /**
     * The record listener appends "ok " or "fail " plus the message here, so a test can check the
     * order of all answers with one list.
     */
    private final List<String> results = new ArrayList<>();
    private final CallBackListener<String> record = new CallBackListener<String>() {
        @Override public void onSuccess(String s) { results.add("ok " + s); }
        @Override public void onFail(String s) { results.add("fail " + s); }
    };

    /**
     * Each ChannelNames value must have a provider exactly when its name is in the made list; the
     * channel name is each assert's message.
     */
    @Test public void bootstrapGivesUtilsTheAppMakesTheChannelProvidersAndRegistersTheAgent() {
        assertTrue(MainActivity.Init());
        assertSame(RuntimeEnvironment.getApplication(), Utils.getContext());
        List<String> made = List.of("AppsFlyer", "Facebook", "Firebase", "GoogleAdid", "GoogleInstall", "GoogleLogin",
                "GooglePay", "GoogleReview", "Vk");
        for (FusionUtil.ChannelNames c : FusionUtil.ChannelNames.values()) {
            assertEquals(c.name(), made.contains(c.name()), FusionUtil.getInstance().getChannel(c.name()) != null);
        }
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(LoginEvent.class));
    }

    @Test public void initAfterMainActivityStartsReachesTheServerStoresTheApiListAndCallsBack() {
        awaitInit();
        JsonObject init = last("init");
        assertEquals("YOUR_OSXG_APP_KEY", init.getAsJsonObject("app").get("id").getAsString());
        assertEquals("3.7.40", init.getAsJsonObject("sdk").get("version").getAsString());
        // After a successful reply the init state is 2, and the endpoint URLs from the reply are
        // saved under their BaseUrl keys, built on the server's base URL.
        assertEquals(2, Osxg_Middle.getInitState());
        assertEquals(server.baseUrl() + "role", ConfigHolder.config.getString2("BaseUrlSendRoleInfo"));
        assertEquals(server.baseUrl() + "login_guest", ConfigHolder.config.getString2("BaseUrlGuestLogin"));
        // The game's init callback asks for the login, which opens the login dialog.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Guest"));
    }

    /** A package of its own to instrument gives this test a fresh sandbox, so SdkConfig reads the changed file. */
    @Test @Config(shadows = OtherChannelContext.class, instrumentedPackages = "sdkcoretest.fresh")
    public void initIsRefusedWithItsToastWhenTheChannelFileNamesAnotherSdkVersion() {
        awaitInit();
        // serverUrl holds the channel file's sdk_version value, which the shadow rewrote to 1.0.0.
        assertEquals("1.0.0", SdkConfig.serverUrl);
        // The request still reaches the server, but the reply is refused: a toast, init state 0
        // and no saved endpoints.
        assertFalse(server.received("init").isEmpty());
        assertEquals(string("wy_init_fail_check_config_version_parameter"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Osxg_Middle.getInitState());
        assertEquals("", ConfigHolder.config.getString2("BaseUrlGuestLogin"));
    }

    @Test public void lifecycleCallbacksOfMainActivityReachTheChannelProviders() {
        awaitInit();
        assertTrue(ActivityStack.activities.contains(activity)); // onCreate
        Osxg_SDK.sCallBackListenerCheckGoogleOrder = record;
        // With record set as the order-check listener, the single answer expected after the pause
        // and resume is a failed check.
        controller.pause().resume(); // GooglePay looks for purchases to complete on each resume
        settle(100);
        assertEquals(List.of("fail check google order fail"), results);
    }

    @Test public void roleEventsOfTheGameReachTheRoleEndpointWithTheRoleOfSetUserInfo() {
        awaitInit();
        loginAsGuest();
        String uid = SdkConfig.userId;
        // Counting before the calls means only this test's role requests are measured.
        int before = server.received("role").size();
        MainActivity.SetUserInfo("{\"user_id\":\"" + uid + "\",\"role_id\":5,\"role_name\":\"Hero\",\"server_id\":7,"
                + "\"server_name\":\"S7\",\"level\":3}");
        for (String type : new String[] {"RoleLogin", "CreatRole", "LevelUp", "EnterServer"}) {
            MainActivity.Behaveious("{\"type\":\"" + type + "\",\"param\":[]}");
        }
        settle(1000);
        List<JsonObject> roles = server.received("role");
        assertEquals(3, roles.size() - before); // EnterServer only selects the server
        // Every new role request carries the role given to SetUserInfo, with its numbers as
        // strings, together with the user's id and login token.
        for (JsonObject r : roles.subList(before, roles.size())) {
            assertEquals("{\"id\":\"5\",\"server\":\"7\",\"level\":\"3\",\"name\":\"Hero\"}",
                    r.getAsJsonObject("role").toString());
            assertEquals(uid, r.getAsJsonObject("user").get("id").getAsString());
            assertEquals(SdkConfig.loginToken, r.getAsJsonObject("user").get("token").getAsString());
        }
    }

    /**
     * Each k/v pair in param is expected as its own log line under tag xx-game.
     */
    @Test public void logEventSendsEachParamOfABehaviourToAppsFlyer() {
        awaitInit();
        MainActivity.Behaveious("{\"type\":\"Tap\",\"param\":[{\"k\":\"lv\",\"v\":\"3\"},{\"k\":\"gold\",\"v\":\"9\"}]}");
        settle(100);
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("xx-game")) sent.add(l.msg);
        assertTrue(sent.containsAll(List.of("lv event sent successfully", "gold event sent successfully")));
    }

    @Test public void verificationCodeAndTranslateReachTheirEndpointsAndCallBack() {
        awaitInit();
        int before = server.received("sms_code").size();
        Osxg_SDK.getVerificationCode("123", "US", record); // not a US number: refused before any request
        // Waiting past one second lets the next call get through the SDK's repeat guard.
        settle(1100);
        Osxg_SDK.getVerificationCode("2015550123", "US", record);
        settle(1000);
        Osxg_SDK.translate("hello", "en", "fr", record);
        settle(1000);
        // Only the valid number reaches sms_code, so the count grows by one. The results list the
        // refusal, the sent code and the translation in call order.
        assertEquals(before + 1, server.received("sms_code").size());
        assertNotNull(server.lastSmsCode("2015550123"));
        assertEquals(List.of("fail " + string("wy_input_correct_phone_number"), "ok " + string("wy_sms_code_send"),
                "ok [fr] hello"), results);
    }

    @Test public void gettersGiveTheDeviceIdOfInitAndTheSdkVersion() {
        awaitInit();
        // The device id sent in the latest init request is the one getWyDeviceId returns.
        assertEquals(last("init").getAsJsonObject("device").get("id").getAsString(), Osxg_SDK.getWyDeviceId());
        assertEquals("3.7.40", Osxg_SDK.getSdkVersion());
    }

    /** ContextImpl whose assets are the app's own, except that the channel file names SDK version 1.0.0. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class OtherChannelContext extends ShadowContextImpl {
        /**
         * Static, so the rebuilt AssetManager is made once and reused by every later getAssets
         * call.
         */
        private static AssetManager assets;
        @RealObject private Context real;

        @Implementation
        protected AssetManager getAssets() {
            if (assets == null) {
                try {
                    // Copies each top-level asset into a temporary apk under assets/, replacing
                    // any line that starts with sdk_version= by sdk_version=1.0.0. Names that fail
                    // to open are taken as directories and skipped.
                    AssetManager shipped = real.getResources().getAssets();
                    File apk = File.createTempFile("assets", ".apk");
                    apk.deleteOnExit();
                    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                        for (String name : shipped.list("")) {
                            String text;
                            try (InputStream in = shipped.open(name)) {
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                in.transferTo(bytes);
                                // ISO-8859-1 maps each byte to one char and back, so bytes outside
                                // any sdk_version line come out unchanged.
                                text = bytes.toString(StandardCharsets.ISO_8859_1);
                            } catch (IOException directory) {
                                continue;
                            }
                            zip.putNextEntry(new ZipEntry("assets/" + name));
                            zip.write(text.replaceAll("(?m)^sdk_version=.*$", "sdk_version=1.0.0").getBytes(StandardCharsets.ISO_8859_1));
                        }
                    }
                    // A new AssetManager is created and pointed at the temporary apk through
                    // reflection.
                    assets = AssetManager.class.getConstructor().newInstance();
                    AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
                } catch (Exception e) {
                    // Any failure while building the copy fails the test with the cause attached.
                    throw new IllegalStateException(e);
                }
            }
            return assets;
        }
    }

    /** Lets init answer (its state leaves 1) and the SDK's one-second guards against repeated calls pass. */
    private static void awaitInit() {
        // Polls at most 100 times every 100 ms, about ten seconds, while init stays at state 1,
        // then waits 1100 ms more.
        for (int i = 0; i < 100 && Osxg_Middle.getInitState() == 1; i++) settle(100);
        settle(1100);
    }



}
