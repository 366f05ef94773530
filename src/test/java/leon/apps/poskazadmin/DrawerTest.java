/*
 * Each test goes through a MainMenu obtained from mainMenu(), picks a drawer item, waits until the
 * expected activity is shown with the expected visible text, and asserts against the seeded data
 * the server answers with. Waiting goes through waitFor and waitForText rather than fixed sleeps,
 * because the screens load their data in background tasks. The last test also stops the server to
 * check the no-reply path.
 */
package leon.apps.poskazadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import leon.apps.poskazadmin.Activities.Cashier.ViewCashiersActivity;
import leon.apps.poskazadmin.Activities.Categories.ViewCategoriesActivity;
import leon.apps.poskazadmin.Activities.Categories.ViewCategoryActivity;
import leon.apps.poskazadmin.Activities.MainMenu.MainMenu;
import leon.apps.poskazadmin.Activities.Product.ViewProductActivity;
import leon.apps.poskazadmin.Activities.Product.ViewProductsActivity;
import leon.apps.poskazadmin.Activities.Settings.Settings;
import leon.apps.poskazadmin.Activities.Account.SignIn.SignIn;
import leon.apps.poskazadmin.Activities.Transaction.ViewTransactionsActivity;
import leon.apps.poskazadmin.Utilities.Category.Category;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Account.AccountPHPConnection;
import leon.apps.poskazadmin.Utilities.Database.DatabaseCategory;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

/** What the drawer opens, and the two open calls. */
public class DrawerTest extends Hosted {

    /**
     * The menu item is looked up in nav_view and passed to onNavigationItemSelected directly, so
     * the drawer never has to be opened or animated.
     */
    private void drawer(MainMenu menu, int item) {
        MenuItem menuItem = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().findItem(item);
        menu.onNavigationItemSelected(menuItem);
    }

    @Test
    public void cashiers_listsTheBranchsUsersAndOpensTodaysTransactionsOfTheOneTapped() {
        drawer(mainMenu(), R.id.nav_cashiers);
        // Waits for both the activity and a loaded row, since the list fills only after the
        // background fetch.
        waitFor("the cashiers", () -> host.shown() instanceof ViewCashiersActivity && host.text().contains("Alice Moyo\nalice"));
        assertTrue(host.text().contains("Brian Dube\nbrian"));
        // Chipo Ncube is a seeded user who must not be among the rows shown.
        assertFalse(host.text().contains("Chipo Ncube"));
        tap(first(host.shown().getWindow().getDecorView(), ListView.class), 1);
        waitFor("alice's transactions", () -> host.shown() instanceof ViewTransactionsActivity && host.text().contains("seed-3"));
        assertTrue(host.text().contains("seed-1\n3.90"));
        // The tapped cashier has exactly two transactions in today's range.
        assertEquals(2, first(host.shown().getWindow().getDecorView(), ListView.class).getAdapter().getCount());
    }

    @Test
    public void products_tabPerCategoryTheirProductsAndOneProductsDetails() {
        MainMenu menu = mainMenu();
        // A category added only to the local database gives a tab with no products, which makes
        // the tab count three and triggers the empty toast.
        Category empty = new Category();
        empty.ID = 9;
        empty.category_name = "Empty";
        new DatabaseCategory(app).addCategory(empty);
        drawer(menu, R.id.nav_products);
        waitFor("the products", () -> host.shown() instanceof ViewProductsActivity && host.text().contains("Cola 500ml\n$1.50"));
        TabLayout tabs = host.shown().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        waitFor("the empty tab", () -> "No products to show".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.text().contains("Cola 500ml"));
        tabs.getTabAt(1).select();
        waitForText("Salted Crisps\n$0.90");
        tap((GridView) host.shown().findViewById(R.id.gridView), 0);
        waitFor("the details", () -> host.shown() instanceof ViewProductActivity);
        waitForText("Product Name\nSalted Crisps\nProduct Code\n2001");
        ViewGroup details = host.shown().findViewById(R.id.lay);
        // Scrolls the fourth detail row to the top, because rows further down count as visible
        // text only once they are on screen.
        first(host.shown().getWindow().getDecorView(), ScrollView.class).scrollTo(0, details.getTop() + details.getChildAt(3).getTop());
        // The stock value is price times stock: 0.90 × 52 = 46.80.
        waitForText("Category\nSnacks\nProduct Price\n$0.90\nAvailable Stock\n52\nTotal Value of stock\n$46.80");
    }

