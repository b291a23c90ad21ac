package com.elmeza.sdk.user.login;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.game.MainAgent;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.utils.Utils;
import com.pellalix.AppTest;
import com.pellalix.ui.MainActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Drives the SDK's login dialog the way a player does: by the views' id names and the shown texts. */
abstract class LoginScreens extends AppTest {

    /**
     * The agent and the SDK's flags live for the whole JVM, as for a process in the app: each test starts as a
     * fresh process does, with nobody logged in, no login dialog or login running and no recent tap (before AppTest
     * starts the app).
     */
    @Rule public final TestRule freshProcess = (base, description) -> new Statement() {
        @Override public void evaluate() throws Throwable {
            freshProcess();
            base.evaluate();
        }
    };

    private static void freshProcess() {
        MainAgent.getInstance().setLogin_State(false);
        MainAgent.getInstance().setLogout(false);
        LoginViewDialogFrame.sShowing = false;
        ReflectionHelpers.setStaticField(LoginViewDialogFrame.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Osxg_Middle.class, "sLoginView", null);
        Osxg_Middle.sIsLogout = false;
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(Utils.class, "lastClickLoginTime", 0L);
    }

    /**
     * Closes the app and starts it again as a new process (the saved accounts and settings stay). App registers the
     * agent once per process (MainAgent unregisters on ONDESTROY), so it is re-registered here the way App does.
     */
    protected void restart() {
        controller.pause().stop().destroy();
        freshProcess();
        MainAgent.getInstance().initEventBus();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Logs out from the game and starts again: the saved account is offered, "other way" leads to the methods. */
    protected void logoutAndRestartToTheMethods() {
        MainActivity.LogOut();
        awaitToast("Logged out");
        restart();
        awaitScreen("wy_other_login_way_iv");
        click("wy_other_login_way_iv");
        awaitScreen("wy_login_method_rv");
    }

    /** The root of the showing login dialog (the one holding wy_base_fragment), or null. */
    protected View login() {
        int base = id("wy_base_fragment");
        View found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(base) != null) found = d.getWindow().getDecorView();
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String name) {
        View root = login();
        View v = root == null ? null : root.findViewById(id(name));
        if (v == null || !v.isShown()) fail("no " + name + " on the login dialog");
        return (T) v;
    }

    protected String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    protected void click(String name) {
        view(name).performClick();
        settle(100);
    }

    protected void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    /** Taps the icon of the first-login screen's method with that label. */
    protected void tapMethod(String label) {
        View tv = find(login(), label);
        if (tv == null) fail("no login method " + label);
        ((ViewGroup) tv.getParent()).findViewById(id("wy_login_method_iv")).performClick();
        settle(100);
    }

    /** Runs the app until the condition holds (network replies included), failing after ms. */
    protected static void await(String what, long ms, BooleanSupplier condition) {
        for (long t = 0; t < ms; t += 50) {
            if (condition.getAsBoolean()) return;
            settle(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected void awaitScreen(String idName) {
        await(idName, 5000, () -> login() != null && login().findViewById(id(idName)) != null && login().findViewById(id(idName)).isShown());
    }

    private int toastsSeen;

    /** Waits for a toast with that text shown after the last one awaited. */
    protected void awaitToast(String text) {
        await("toast " + text, 5000, () -> {
            List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
            for (int i = toastsSeen; i < toasts.size(); i++) {
                if (text.equals(ReflectionHelpers.getField(shadowOf(toasts.get(i)), "text"))) {
                    toastsSeen = i + 1;
                    return true;
                }
            }
            return false;
        });
    }

    /** The views of the drop-down list (account list, area codes) that is showing. */
    protected static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no list showing", p != null && p.isShowing());
        return p.getContentView();
    }

    /** The game asks for the login; returns what it gets back in NativeAgent.OnLogin. */
    protected static String gameLogin() {
        int before = CocosJavascriptJavaBridge.sent.size();
        MainActivity.Login();
        await("OnLogin", 5000, () -> lastSent(before, "NativeAgent.OnLogin(") != null);
        return lastSent(before, "NativeAgent.OnLogin(");
    }

    protected static String lastSent(int from, String prefix) {
        for (int i = CocosJavascriptJavaBridge.sent.size() - 1; i >= from; i--) {
            if (CocosJavascriptJavaBridge.sent.get(i).startsWith(prefix)) return CocosJavascriptJavaBridge.sent.get(i);
        }
        return null;
    }
}
