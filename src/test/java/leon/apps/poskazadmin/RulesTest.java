/*
 * Checks one rule per test: local table upserts, product search, the date helpers, transaction
 * sums, money formats, the input checks, the view helpers, JSON reply parsing and how the sync
 * fails, using the app and activity hosting it inherits from Hosted. The product and names helpers
 * build rows and turn query results into sorted "id name" strings, so no assertion depends on the
 * order a query returns. The upload and sync tests sign in first. synchronise runs a
 * SynchronisingManager until its first error and collects what its callback reports. Tests that
 * change the default time zone or locale restore it in a finally block.
 */
package leon.apps.poskazadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import leon.apps.poskazadmin.Utilities.Animations.CustomAnimation;
import leon.apps.poskazadmin.Utilities.Bitmap.BitmapLoader;
import leon.apps.poskazadmin.Utilities.Branch.Branch;
import leon.apps.poskazadmin.Utilities.Colour.SelectColour;
import leon.apps.poskazadmin.Utilities.Category.Category;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.JSONParser;
import leon.apps.poskazadmin.Utilities.Database.DatabaseBranch;
import leon.apps.poskazadmin.Utilities.Database.DatabaseCategory;
import leon.apps.poskazadmin.Utilities.Database.DatabasePaymentMethod;
import leon.apps.poskazadmin.Utilities.Database.DatabaseProduct;
import leon.apps.poskazadmin.Utilities.Database.DatabaseTransaction;
import leon.apps.poskazadmin.Utilities.Date.DateSelector;
import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.DeviceType.DeviceTypeSale;
import leon.apps.poskazadmin.Utilities.PaymentMethod.PaymentMethod;
import leon.apps.poskazadmin.Utilities.PaymentMethod.PaymentMethodSale;
import leon.apps.poskazadmin.Utilities.Product.Product;
import leon.apps.poskazadmin.Utilities.Product.ProductSale;
import leon.apps.poskazadmin.Utilities.Saves.Regex;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.Sychronizing.SynchronisingManager;
import leon.apps.poskazadmin.Utilities.Transaction.Transaction;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionChild;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionCounter;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionManager;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionPayment;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionSale;

/** The rules, branches and error paths the jobs rest on, with the day's counter and the transaction sums. */
public class RulesTest extends Hosted {

    /**
     * Every product built here costs "1.00" and has no quantity set; tests that check sums or
     * formats overwrite both.
     */
    private static Product product(int id, String name, String code) {
        Product product = new Product();
        product.ID = id;
        product.product_name = name;
        product.product_code = code;
        product.price = "1.00";
        return product;
    }

    /**
     * Sorting compares text, so "10 x" would come before "2 x"; that is enough to compare sets of
     * rows whatever order the database returns them in.
     */
    private static List<String> names(List<Product> products) {
        List<String> names = new ArrayList<>();
        for (Product p : products) names.add(p.ID + " " + p.product_name);
        Collections.sort(names);
        return names;
    }

    @Test
    public void searchProduct_codeMatchOneWordSeveralWordsAndDuplicateCodes() {
        DatabaseProduct db = new DatabaseProduct(app);
        db.addProductsList(Arrays.asList(product(1, "Red Apple Juice", "A1"), product(2, "Red Pepper", "P1"),
                product(3, "Green Apple", "G1"), product(4, "Red Apple Juice", "A1")));
        // A code match: "P1" is expected to find only the pepper.
        assertEquals(Arrays.asList("2 Red Pepper"), names(db.searchProduct("P1")));
        // One word is expected to match names whatever the case, and rows 1 and 4 both come back
        // although they share code A1, so equal codes are not merged.
        assertEquals(Arrays.asList("1 Red Apple Juice", "3 Green Apple", "4 Red Apple Juice"), names(db.searchProduct("apple")));
        // With two words the test expects exactly one row, although rows 1 and 4 both contain
        // "red" and "apple".
        assertEquals(1, db.searchProduct("red APPLE").size());
        // No name holds both words, so nothing comes back.
        assertEquals(0, db.searchProduct("red melon").size());
    }

