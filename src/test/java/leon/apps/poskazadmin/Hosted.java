/*
 * Gives each Robolectric test a newly started server replacement and a Host, then adds test steps
 * on top: waiting, starting activities, signing in, clicking and typing by view id name, and
 * finding dialogs, rows and views by type or text. waitFor is the core. Each step that depends on
 * background work checks a condition, and between checks it runs the host for 100 ms, so the app's
 * network calls and posted work get time to finish. mainMenu builds on signIn, and screens that
 * need an admin session are started after it.
 */
package leon.apps.poskazadmin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import leon.apps.poskazadmin.Activities.MainMenu.MainMenu;
import leon.apps.poskazadmin.Activities.Splash.SplashScreen;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Account.AccountPHPConnection;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

/**
 * The app under Robolectric, talking to a fresh server replacement for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Hosted {
    Host host;
    Application app;

    /**
     * Runs before every test. Each test therefore talks to a server restarted from its starting
     * data, and to a new Host with the clock set and the permissions granted.
     */
    @Before
    public void startHost() throws Exception {
        Host.startServer();
        host = new Host();
        app = host.app;
    }

    /**
     * Makes at most 300 checks with 100 ms of looper time between them, about 30 seconds in all.
     * On timeout, the failure message carries the visible screen text, so the report shows what
     * was on screen instead.
     */
    void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) return;
            host.run(100);
        }
        throw new AssertionError("Timed out waiting for " + what + ", with the screen showing:" + host.text());
    }

    void waitForText(String text) {
        waitFor(text, () -> host.text().contains(text));
    }

    <T> T start(Class<T> type) {
        // Host.start takes only Activity subclasses, so asSubclass throws for any other type; the
        // cast back gives the caller its own type.
        return type.cast(host.start(type.asSubclass(android.app.Activity.class), new Intent(app, type)));
    }

    /**
     * Looks through every intent the host recorded while running. It answers whether such an
     * activity was ever started, even one that has since finished.
     */
    boolean started(Class<?> type) {
        for (Intent intent : host.started)
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return true;
        return false;
    }

    /** Signs the seeded admin in through the app's own connection, past the first-run pages. */
    void signIn() {
        // Signs in over the connection directly, not through the sign-in screen; these credentials
        // must match the server's starting data.
        assertTrue(new AccountPHPConnection().adminLogin(app, "admin", "admin123"));
        new Saves(app).processFirstTime();
    }

    /** Signs in and goes through the start and sync to the main menu, with its first page loaded. */
    MainMenu mainMenu() {
        signIn();
        // Starting at the splash screen runs the app's own start and sync path, which ends on the
        // main menu.
        start(SplashScreen.class);
        waitFor("the main menu", () -> host.shown() instanceof MainMenu);
        // Waiting for this total makes sure the first report page has loaded from the server, not
        // just that the menu is on top.
        waitForText("Today's Total Revenue $10.25");
        return (MainMenu) host.shown();
    }

    AlertDialog alert() {
        // The latest alert dialog created, whether or not it is still showing.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String message() {
        return String.valueOf(shadowOf(alert()).getMessage());
    }

    void click(String name) {
        View view = host.find(name);
        if (view == null) throw new AssertionError("No " + name + " on the screen:" + host.text());
        view.performClick();
    }

    void type(String name, String text) {
        ((TextView) host.find(name)).setText(text);
    }

    /** Taps row i of the first list or grid in the latest dialog. */
    void tapRow(int i) {
        tap(first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdapterView.class), i);
    }

    static void tap(AdapterView<?> list, int i) {
        // The view passed is the i-th laid-out child, which is row i only while the list shows its
        // first row at the top.
        list.performItemClick(list.getChildAt(i), i, 0);
    }

    /**
     * Searches depth first, parent before children, and unlike Host.find it ignores visibility.
     */
    static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown view whose text is exactly this, such as a button with no id. */
    View withText(String text) {
        Predicate<View> match = view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        // Shown dialogs are searched before the activity, so a dialog's button wins over a view
        // with the same text behind it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = Host.find(dialog.getWindow().getDecorView(), match);
            if (found != null) return found;
        }
        return Host.find(host.shown().getWindow().getDecorView(), match);
    }
}
