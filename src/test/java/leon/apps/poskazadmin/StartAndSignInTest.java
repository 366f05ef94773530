/*
 * Drives the splash screen, the welcome and tour pages and the sign-in form through Hosted. The
 * tests check which activity each step leads to, the texts the splash shows while syncing, the
 * alert after a failed step, and how signing in checks fields and shows the server's replies.
 * Tests that need a user call signIn first.
 */
package leon.apps.poskazadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import leon.apps.poskazadmin.Activities.Account.SignIn.SignIn;
import leon.apps.poskazadmin.Activities.MainMenu.MainMenu;
import leon.apps.poskazadmin.Activities.Splash.SplashScreen;
import leon.apps.poskazadmin.Activities.WelcomePages.Tour.TourActivity;
import leon.apps.poskazadmin.Activities.WelcomePages.Welcome.WelcomeActivity;
import leon.apps.poskazadmin.Utilities.Database.DatabaseCategory;
import leon.apps.poskazadmin.Utilities.Database.DatabasePaymentMethod;
import leon.apps.poskazadmin.Utilities.Database.DatabaseProduct;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

/** The start, the first run and signing in. */
public class StartAndSignInTest extends Hosted {

    @Test
    public void start_withNobodySignedIn_opensSignIn() {
        SplashScreen splash = start(SplashScreen.class);
        assertNotNull(splash.findViewById(R.id.tvDescription));
        waitFor("sign in", () -> started(SignIn.class));
        // With nobody signed in, the splash hands over to SignIn and finishes itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void start_signedIn_syncsStepByStepIntoTheMainMenu() {
        signIn();
        SplashScreen splash = start(SplashScreen.class);
        TextView description = splash.findViewById(R.id.tvDescription);
        List<String> steps = new ArrayList<>();
        // The sync may have begun while the screen was set up, after a random delay of 0 ms.
        if (description.length() > 0) steps.add(description.getText().toString());
        // The watcher records each text the description takes, which gives the sync's steps in
        // order.
        description.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                steps.add(s.toString());
            }
        });
        waitFor("the main menu", () -> host.shown() instanceof MainMenu);
        // Steps in this order, ending in success.
        assertEquals(Arrays.asList("Preparing to synchronise", "Synchronizing local transactions...", "Authenticating Admin User...",
                "Synchronizing Categories...", "Synchronizing Products...", "Synchronizing Payment Methods...",
                "Synchronised successfully..."), steps);
        assertEquals(2, new DatabaseCategory(app).getAllCategories().size());
        assertEquals(4, new DatabaseProduct(app).getAllProducts(-1).size());
        assertEquals(2, new DatabasePaymentMethod(app).getAllPaymentMethods().size());
    }

    @Test
    public void start_failedStep_showsAlertWhoseLogInStartsOver() {
        signIn();
        // With the server stopped, the sync fails; the message names the authentication step.
        Host.stopServer();
        start(SplashScreen.class);
        waitFor("the alert", () -> alert() != null && alert().isShowing());
        assertEquals("Please check internet connection\nError Message : Failed to authenticate user : Check internet connection", message());
        assertEquals("Retry", alert().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Close", alert().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The neutral button is expected to log the user out and go back to SignIn.
        alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor("sign in", () -> started(SignIn.class));
        assertFalse(new Saves(app).isLoggedIn());
    }

    @Test
    public void firstRun_goesThroughWelcomeAndTourThenBackToSignIn() {
        start(SplashScreen.class);
        waitFor("the welcome page", () -> host.shown() instanceof WelcomeActivity);
        click("button");
        waitFor("the tour", () -> host.shown() instanceof TourActivity);
        TourActivity tour = (TourActivity) host.shown();
        waitForText("Slide A information");
        click("button");
        waitForText("Slide B information");
        // Back on the tour returns to the previous slide instead of leaving the tour.
        tour.onBackPressed();
        waitForText("Slide A information");
        click("button");
        waitForText("Slide B information");
        click("button");
        // After slide B the same button shows Finish; pressing it opens SignIn, finishes the tour
        // and clears the first-run flag.
        waitForText("Finish");
        click("button");
        waitFor("sign in", () -> host.shown() instanceof SignIn);
        assertTrue(tour.isFinishing());
        assertFalse(new Saves(app).firstTime());
        assertNotNull(host.find("etUsername"));
    }

    @Test
    public void signIn_refusesShortFieldsShowsTheServersMessageThenSignsIn() {
        // Records the first run as done, then opens SignIn directly.
        new Saves(app).processFirstTime();
        start(SignIn.class);
        type("etUsername", "ab");
        click("button");
        // A two-letter name is refused on the field itself, and the password is not checked.
        assertEquals("Invalid User Name", ((EditText) host.find("etUsername")).getError().toString());
        type("etUsername", "admin");
        type("etPassword", "ab");
        click("button");
        assertEquals("Invalid Password", ((EditText) host.find("etPassword")).getError().toString());
        type("etPassword", "wrong-password");
        click("button");
        // A password long enough but wrong reaches the server, whose message shows as a toast, and
        // nobody is logged in.
        waitFor("the server's message", () -> "Wrong user name or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(new Saves(app).isLoggedIn());
        type("etPassword", "admin123");
        click("button");
        waitFor("the main menu", () -> host.shown() instanceof MainMenu);
        // The right password opens the main menu and stores the admin's display name.
        assertEquals("Store Admin", new Saves(app).getCurrentUser().display_name);
    }
}