    @Test
    public void localTables_upsertByIdAndDeleteAll() {
        DatabaseProduct products = new DatabaseProduct(app);
        // Adding ID 5 a second time is expected to replace the row, not add one: only the second
        // name, "New", is left.
        products.addProduct(product(5, "Old", "C5"));
        products.addProduct(product(5, "New", "C5"));
        // The test expects -1 to list every stored product.
        assertEquals(Arrays.asList("5 New"), names(products.getAllProducts(-1)));
        products.deleteAll();
        assertTrue(products.getAllProducts(-1).isEmpty());

        // Categories, branches and payment methods follow the same rule: add replaces by ID, and
        // deleteAll empties the table.
        DatabaseCategory categories = new DatabaseCategory(app);
        Category category = new Category();
        category.ID = 5;
        category.category_name = "Old";
        categories.addCategory(category);
        // The object already added is renamed and added again, so the single row holding "New"
        // shows that the second add overwrote ID 5.
        category.category_name = "New";
        categories.addCategory(category);
        assertEquals(1, categories.getAllCategories().size());
        assertEquals("New", categories.getCategoryByID(5).category_name);
        categories.deleteAll();
        assertTrue(categories.getAllCategories().isEmpty());

        DatabaseBranch branches = new DatabaseBranch(app);
        Branch branch = new Branch();
        branch.ID = 5;
        branch.branch_name = "Old";
        branches.addBranch(branch);
        branch.branch_name = "New";
        branches.addBranch(branch);
        assertEquals(1, branches.getAllBranches().size());
        assertEquals("New", branches.getBranchByID(5).branch_name);
        branches.deleteAll();
        assertTrue(branches.getAllBranches().isEmpty());

        DatabasePaymentMethod methods = new DatabasePaymentMethod(app);
        PaymentMethod method = new PaymentMethod();
        method.ID = 5;
        method.payment_method_name = "Old";
        methods.addPaymentMethod(method);
        method.payment_method_name = "New";
        methods.addPaymentMethod(method);
        assertEquals(1, methods.getAllPaymentMethods().size());
        assertEquals("New", methods.getPaymentMethodByID(5).payment_method_name);
        methods.deleteAll();
        assertTrue(methods.getAllPaymentMethods().isEmpty());
    }

    @Test
    public void getDateFromServer_dateOnlyDateAndTimeAndBadText() {
        // A date with no time is expected to land at 12:00, not midnight. getMonth counts from 0,
        // so March is 2.
        Date date = new processDate().getDateFromServer("2026-03-07");
        assertEquals(Arrays.asList(2026, 2, 7, 12, 0), Arrays.asList(date.getYear() + 1900, date.getMonth(), date.getDate(), date.getHours(), date.getMinutes()));
        date = new processDate().getDateFromServer("2026-03-07 09:05:30");
        assertEquals(Arrays.asList(9, 5, 30), Arrays.asList(date.getHours(), date.getMinutes(), date.getSeconds()));
        // The Date summary pads hour, minute and day with zeros and uses the short English month
        // name.
        assertEquals("09:05 hours on 07 Mar 2026", new processDate().getDateSummary(date));
        // getYear counts from 1900: 2026 - 1900 = 126.
        assertEquals(126, date.getYear());
        // The Calendar form of getDateSummary prints the day as 7, not 07 as the Date form does.
        assertEquals("13:05 hours on 7 Mar 2026", new processDate().getDateSummary(new GregorianCalendar(2026, 2, 7, 13, 5)));
        // Text in neither accepted form, here ISO with a T, is expected to give the fixed fallback
        // new Date(1999, 1, 1, 1, 0, 0). That constructor adds 1900 to the year and counts months
        // from 0, so the value falls in February 3899.
        assertEquals(new Date(1999, 1, 1, 1, 0, 0), new processDate().getDateFromServer("2026-03-07T09:05:30"));
        // Null text is expected to give null rather than throw.
        assertNull(new processDate().getDateFromServer(null));
    }

