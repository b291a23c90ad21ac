// Stand-in for the Cocos engine's host program: boots the app's own Application and, as a device does, its
// launcher activity (the splash), then the MainActivity that the splash starts, under Robolectric, and plays a
// game script, one call a line, as the engine's script bridge does.
// Run: mvn -q test -Dtest=GameHost -Dgame.script=FILE
//   NAME [ARG]        call MainActivity's static bridge method NAME (with the rest of the line as its String)
//   wait MS           let the main looper (and the network, and animations) run for MS ms
//   click ID / type ID TEXT   click / set the text of the view with id ID in the top window or dialog
//                     (click also takes a text shown on the view, e.g. a list item: click Guest)
//   code ID           type into the view ID the newest SMS code the stand-in server sent
//   link URL          the shown WebView follows URL as a tap on a link of its page does
//   js NAME.METHOD [ARG]   call a method of the WebView's JavaScript interface NAME, as the page's script does
//   back              press the back key in the top window
//   dump              print the top window's texts, then those of the floating windows and views over the game
//   screen FILE.png   save a picture of every window shown, bottom to top
//   push JSON         publish a push message to the logged-in user's MQTT topic
// It starts the SDK's stand-in server and the MQTT broker on 127.0.0.1 first, and prints what the app sends to the game
// ("game <- ..."), every toast, dialog and started activity, the pages WebViews load and what the outside SDKs' stand-ins do.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.pellalix.ui.MainActivity;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHost {
    // The SDK's stand-in server, started before the app so that HttpClient's base-URL setting points at it.
    static final SdkServer server = SdkServer.start(Integer.getInteger("sdk.server.port", 0));

    static {
        System.setProperty("sdk.base.url", server.baseUrl());
        Broker.start(); // the MQTT broker the server's subscribe reply points at
    }

    private Activity activity;
    private int toastsSeen;
    private int dialogsSeen;
    private int logsSeen;
    private final java.util.Map<WebView, String> pagesLoaded = new java.util.WeakHashMap<>();

    @Test
    public void play() throws Exception {
        String script = System.getProperty("game.script");
        if (script == null || script.isEmpty()) {
            throw new IllegalArgumentException("give the game script: -Dgame.script=FILE");
        }
        List<String> lines = Files.readAllLines(Paths.get(script));
        // the order's Google Play and web pay methods carry the types that the client itself computes
        server.payTypesFromClient();
        ShadowChoreographer.setPaused(true); // animation frames follow the main looper's clock
        // As a device does: the launcher activity first, then what it starts.
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<?> splash = Robolectric.buildActivity(activityClass(launch), launch).setup();
        activity = splash.get();
        System.out.println("launch: " + activity.getClass().getName());
        settle(1000);
        Intent next = nextStarted();
        System.out.println("start: " + next.getComponent().getClassName());
        activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        if (splash.get().isFinishing()) splash.pause().stop().destroy();
        report();
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(line);
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            settle(50);
            report();
        }
    }

    private void run(String line) throws Exception {
        String[] p = line.split("\\s+", 2);
        String rest = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            case "wait":
                settle(Long.parseLong(rest.trim()));
                return;
            case "click":
                find(rest.trim()).performClick();
                return;
            case "type": {
                String[] q = rest.split("\\s+", 2);
                ((TextView) find(q[0])).setText(q.length > 1 ? q[1] : "");
                return;
            }
            case "code": {
                String code = server.newestSmsCode();
                ((TextView) find(rest.trim())).setText(code);
                System.out.println("  typed " + code);
                return;
            }
            case "link": {
                WebView page = webView();
                WebViewClient client = shadowOf(page).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(page, rest.trim())) page.loadUrl(rest.trim());
                return;
            }
            case "js":
                js(rest);
                return;
            case "back":
                topWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                topWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            case "dump":
                dumpAll();
                return;
            case "screen":
                screen(rest.trim());
                return;
            case "push":
                Broker.publish("user/" + app.login.SdkConfig.userId, rest);
                return;
            default:
                call(p[0], rest);
        }
    }

    private void call(String name, String arg) throws Exception {
        for (Method m : MainActivity.class.getMethods()) {
            if (!m.getName().equals(name) || !java.lang.reflect.Modifier.isStatic(m.getModifiers())) continue;
            Object result = m.getParameterCount() == 1 ? m.invoke(null, arg.isEmpty() ? null : arg) : m.invoke(null);
            if (m.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        throw new IllegalArgumentException("no bridge method " + name);
    }

    /** NAME.METHOD [ARG]: calls that method of the shown WebView's JavaScript interface NAME. */
    private void js(String call) throws Exception {
        String[] p = call.trim().split("\\s+", 2);
        int dot = p[0].lastIndexOf('.');
        Object bridge = shadowOf(webView()).getJavascriptInterface(p[0].substring(0, dot));
        if (bridge == null) throw new IllegalArgumentException("the page has no interface " + p[0].substring(0, dot));
        for (Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(p[0].substring(dot + 1)) || m.getParameterCount() != (p.length > 1 ? 1 : 0)) continue;
            Object result = p.length > 1 ? m.invoke(bridge, p[1]) : m.invoke(bridge);
            if (m.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        throw new IllegalArgumentException("no method " + p[0]);
    }

    /** The WebView shown in the windows, top window first. */
    private WebView webView() {
        List<WebView> pages = webViews();
        if (pages.isEmpty()) throw new IllegalArgumentException("no web page in the windows shown");
        return pages.get(0);
    }

    /** The WebViews shown, top window first. */
    private List<WebView> webViews() {
        List<WebView> out = new ArrayList<>();
        for (View w : searchOrder()) webViews(w, out);
        return out;
    }

    private static void webViews(View v, List<WebView> out) {
        if (v instanceof WebView && v.isShown() && !out.contains(v)) out.add((WebView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), out);
    }

    /** Fetches each web page that a shown WebView was told to load, as the WebView would, and prints its text; prints the script calls. */
    private void loadPages() {
        for (WebView page : webViews()) {
            String url = shadowOf(page).getLastLoadedUrl();
            if (url == null || url.equals(pagesLoaded.put(page, url))) continue;
            if (!url.startsWith("http")) { // a call of the page's script (javascript:...)
                System.out.println("page: " + url);
                continue;
            }
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                String text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                System.out.println("page: " + url + "\n  | " + text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            } catch (Exception e) {
                System.out.println("page: " + url + " ! " + e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Runs the main looper for ms of its clock while the network threads run in real time. */
    private void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The top dialog that is showing, not counting floating overlays (the user-centre ball), else the activity's window. */
    private View topWindow() {
        for (View w : windows()) {
            if (!floating(w)) return w;
        }
        return activity.getWindow().getDecorView();
    }

    /** The showing dialogs' windows, top first, then the activity's. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) out.add(dialogs.get(i).getWindow().getDecorView());
        }
        out.add(activity.getWindow().getDecorView());
        return out;
    }

    /** The windows to look in: the top window, then every window shown, top first. */
    private List<View> searchOrder() {
        List<View> windows = windows();
        windows.add(0, topWindow());
        return windows;
    }

    /** The view with that id name, else the clickable view that shows that text (e.g. a list item), top window first. */
    private View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        for (View w : searchOrder()) {
            View v = id == 0 ? null : w.findViewById(id);
            // a label: the nearest clickable view around it (an item's icon or the item itself)
            View label = v == null ? first(w, at -> at instanceof TextView && idName.equals(((TextView) at).getText().toString())) : null;
            for (View at = label; at != null && v == null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                v = first(at, View::isClickable);
            }
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " in the windows shown");
    }

    /** The first view under v, v included, that matches. */
    private static View first(View v, java.util.function.Predicate<View> matches) {
        if (matches.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), matches);
            if (found != null) return found;
        }
        return null;
    }

    private void dump(View v) {
        texts(v, new ArrayList<>()).forEach(System.out::println);
    }

    private List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            out.add("  [" + id + "] " + ((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The top window's texts, then those of the floating windows (the ball) and of the views over the game. */
    private void dumpAll() {
        View top = topWindow(), game = activity.getWindow().getDecorView();
        dump(top);
        for (View w : windows()) {
            if (w == top || (w != game && !floating(w))) continue;
            List<String> texts = texts(w == game ? activity.findViewById(android.R.id.content) : w, new ArrayList<>());
            if (!texts.isEmpty()) System.out.println("  -- " + (floating(w) ? "floating" : "over the game"));
            texts.forEach(System.out::println);
        }
    }

    private static boolean floating(View window) {
        return (((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0;
    }

    /** Draws every window shown, bottom to top, where its gravity and offsets place it on the screen. */
    private void screen(String file) throws Exception {
        View game = activity.getWindow().getDecorView();
        Rect screen = new Rect(0, 0, Math.max(1, game.getWidth()), Math.max(1, game.getHeight()));
        Bitmap b = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            Rect at = new Rect(screen);
            if (w != game) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), screen, lp.x, lp.y, at, w.getLayoutDirection());
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("  saved " + file);
    }

    /** The next activity that the app started (through its activity or its application), or null. */
    private Intent nextStarted() {
        Intent i = ReflectionHelpers.callInstanceMethod(Shadow.extract(ReflectionHelpers.getField(activity, "mInstrumentation")),
                "getNextStartedActivity");
        return i != null ? i : shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** Prints the toasts, dialogs and started activities since the last report. */
    private void report() {
        for (Intent i; (i = nextStarted()) != null; ) {
            StringBuilder extras = new StringBuilder();
            for (String k : i.getExtras() == null ? java.util.Set.<String>of() : i.getExtras().keySet()) extras.append(" ").append(k).append("=").append(i.getExtras().get(k));
            System.out.println("start: " + (i.getComponent() != null ? i.getComponent().getClassName()
                    : i.getAction() + " " + (i.getData() != null ? i.getData() : "") + extras));
        }
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            System.out.println("dialog: " + dialogs.get(dialogsSeen).getClass().getSimpleName());
            dump(dialogs.get(dialogsSeen).getWindow().getDecorView());
        }
        loadPages();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs(); // what the outside SDKs' stand-ins did
        for (; logsSeen < logs.size(); logsSeen++) {
            if (logs.get(logsSeen).tag.endsWith("StandIn")) System.out.println("[" + logs.get(logsSeen).tag + "] " + logs.get(logsSeen).msg);
        }
    }
}
