package com.pellalix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.pellalix.ui.MainActivity;

import host.Broker;
import host.SdkServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
}
