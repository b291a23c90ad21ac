package com.pellalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.utils.Utils;
import com.google.gson.JsonObject;
import com.pellalix.ui.MainActivity;

import host.Broker;
import host.SdkServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app (its Application, agent and MainActivity) against the SDK's stand-in server and MQTT broker on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final SdkServer server = SdkServer.start(0);

    static {
        System.setProperty("sdk.base.url", server.baseUrl());
        Broker.start(); // the MQTT broker the server's subscribe reply points at
    }

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before public void startApp() {
        CocosJavascriptJavaBridge.sent.clear();
        // the order's Google Play and web pay methods carry the types that the client itself computes
        server.payTypesFromClient();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After public void stopApp() {
        controller.pause().stop().destroy();
    }

    /** Runs the main looper for ms of its clock while the network threads run in real time. */
    protected static void settle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the guest button of the login dialog and waits for the login; "Not now" closes the bind-phone prompt. */
    protected static void loginAsGuest() {
        View guest = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Guest");
        ((ViewGroup) guest.getParent()).findViewById(id("wy_login_method_iv")).performClick();
        for (int i = 0; i < 100 && !Osxg_Middle.sIsLoginSuccess; i++) settle(100);
        settle(500);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View notNow = d.findViewById(id("wy_continue_login_btn"));
            if (d.isShowing() && notNow != null) notNow.performClick();
        }
        settle(500);
        Assert.assertTrue("guest login", Osxg_Middle.sIsLoginSuccess);
    }

    /** The first view under v that is shown and shows that text. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    protected static int id(String name) {
        return Utils.getIdentifier(name, "id");
    }

    protected static String string(String name) {
        return Utils.getString(Utils.getIdentifier(name, "string"));
    }

    /** The last request body the stand-in server received at that path. */
    protected static JsonObject last(String path) {
        List<JsonObject> calls = server.received(path);
        return calls.get(calls.size() - 1);
    }
}
