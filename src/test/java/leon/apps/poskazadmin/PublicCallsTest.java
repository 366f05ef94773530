/*
 * Drives app classes directly (dialogs, managers and connection classes) against the server
 * replacement, and checks what they show, report back or store. Most tests sign in and open a bare
 * Activity, so the classes have a window to show their dialogs on. Each then starts the work,
 * waits on screen text, toasts, alert messages or callback lists, and taps through the dialogs.
 * Expected names, amounts and ids come from the server's starting data, which is reloaded before
 * every test.
 */
package leon.apps.poskazadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Activities.Account.SignIn.SignIn;
import leon.apps.poskazadmin.Utilities.Account.ChangePassword.ChangePassword;
import leon.apps.poskazadmin.Utilities.Account.SelectUser.SelectUser;
import leon.apps.poskazadmin.Utilities.Category.Category;
import leon.apps.poskazadmin.Utilities.Color.ColorGenerator;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Account.AccountPHPConnection;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Category.CategoryPHPConnection;
import leon.apps.poskazadmin.Utilities.Connection.PHP.PaymentMethod.PaymentMethodPHPConnection;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Product.ProductPHPConnection;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Transaction.TransactionPHPConnection;
import leon.apps.poskazadmin.Utilities.Database.DatabaseCategory;
import leon.apps.poskazadmin.Utilities.Device.Device;
import leon.apps.poskazadmin.Utilities.Device.DeviceManager;
import leon.apps.poskazadmin.Utilities.DeviceType.DeviceType;
import leon.apps.poskazadmin.Utilities.DeviceType.DeviceTypeManager;
import leon.apps.poskazadmin.Utilities.ImageManager.ImageManager;
import leon.apps.poskazadmin.Utilities.PaymentMethod.PaymentMethodManager;
import leon.apps.poskazadmin.Utilities.Product.Product;
import leon.apps.poskazadmin.Utilities.Quantity.QuantityManager;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.Search.SearchDialog;
import leon.apps.poskazadmin.Utilities.Transaction.Transaction;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionManager;
import leon.apps.poskazadmin.Utilities.User.User;

/** The public calls that no screen reaches. */
public class PublicCallsTest extends Hosted {

    /** A plain screen signed in, for the calls to show their dialogs on. */
    private Activity screen() {
        signIn();
        // A bare Activity with no layout of its own is enough to host the dialogs under test.
        return start(Activity.class);
    }

