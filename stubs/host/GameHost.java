// Stand-in for the Cocos engine's host program: boots the app's own Application and MainActivity under
// Robolectric and plays a game script, one call a line, as the engine's script bridge does.
// Run: mvn -q test -Dtest=GameHost -Dgame.script=FILE
//   NAME [ARG]        call MainActivity's static bridge method NAME (with the rest of the line as its String)
//   wait MS           let the main looper (and the network) run for MS ms
//   click ID / type ID TEXT   click / set the text of the view with id ID in the top window or dialog
//                     (click also takes a text shown on the view, e.g. a list item: click Guest)
//   back              press the back key in the top window;   dump   print the top window's texts
//   screen FILE.png   save a picture of the top window
//   push JSON         publish a push message to the logged-in user's MQTT topic
// It starts the SDK's stand-in server and the MQTT broker on 127.0.0.1 first, and prints what the app sends to the game
// ("game <- ..."), every toast and dialog shown.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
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

    @Test
    public void play() throws Exception {
        String script = System.getProperty("game.script");
        if (script == null || script.isEmpty()) {
            throw new IllegalArgumentException("give the game script: -Dgame.script=FILE");
        }
        List<String> lines = Files.readAllLines(Paths.get(script));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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
            case "back":
                topWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                topWindow().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            case "dump":
                dump(topWindow());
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
            if ((((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) return w;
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

    /** The view with that id name, else the clickable view that shows that text (e.g. a list item), top window first. */
    private View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> windows = windows();
        windows.add(0, topWindow());
        for (View w : windows) {
            View v = id == 0 ? null : w.findViewById(id);
            // a label: the nearest clickable view around it (an item's icon or the item itself)
            for (View at = v == null ? withText(w, idName) : null; at != null && v == null;
                    at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                v = clickable(at);
            }
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " in the windows shown");
    }

    private View clickable(View v) {
        if (v.isClickable()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            System.out.println("  [" + id + "] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
        }
    }

    private void screen(String file) throws Exception {
        View v = topWindow();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("  saved " + file);
    }

    /** Prints the toasts and dialogs shown since the last report. */
    private void report() {
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            System.out.println("dialog: " + dialogs.get(dialogsSeen).getClass().getSimpleName());
            dump(dialogs.get(dialogsSeen).getWindow().getDecorView());
        }
    }
}