    @Test
    public void dateSelector_rangesAndSubmitWithoutADate() {
        Calendar now = Calendar.getInstance();
        String month = String.format("%02d", now.get(Calendar.MONTH) + 1);
        // The month is padded to two digits and the day is not, matching what getTodayDate must
        // return. It gives start and end as the same day.
        String today = now.get(Calendar.YEAR) + "-" + month + "-" + now.get(Calendar.DATE);
        assertEquals(Arrays.asList(today, today), Arrays.asList(DateSelector.getTodayDate()));
        // This month is expected to run from day 01 to day 31 whatever the month's real length, so
        // February also ends in -31.
        assertEquals(Arrays.asList(now.get(Calendar.YEAR) + "-" + month + "-01", now.get(Calendar.YEAR) + "-" + month + "-31"),
                Arrays.asList(DateSelector.getThisMonth()));
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday's month is not padded, unlike the today and this-month strings. Calendar.add
        // steps back across month and year ends.
        assertEquals(yesterday.get(Calendar.YEAR) + "-" + (yesterday.get(Calendar.MONTH) + 1) + "-" + yesterday.get(Calendar.DATE),
                DateSelector.getYesterday()[0]);
        // The week's ends are parsed into Dates so their weekday and distance can be checked.
        Date monday = day(DateSelector.getThisWeek()[0]), sunday = day(DateSelector.getThisWeek()[1]);
        Calendar start = Calendar.getInstance();
        start.setTime(monday);
        assertEquals(Calendar.MONDAY, start.get(Calendar.DAY_OF_WEEK));
        // Sunday is six days after Monday. The one-hour tolerance lets a week with a
        // daylight-saving change pass.
        assertEquals(6L * 24 * 3600 * 1000, sunday.getTime() - monday.getTime(), 3600 * 1000);
        // The range holds today, on a day that is not a Monday. Calendar reads the real clock, not
        // Robolectric's, so the time zone picks the day: one of UTC-12 and UTC+14 is never on a Monday.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12"));
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) TimeZone.setDefault(TimeZone.getTimeZone("GMT+14"));
        try {
            String[] week = DateSelector.getThisWeek();
            Date moment = new Date();
            // Now must not be before Monday's midnight and must be before the midnight that ends
            // Sunday, so the whole last day counts as inside the range.
            assertTrue(Arrays.asList(week) + " holds " + moment, !moment.before(day(week[0])) && moment.getTime() < day(week[1]).getTime() + 24 * 3600 * 1000);
        } finally {
            TimeZone.setDefault(zone);
        }

        Activity activity = start(Activity.class);
        List<String> picked = new ArrayList<>();
        // Start and end are both null, so an immediate submit has no date to hand back.
        new DateSelector(activity).selectDateStartEnd((s, e) -> picked.add(s + " " + e), null, null);
        waitFor("the dialog", () -> host.find("btnSubmit") != null);
        click("btnSubmit");
        // Submitting without a start date is expected to show this toast, open a date picker and
        // leave the callback uncalled.
        assertEquals("Select start date", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        assertTrue(picked.isEmpty());
    }