    @Test
    public void categories_gridOfCategoriesOpensTheProductsOfOne() {
        drawer(mainMenu(), R.id.nav_categories);
        waitFor("the categories", () -> host.shown() instanceof ViewCategoriesActivity && host.text().contains("Drinks\nSnacks"));
        tap((GridView) host.shown().findViewById(R.id.gridView), 1);
        waitFor("the category's products", () -> host.shown() instanceof ViewProductsActivity);
        assertEquals("Snacks products", host.shown().getTitle().toString());
        waitForText("Salted Crisps\n$0.90\nChocolate Bar\n$1.20");
    }

    @Test
    public void switchBranch_confirmedSwitchOnTheServerRestartsTheSyncOnTheNewBranch() {
        MainMenu menu = mainMenu();
        // Waits for the current branch in the header first, so the switch starts from a fully
        // loaded menu.
        waitFor("the branch in the header", () -> menu.<android.widget.TextView>findViewById(R.id.message).getText().toString().equals("Main Street"));
        drawer(menu, R.id.nav_switch_branch);
        // Item 1 of the branch list dialog is the branch switched to.
        assertEquals("Harbour Mall", shadowOf(alert()).getItems()[1].toString());
        shadowOf(alert()).clickOnItem(1);
        waitFor("the confirmation", () -> message().equals("You are about to switch to Harbour Mall branch?"));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A MainMenu different from the old instance shows that the sync restarted after the
        // switch.
        waitFor("the new main menu", () -> host.shown() instanceof MainMenu && host.shown() != menu);
        waitForText("Today's Total Revenue $3.50");
        // The saved admin now carries the new branch's id.
        assertEquals(2, new Saves(app).getCurrentUser().branch_id);
    }

    @Test
    public void settings_showsTheProfileAndSavesANewDisplayNameOnTheServer() {
        drawer(mainMenu(), R.id.nav_settings);
        waitFor("the settings", () -> host.shown() instanceof Settings && host.text().contains("Branch\nMain Street"));
        assertTrue(host.text().contains("Display Name\nStore Admin"));
        assertTrue(host.text().contains("User ID\n1"));
        // Row 0 of the settings list opens the display name editor.
        tap(((Settings) host.shown()).getListView(), 0);
        waitFor("the edit dialog", () -> host.find("editText") != null);
        type("editText", "Shop Boss");
        click("button");
        waitFor("the saved name", () -> "Shop Boss".equals(new Saves(app).getCurrentUser().display_name));
        waitForText("Display Name\nShop Boss\nBranch");
        // Read back through the server connection, not the local saves, to prove the name was
        // stored remotely.
        assertEquals("Shop Boss", new AccountPHPConnection().getUserData(app, 1).full_name);
    }

    @Test
    public void logOut_confirmedClearsEverySaveAndStartsOver() {
        drawer(mainMenu(), R.id.nav_log_out);
        waitFor("the confirmation", () -> withText("Sign Out") != null);
        withText("Sign Out").performClick();
        waitFor("sign in", () -> started(SignIn.class));
        // The saved login state must be gone after signing out.
        assertFalse(new Saves(app).isLoggedIn());
    }

    @Test
    public void openCalls_showTheCategoryAndTheUsersTransactionsOfTheRange() {
        MainMenu menu = mainMenu();
        Category category = new Category();
        category.category_name = "Drinks";
        ViewCategoryActivity.open(menu, category);
        waitFor("the category", () -> host.shown() instanceof ViewCategoryActivity);
        assertFalse(host.shown().isFinishing());
        // Starting the activity without a category finishes it at once and shows the failure
        // toast.
        assertTrue(start(ViewCategoryActivity.class).isFinishing());
        assertEquals("Failed to load category data", ShadowToast.getTextOfLatestToast());

        // Empty start and end dates, branch 1 and user 2; this list holds four rows, against two
        // for today in the cashier test.
        ViewTransactionsActivity.open("", "", 1, 2, menu);
        waitFor("the transactions", () -> host.shown() instanceof ViewTransactionsActivity && host.text().contains("seed-1"));
        assertEquals(4, first(host.shown().getWindow().getDecorView(), ListView.class).getAdapter().getCount());
        // The branch passed to open arrives as the "branch_id" extra.
        assertEquals(1, host.shown().getIntent().getIntExtra("branch_id", -1));
        Host.stopServer();
        // With the server stopped there is no reply, so the alert falls back to the generic
        // connection message.
        ViewTransactionsActivity.open("", "", 1, 2, menu);
        waitFor("the alert", () -> alert() != null && alert().isShowing() && message().equals("Check internet connection"));
    }
}
