package leon.apps.poskazadmin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
 * seconds with no step left. The app talks to the server that the pos.server property names, by
 * default the replacement on this machine's port 8080. Not part of the test suite; the README
 * gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() {
        System.setProperty("pos.server", System.getProperty("pos.server", "http://127.0.0.1:8080/"));
        Host host = new Host();
        Deque<String> steps = new ArrayDeque<>(Arrays.asList(System.getProperty("input", "").split(",")));
        steps.remove("");
        host.start(SplashScreen.class, new Intent(host.app, SplashScreen.class));
        String last = "";
        for (int quiet = 0; quiet < 300 && (quiet < 50 || !steps.isEmpty()); quiet++) {
            host.run(100);
            Activity shown = host.shown();
            String text = "== " + (shown == null ? "no activity" : shown.getClass().getSimpleName()) + host.text();
            if (!text.equals(last)) {
                System.out.println(text);
                last = text;
                quiet = 0;
            } else if (quiet >= 20 && !steps.isEmpty()) {
                String[] step = steps.peek().split("=", 2);
                View view = host.find(step[0]);
                if (view == null) continue;
                steps.pop();
                System.out.println("> " + String.join("=", step));
                if (view instanceof ViewPager) ((ViewPager) view).setCurrentItem(Integer.parseInt(step[1]));
                else if (step.length == 2) ((TextView) view).setText(step[1]);
                else view.performClick();
            }
        }
    }
}