    /**
     * Parses "yyyy-M-d" into a Date at local midnight. The deprecated constructor takes the year
     * minus 1900 and a month counted from 0, hence the two subtractions. Padded and unpadded
     * months and days parse alike.
     */
    private static Date day(String text) {
        String[] parts = text.split("-");
        return new Date(Integer.parseInt(parts[0]) - 1900, Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
    }

    @Test
    public void transaction_counterTotalsChangeAndPaidAmount() {
        // Each call is expected to hand out the day's next number, padded to four digits. A fresh
        // TransactionCounter carries on from 0001 to 0002, so the count is kept outside the
        // instance.
        assertEquals("0001", new TransactionCounter(app).getTodayCounter());
        assertEquals("0002", new TransactionCounter(app).getTodayCounter());

        Product cola = product(1, "Cola", "C1");
        cola.price = "2.5";
        cola.quantity = 3;
        Product bread = product(2, "Bread", "B1");
        bread.price = "4";
        bread.quantity = 1;
        Transaction transaction = new Transaction();
        // Worked sum: 2.5 × 3 + 4 × 1 = 7.50 + 4.00 = 11.50, given as text with two decimals.
        transaction.createTransaction(Arrays.asList(cola, bread), 7);
        assertEquals("11.50", transaction.total_price);
        // Each child line carries its parent's transaction_id.
        assertEquals(transaction.transaction_id, transaction.transactionChildren.get(1).transaction_id);
        // date_created is the creation time, give or take a minute.
        assertEquals(System.currentTimeMillis(), transaction.date_created.getTime(), 60000);
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma; the checks below show that prices and
        // totals still parse and print with a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            cola.price = "2.456";
            // getPrice rounds 2.456 to two places, 2.46.
            assertEquals(2.46, cola.getPrice(), 0.001);
            Transaction comma = new Transaction();
            comma.createTransaction(Arrays.asList(cola, bread), 7);
            // Worked sum with the rounded unit price: 2.46 × 3 + 4 = 7.38 + 4 = 11.38.
            assertEquals("11.38", comma.total_price);
            assertEquals(11.38f, comma.getChange(), 0.001);
        } finally {
            Locale.setDefault(locale);
        }
        // With no payments recorded, change and paid amount both equal the total, 11.5.
        assertEquals(11.5f, transaction.getChange(), 0.001);
        assertEquals(11.5f, transaction.getPaidAmount(), 0.001);
        TransactionPayment ten = new TransactionPayment(), five = new TransactionPayment();
        ten.amount = "10";
        five.amount = "5";
        // The null entry is skipped: 10 + 5 = 15 paid, and 15 - 11.5 = 3.5 change.
        transaction.transactionPayments = Arrays.asList(ten, null, five);
        assertEquals(3.5f, transaction.getChange(), 0.001);
        assertEquals(15f, transaction.getPaidAmount(), 0.001);
        five.amount = "five";
        // One amount that doesn't parse makes both results -1 instead of a partial sum.
        assertEquals(-1f, transaction.getChange(), 0.001);
        assertEquals(-1f, transaction.getPaidAmount(), 0.001);

        Transaction empty = new Transaction();
        // An empty product list is expected to leave transaction_id null.
        empty.createTransaction(new ArrayList<>(), 7);
        assertNull(empty.transaction_id);
    }