    private void toast(String text) {
        // Only the latest toast is compared, so each check needs a text different from the toast
        // before it, or it would pass at once.
        waitFor(text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void changePassword_checksTheFieldsThenChangesItOnTheServer() {
        new ChangePassword(screen()).show();
        waitFor("the dialog", () -> host.find("prevpass") != null);
        // With every field empty, the first check refuses with its own toast.
        click("button");
        toast("Enter Password");
        type("prevpass", "admin123");
        type("pass1", "admin123");
        click("button");
        toast("Password must be different with previous password");
        // "abcd" is four letters, one below the five the app asks for.
        type("pass1", "abcd");
        click("button");
        toast("Password must be at least 5 letters");
        type("pass1", "newpass1");
        type("pass2", "other");
        click("button");
        toast("Passwords doesn't match");
        type("prevpass", "wrong-one");
        type("pass2", "newpass1");
        click("button");
        // The local checks all pass here, so the refusal comes from the server, shown as an alert
        // message rather than a toast.
        waitFor("the server's refusal", () -> message().equals("Current password is wrong"));
        type("prevpass", "admin123");
        click("button");
        toast("Password Changed");
        // The old password failing and the new one working shows the change reached the server.
        assertFalse(new AccountPHPConnection().adminLogin(app, "admin", "admin123"));
        assertTrue(new AccountPHPConnection().adminLogin(app, "admin", "newpass1"));
    }

    @Test
    public void selectUser_picksOneOfTheBranchsUsers() {
        List<User> picked = new ArrayList<>();
        new SelectUser(screen()).selectUser(new SelectUser.OnSelectUser() {
            public void onSelect(User user) {
                picked.add(user);
            }

            public void onError() {
            }
        });
        // Rows list full name then username in the seeded order, so row 0 is Store Admin and row 1
        // is Alice Moyo.
        waitForText("Select User\nStore Admin\nadmin\nAlice Moyo\nalice\nBrian Dube\nbrian");
        tapRow(1);
        assertEquals("alice", picked.get(0).username);
    }

    @Test
    public void loginDialog_opensSignIn() {
        Activity activity = screen();
        new Saves(app).showLoginDialog(activity, true);
        waitFor("the dialog", () -> host.find("login") != null);
        click("login");
        // The dialog's login button starts sign in and finishes the screen it was shown on, as the
        // next assertion checks.
        waitFor("sign in", () -> started(SignIn.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void makePayment_paysInAMethodUploadsTheTransactionAndPrintsItsReceipt() {
        Activity activity = screen();
        assertNotNull(new PaymentMethodPHPConnection().getPaymentMethod(app, 1));
        // The first two products of category 1 are Cola 500ml at $1.50 and Orange Juice 1L at
        // $2.75, as the receipt below shows.
        List<Product> cart = new ProductPHPConnection().getProductsByCategoryID(app, 1, 1);
        cart.get(0).quantity = 2;
        cart.get(1).quantity = 1;
        Transaction transaction = new Transaction();
        // Quantities 2 and 1 give 2 × 1.50 + 2.75 = 5.75, the total the amount field starts with.
        transaction.createTransaction(cart, 1);
        new PaymentMethodManager(activity).makePayment(transaction);
        waitForText("Select Payment Method\nCash\nCard");
        tapRow(0);
        waitFor("the amount", () -> host.find("editText") != null);
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, ((TextView) host.find("editText")).getInputType());
        // The line after the "Enter Amount" label is the amount field's text, which is the
        // transaction total.
        assertEquals("5.75", host.text().split("Enter Amount\n")[1].split("\n")[0]);
        // Paying exactly the total leaves a change of 0.
        click("button");
        waitForText("Change $0 - PRINT RECEIPT");
        click("btnBalance");
        // The receipt is shared by starting an activity, which host.run records in started.
        waitFor("the receipt", () -> !host.started.isEmpty());
        Intent share = host.started.get(host.started.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String receipt = share.getStringExtra(Intent.EXTRA_TEXT);
        // Each receipt line is name x quantity = line total, then the total, the method with the
        // amount paid, and the change.
        assertTrue(receipt, receipt.contains("Cola 500ml x 2 = $3.00\nOrange Juice 1L x 1 = $2.75\n\nTotal $5.75\nCash $5.75\nChange $0.00"));
        // The upload and the receipt do not wait on each other, so the server's transaction list
        // is polled until one with this transaction's id appears.
        waitFor("the upload", () -> {
            for (Transaction t : new TransactionPHPConnection().getTransactions(app, 1, "", ""))
                if (t.transaction_id.equals(transaction.transaction_id)) return true;
            return false;
        });
    }

    @Test
    public void showTransactions_listsThemAndOnesLinesOnATap() {
        new TransactionManager(screen()).showTransactions();
        // seed-1 is the starting data's transaction, and its 3.90 is 2 × 1.50 for the cola plus
        // 0.90 for the crisps, as the lines below show.
        waitForText("Recent Transactions\nseed-1\n3.90");
        tapRow(0);
        waitForText("Cola 500ml x 2 = $3.00 + ($1.50 each)\nSalted Crisps x 1 = $0.90 + ($0.90 each)");
    }

    @Test
    public void searchDialog_findsLocalProductsByNameOrCode() {
        Activity activity = screen();
        // Called only for its effect; the search below works on products held on the device, so
        // they must be fetched first.
        new ProductPHPConnection().getProductsByCategoryID(app, -1, 1);
        List<String> codes = new ArrayList<>();
        SearchDialog search = new SearchDialog(activity);
        search.show(codes::add);
        search.editText.setText("juice");
        // "juice" in lower case matches Orange Juice 1L by name, and nothing else.
        assertEquals(1, search.gridView.getAdapter().getCount());
        assertEquals("Orange Juice 1L", ((Product) search.gridView.getAdapter().getItem(0)).product_name);
        // "2002" matches by code, and clicking row 0 passes that code to the callback.
        search.editText.setText("2002");
        search.gridView.performItemClick(null, 0, 0);
        assertEquals("[2002]", codes.toString());
        // Set after the first pick, so the list records whether deleting the last character closes
        // the search.
        search.closeSearch = () -> codes.add("closed");
        search.editText.setText("2");
        search.editText.setSelection(1);
        // With the cursor after the single "2", delete empties the field; codes still holding only
        // 2002 shows closeSearch was not called.
        search.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        search.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("", search.editText.getText().toString());
        assertEquals("[2002]", codes.toString());
    }

    @Test
    public void devices_selectBranchThenTypeThenDevice_andLookUps() {
        Activity activity = screen();
        List<Object> results = new ArrayList<>();
        DeviceManager.OnSelectDevice onSelect = new DeviceManager.OnSelectDevice() {
            public void onSelectDevice(Device device) {
                results.add(device.device_name);
            }

            public void onError(String error) {
                results.add(error);
            }
        };
        // The selection goes through three alert dialogs in turn (branch, device type, then
        // device), each waited for by its title.
        new DeviceManager(activity).selectDevice(onSelect);
        waitFor("the branches", () -> "Select Branch".equals(String.valueOf(shadowOf(alert()).getTitle())));
        shadowOf(alert()).clickOnItem(0);
        waitFor("the device types", () -> "Select Device Type".equals(String.valueOf(shadowOf(alert()).getTitle())));
        shadowOf(alert()).clickOnItem(1);
        waitFor("the devices", () -> "Select Device".equals(String.valueOf(shadowOf(alert()).getTitle())));
        // The first branch and the second device type leave a single device to pick.
        assertEquals(1, shadowOf(alert()).getItems().length);
        shadowOf(alert()).clickOnItem(0);
        waitFor("the device", () -> results.size() == 1);
        assertEquals("Floor Tablet", results.get(0));

        new DeviceManager(activity).getDeviceByID(onSelect, 3);
        waitFor("device 3", () -> results.size() == 2);
        assertEquals("Till 2", results.get(1));
        DeviceTypeManager.OnGetDeviceType onType = new DeviceTypeManager.OnGetDeviceType() {
            public void getDeviceType(DeviceType deviceType) {
                results.add(deviceType.device_type_name);
            }

            public void onError(String error) {
                results.add(error);
            }
        };
        new DeviceTypeManager(activity).getDeviceType(2, onType);
        waitFor("type 2", () -> results.size() == 3);
        // Type 9 is not in the starting data, so the error text reaches onError and lands in the
        // same list.
        new DeviceTypeManager(activity).getDeviceType(9, onType);
        waitFor("type 9", () -> results.size() == 4);
        // The order of the results follows the order of the calls, since each call was waited for
        // before the next.
        assertEquals("[Floor Tablet, Till 2, Tablet, Device type not found]", results.toString());
    }

    @Test
    public void quantity_reportsTheCachedValueThenTheServers() {
        Activity activity = screen();
        // Only the ID is set; the manager fetches the rest itself.
        Product product = new Product();
        product.ID = 1;
        List<String> updates = new ArrayList<>();
        QuantityManager.OnUpdate onUpdate = new QuantityManager.OnUpdate() {
            public void onUpdate(int quantity) {
                updates.add("" + quantity);
            }

            public void onError(String response) {
                updates.add(response);
            }
        };
        QuantityManager manager = new QuantityManager(activity);
        manager.process(product, onUpdate);
        waitFor("the quantity", () -> updates.size() == 1);
        product.ID = 99;
        manager.process(product, onUpdate);
        // The second call reports twice: first the value cached by the first call, 33, then the
        // server's refusal of id 99.
        waitFor("the refusal", () -> updates.size() == 3);
        assertEquals("[33, 33, Product not found]", updates.toString());
    }

    @Test
    public void connections_searchCategoriesAndUsersReadAUserAndLogIn() {
        signIn();
        // "drink" matches two categories, and the search also stores them on the device, as the
        // DatabaseCategory count shows.
        List<Category> drinks = new CategoryPHPConnection().searchCategory(app, "drink");
        assertEquals(2, drinks.size());
        assertEquals(2, new DatabaseCategory(app).getAllCategories().size());
        // Upper-case "MOYO" still finds Alice Moyo, so the user search ignores case.
        List<User> users = new AccountPHPConnection().searchUsers(app, "MOYO");
        assertEquals(1, users.size());
        assertEquals("alice", users.get(0).username);
        User chipo = new AccountPHPConnection().getUserData(app, 4);
        assertEquals("Chipo Ncube", chipo.full_name);
        assertEquals(2, chipo.branch_id);
        // This login takes a username only, with no password.
        assertTrue(new AccountPHPConnection().login(app, "brian"));
        AccountPHPConnection refused = new AccountPHPConnection();
        assertFalse(refused.login(app, "nobody"));
        // After a refusal, the server's message is kept in the connection object's response field.
        assertEquals("User not found", refused.response);
    }

    @Test
    public void imageManager_loadsThroughPicassoAndDrawsLetterIcons() {
        Activity activity = screen();
        ImageView image = new ImageView(activity);
        // Only the placeholder shown while the image loads is checked, not the loaded image.
        new ImageManager(activity).load("http://127.0.0.1:" + Host.port + "/image.png", image);
        assertEquals(R.drawable.loading_imaging, shadowOf(image.getDrawable()).getCreatedFromResId());
        new ImageManager(activity).showIcon("  anna", image);
        // The leading spaces are skipped and the letter upper-cased, so "  anna" gets the colour
        // for "A".
        assertEquals(ColorGenerator.MATERIAL.getColor("A"), ((ShapeDrawable) image.getDrawable()).getPaint().getColor());
    }
}
