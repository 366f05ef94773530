/*
 * Checks the main menu's report pages against the server's starting data. The pages sit in a
 * ViewPager and split revenue by payment method, user, product and device type, with a last page
 * for stock. Each test reaches the menu through mainMenu, then changes the page, the view mode,
 * the date range or the stored user, and waits for the expected visible text.
 */
package leon.apps.poskazadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Activities.MainMenu.MainMenu;
import leon.apps.poskazadmin.Utilities.Date.DateSelector;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

/** The report pages of the main menu, their views and ranges, and the drawer header. */
public class ReportsTest extends Hosted {

    @Test
    public void reportPages_showTodaysTotalsAndRowsFromTheServer() {
        MainMenu menu = mainMenu();
        String text = host.text();
        // Page 0 splits today's $10.25 by payment method: 5.10 + 5.15.
        assertTrue(text, text.contains("Cash\n$5.10\nCard\n$5.15"));
        ViewPager pager = menu.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        waitForText("Today's Total Revenue $10.25\nBrian Dube\n$5.15\nAlice Moyo\n$5.10");
        pager.setCurrentItem(2);
        // Products are listed by revenue, largest first.
        waitForText("Today's Total Revenue $10.25\nChocolate Bar\n$3.60\nCola 500ml\n$3.00\nOrange Juice 1L\n$2.75\nSalted Crisps\n$0.90");
        pager.setCurrentItem(3);
        waitForText("Today's Total Revenue $10.25\nTablet\n$5.15\nTill\n$5.10");
        pager.setCurrentItem(4);
        // The stock page's header gives stock value instead of revenue, and the date button is
        // hidden there.
        waitForText("Total Value of stock $192.45\nCola 500ml\n33 (each $1.50)");
        assertEquals(View.GONE, menu.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void reportPage_refusedLoad_showsTheServersMessageAndRetries() {
        MainMenu menu = mainMenu();
        // User 99 is not in the starting data, so loads made from here on are refused with "User
        // not found".
        Saves.putInt(app, Saves.KEYS.USER_ID, 99);
        ((ViewPager) menu.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Pages 2 and 3, its neighbour, load and are refused, each with an alert of its own.
        waitFor("the alerts", () -> alerts().size() >= 2);
        // Put back before the retries, so the loads they start succeed.
        Saves.putInt(app, Saves.KEYS.USER_ID, 1);
        for (AlertDialog alert : alerts()) {
            assertEquals("User not found", String.valueOf(shadowOf(alert).getMessage()));
            // The negative button retries the load.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        waitForText("Chocolate Bar\n$3.60");
    }

    private List<AlertDialog> alerts() {
        List<AlertDialog> alerts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && dialog.isShowing()) alerts.add((AlertDialog) dialog);
        return alerts;
    }

    @Test
    public void switchView_togglesThePageShownBetweenListAndChart() {
        MainMenu menu = mainMenu();
        shadowOf(menu).clickMenuItem(R.id.action_switch_view);
        // The chart view labels each slice as name: value, with plain numbers and no dollar sign.
        waitForText("Today's Total Revenue $10.25\nCash: 5.1\nCard: 5.15");
        assertFalse(host.text().contains("Cash\n$5.10"));
        shadowOf(menu).clickMenuItem(R.id.action_switch_view);
        waitForText("Today's Total Revenue $10.25\nCash\n$5.10");
    }

    @Test
    public void dateRange_quickRangeReloadsThePageShown() {
        MainMenu menu = mainMenu();
        menu.findViewById(R.id.fab).performClick();
        // The date button opens a dialog whose start date begins at today.
        waitFor("the date dialog", () -> host.find("btnYesterday") != null);
        assertEquals(DateSelector.getTodayDate()[0], ((TextView) host.find("btnStartDate")).getText().toString());
        click("btnYesterday");
        String yesterday = DateSelector.getYesterday()[0];
        // Yesterday has its own seeded totals: 8.30 by card and 5.00 in cash make 13.30, with card
        // listed first as the larger.
        waitForText(yesterday + " to " + yesterday + " Total Revenue $13.30\nCard\n$8.30\nCash\n$5.00");
    }

    @Test
    public void drawerHeader_showsTheAdminAndTheBranchName() {
        MainMenu menu = mainMenu();
        ((DrawerLayout) menu.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // The header shows the signed-in admin's full name and their branch's name.
        waitForText("Store Admin\nMain Street");
    }
}