    @Test
    public void moneyFormats_ofTheSaleProductAndTransactionClasses() {
        ProductSale productSale = new ProductSale();
        PaymentMethodSale methodSale = new PaymentMethodSale();
        TransactionSale transactionSale = new TransactionSale();
        DeviceTypeSale deviceTypeSale = new DeviceTypeSale();
        // With no value set, each class shows "$0".
        assertEquals(Arrays.asList("$0", "$0", "$0", "$0"),
                Arrays.asList(productSale.getPriceSummary(), methodSale.getValue(), transactionSale.getValue(), deviceTypeSale.getValue()));
        // A value of 7.5 is shown by every class with two decimals.
        productSale.value = methodSale.value = transactionSale.value = deviceTypeSale.value = "7.5";
        assertEquals(Arrays.asList("$7.50", "$7.50", "$7.50", "$7.50"),
                Arrays.asList(productSale.getPriceSummary(), methodSale.getValue(), transactionSale.getValue(), deviceTypeSale.getValue()));
        productSale.value = methodSale.value = transactionSale.value = deviceTypeSale.value = "abc";
        // Text that doesn't parse gives "$0" from ProductSale but "$0.00" from the other three, so
        // their fallbacks differ.
        assertEquals(Arrays.asList("$0", "$0.00", "$0.00", "$0.00"),
                Arrays.asList(productSale.getPriceSummary(), methodSale.getValue(), transactionSale.getValue(), deviceTypeSale.getValue()));

        TransactionChild child = new TransactionChild();
        assertEquals("$0", child.getTotalPrice());
        child.item_price = "1.5";
        child.quantity = 4;
        // The child's total is quantity × item price: 4 × 1.5 = 6.00.
        assertEquals("$6.00 $1.50", child.getTotalPrice() + " " + child.getItemPrice());
        TransactionPayment payment = new TransactionPayment();
        // An unset payment gives "$0.00", where the unset child above gives "$0".
        assertEquals("$0.00", payment.getAmount());
        payment.amount = "12.5";
        assertEquals("$12.50", payment.getAmount());

        Product product = product(1, "Cola", "C1");
        product.price = "2.456";
        product.quantity = 4;
        // getWorth multiplies the unrounded price, 2.456 × 4 = 9.824, shown as $9.82. getPrice and
        // getPriceSummary round the unit price to 2.46, so 2.46 × 4 = 9.84 would not match.
        assertEquals("2.46 $9.82 $2.46", product.getPrice() + " " + product.getWorth() + " " + product.getPriceSummary());
        product.price = null;
        // A null price gives 0.0 from getPrice and "$0" from both text forms.
        assertEquals("0.0 $0 $0", product.getPrice() + " " + product.getWorth() + " " + product.getPriceSummary());
    }

    @Test
    public void regex_emailPasswordAndNumber() {
        // An email needs an @; null is rejected rather than throwing.
        assertTrue(Regex.checkEmail("ann@shop.com"));
        assertFalse(Regex.checkEmail("ann.shop.com"));
        assertFalse(Regex.checkEmail(null));
        // The six-letter "secret" passes and the five-letter "short" fails.
        assertTrue(Regex.checkPassword("secret"));
        assertFalse(Regex.checkPassword("short"));
        // Digits with a leading zero count as a number; a minus sign does not, and null gives
        // false.
        assertTrue(Regex.isNumber("042"));
        assertFalse(Regex.isNumber("-4"));
        assertFalse(Regex.isNumber(null));
    }

    @Test
    public void viewHelpers_rotateFadeOutRecolourAndPickAColour() {
        Activity activity = start(Activity.class);
        View view = new View(activity);
        activity.setContentView(view);
        CustomAnimation animation = new CustomAnimation(activity);
        // With the choreographer paused, animation frames move only as the test advances the
        // clock, so the angle can be sampled partway through.
        ShadowChoreographer.setPaused(true);
        animation.animateRotation(view, 360, 1000);
        host.run(500);
        // After 500 of 1000 ms the angle is only required to lie between 90 and 270 degrees, not
        // at an exact value.
        assertTrue(view.getRotation() > 90 && view.getRotation() < 270);
        host.run(700);
        // By 1200 ms the rotation has ended at exactly 360.
        assertEquals(360, view.getRotation(), 0);
        animation.fadeOut(view);
        host.run(800);
        // After fadeOut has run, the view is left INVISIBLE.
        assertEquals(View.INVISIBLE, view.getVisibility());

        ImageView image = new ImageView(activity);
        new BitmapLoader().changeBitmapColor(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), image, Color.RED);
        // Recolouring keeps the source bitmap's 4 × 4 size in the drawable it sets.
        assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

