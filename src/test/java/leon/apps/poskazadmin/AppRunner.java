package leon.apps.poskazadmin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import leon.apps.poskazadmin.Activities.Splash.SplashScreen;

/**
 * Starts the app from its launcher activity under Robolectric and prints the activity shown and
 * its visible text each time they change. The steps in the input property are done one at a time,
 * each once its view shows and the screen has settled: "id=text" types into a field (on a
 * ViewPager it turns to that page), "id" clicks. It stops once the screen stays the same for five
 * seconds with no step left. Not part of the test suite; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() {
        Host host = new Host();
        Deque<String> steps = new ArrayDeque<>(Arrays.asList(System.getProperty("input", "").split(",")));
        steps.remove("");
        host.start(SplashScreen.class, new Intent(host.app, SplashScreen.class));
        String last = "";
        for (int quiet = 0; quiet < 300 && (quiet < 50 || !steps.isEmpty()); quiet++) {
            host.run(100);
            Activity shown = host.shown();
            StringBuilder text = new StringBuilder("== " + (shown == null ? "no activity" : shown.getClass().getSimpleName()));
            for (View window : host.windows()) collect(window, text);
            if (!text.toString().equals(last)) {
                System.out.println(text);
                last = text.toString();
                quiet = 0;
            } else if (quiet >= 20 && !steps.isEmpty()) {
                String[] step = steps.peek().split("=", 2);
                View view = find(host, step[0]);
                if (view == null) continue;
                steps.pop();
                System.out.println("> " + String.join("=", step));
                if (view instanceof ViewPager) ((ViewPager) view).setCurrentItem(Integer.parseInt(step[1]));
                else if (step.length == 2) ((TextView) view).setText(step[1]);
                else view.performClick();
            }
        }
    }

    private View find(Host host, String name) {
        int id = host.app.getResources().getIdentifier(name, "id", host.app.getPackageName());
        for (View window : host.windows()) {
            View view = find(window, id);
            if (view != null) return view;
        }
        return null;
    }

    private View find(View view, int id) {
        if (!visible(view)) return null;
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Shown and on screen, so that a pager's pages left and right of the current one don't count. */
    private boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private void collect(View view, StringBuilder text) {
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
