package leon.apps.poskazadmin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import posserver.PosServer;

/**
 * The host's part of running the app under Robolectric: the server replacement, the real clock,
 * the install-time permissions, starting activities and running the main looper while the app works.
 */
public class Host {
    static PosServer server;
    static int port;
    final Application app = RuntimeEnvironment.getApplication();
    final List<Activity> activities = new ArrayList<>();
    final List<Intent> started = new ArrayList<>();

    /** Starts the server replacement with its starting data, in place of the one started before. */
    static void startServer() throws Exception {
        stopServer();
        server = new PosServer(Path.of("stubs/server/posserver/data.txt"));
        port = server.start(port);
        System.setProperty("pos.server", "http://127.0.0.1:" + port + "/");
    }

    static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    Host() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller.get());
        return controller.get();
    }

    /** Runs the main looper for a while, starting each activity the app starts. */
    void run(long millis) {
        for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Robolectric draws no frames; drawing one lets scrolls and animations move on.
            for (View window : windows())
                if (window.getWidth() > 0 && window.getHeight() > 0)
                    window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) started.add(next);
            if (next != null && next.getComponent() != null) {
                try {
                    start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** The activity on top: the last one started that isn't finishing. */
    Activity shown() {
        for (int i = activities.size() - 1; i >= 0; i--)
            if (!activities.get(i).isFinishing()) return activities.get(i);
        return null;
    }

    /** The windows a user sees: the shown activity's and those of its showing dialogs. */
    List<View> windows() {
        List<View> windows = new ArrayList<>();
        Activity shown = shown();
        if (shown != null) windows.add(shown.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity))
                owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog.isShowing() && owner == shown) windows.add(dialog.getWindow().getDecorView());
        }
        return windows;
    }

    /** The first view with that id name that a user sees. */
    View find(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (View window : windows()) {
            View view = find(window, candidate -> candidate.getId() == id);
            if (view != null) return view;
        }
        return null;
    }

    /** The first view in this tree that a user sees and that matches. */
    static View find(View view, Predicate<View> match) {
        if (!visible(view)) return null;
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** The text a user sees, a line a view, empty fields by their hint in brackets. */
    String text() {
        StringBuilder text = new StringBuilder();
        for (View window : windows()) collect(window, text);
        return text.toString();
    }

    /** Shown and on screen, so that a pager's pages left and right of the current one don't count. */
    static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void collect(View view, StringBuilder text) {
        if (!visible(view)) return;
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0 && view instanceof EditText) shown = "[" + ((EditText) view).getHint() + "]";
            if (shown.length() > 0) text.append('\n').append(shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
    }
}