        List<String> picked = new ArrayList<>();
        new SelectColour(activity).select((name, code) -> picked.add(name + " " + SelectColour.getColorName(code)));
        // Item 5 is expected to be red, and getColorName maps its code back to the same name.
        shadowOf(alert()).clickOnItem(5);
        assertEquals("[Red Red]", picked.toString());
    }

    @Test
    public void jsonParser_recoversASuccessfulReplyWithTextAroundItsJson() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The /ok reply wraps a success object in text before and after it; every other path
            // gets a reply with success 0.
            String reply = exchange.getRequestURI().getPath().equals("/ok")
                    ? "Notice: cache\n{\"success\":1,\"message\":\"Found\"}\n<!-- end -->" : "Notice\n{\"success\":0,\"message\":\"No\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            String root = "http://127.0.0.1:" + server.getAddress().getPort();
            // The parser is expected to find the object inside the surrounding text.
            assertEquals("Found", new JSONParser().makeHttpRequest(root + "/ok", "POST", new ArrayList<>()).getString("message"));
            // A reply whose success is 0 is expected to give null rather than the object.
            assertNull(new JSONParser().makeHttpRequest(root + "/refused", "POST", new ArrayList<>()));
        } finally {
            // stop(0) closes the server at once and frees the port for later tests.
            server.stop(0);
        }
    }

    @Test
    public void uploadLocalTransactions_keepsOnlyWhatFailedAndAFailureStopsTheSync() {
        signIn();
        DatabaseTransaction local = new DatabaseTransaction(app);
        // Two local transactions: one priced 1.50, and one priced "abc" so that its upload fails.
        for (String price : new String[]{"1.50", "abc"}) {
            Product cola = product(1, "Cola 500ml", "1001");
            cola.price = price;
            cola.quantity = 1;
            Transaction transaction = new Transaction();
            transaction.createTransaction(Arrays.asList(cola), 1);
            // A fixed id per price shows afterwards which row was kept. The child gets the same id
            // so it stays linked to its parent.
            transaction.transaction_id = transaction.transactionChildren.get(0).transaction_id = "local-" + price;
            // The raw price text goes on the child line too, so the bad value reaches the upload.
            transaction.transactionChildren.get(0).item_price = price;
            local.addTransaction(transaction);
        }
        TransactionManager manager = new TransactionManager(start(Activity.class));
        // false because one upload failed. The uploaded row is removed from the local table and
        // only the failed one stays.
        assertFalse(manager.uploadLocalTransactions());
        List<Transaction> kept = local.getAllTransactions();
        assertEquals(1, kept.size());
        assertEquals("local-abc", kept.get(0).transaction_id);
        // The sync is expected to stop at the local-upload step with this message and never report
        // "done".
        assertEquals(Arrays.asList("Failed to upload local transactions!"), synchronise());

        // With the server stopped, uploadTransaction is expected to save the transaction locally;
        // the test waits until it can be found by its id.
        Host.stopServer();
        Transaction offline = new Transaction();
        offline.createTransaction(Arrays.asList(product(2, "Bread", "B1")), 1);
        manager.uploadTransaction(offline);
        waitFor("the offline transaction kept", () -> local.getTransactionByTransactionID(offline.transaction_id) != null);
    }

    @Test
    public void sync_stopsAtAFailedStepWithTheServersMessage() {
        signIn();
        // An unknown user name makes authentication fail, and the server's message is passed on in
        // the error.
        Saves.put(app, Saves.KEYS.USER_NAME, "nobody");
        Category kept = new Category();
        kept.ID = 9;
        kept.category_name = "Kept";
        new DatabaseCategory(app).addCategory(kept);
        assertEquals(Arrays.asList("Failed to authenticate user : Wrong user name or password"), synchronise());
        // The category stored before the sync is still the only one, so the failed step left the
        // local table as it was.
        assertEquals(1, new DatabaseCategory(app).getAllCategories().size());
    }

    /** Runs the sync to its first error, then a while longer, and gives what reached its callback. */
    private List<String> synchronise() {
        List<String> events = new ArrayList<>();
        new SynchronisingManager(start(Activity.class)).synchronise(new SynchronisingManager.OnDone() {
            public void onDone() {
                events.add("done");
            }

            // Progress messages are dropped; only errors and completion are recorded.
            public void onUpdate(String s) {
            }

            public void onError(String s) {
                events.add(s);
            }
        });
        // After the first event it runs 3000 ms more, so a later "done" or a second error would
        // show up in the list the tests compare.
        waitFor("the error", () -> !events.isEmpty());
        host.run(3000);
        return events;
    }
}
