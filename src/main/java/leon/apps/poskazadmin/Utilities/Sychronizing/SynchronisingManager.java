/*
 * Runs a full sync in a fixed order and reports progress through an OnDone listener. It uploads
 * local transactions, re-authenticates the saved admin user, then clears and re-fetches
 * categories, products and payment methods. Any failed step reports onError and stops the rest.
 * The work runs on a new thread only when synchronise is called from the main thread. All listener
 * callbacks after the first update arrive on that background thread.
 */
package leon.apps.poskazadmin.Utilities.Sychronizing;

import android.app.Activity;
import android.os.Looper;

import java.util.List;

import leon.apps.poskazadmin.Utilities.Category.Category;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Account.AccountPHPConnection;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Category.CategoryPHPConnection;
import leon.apps.poskazadmin.Utilities.Connection.PHP.PaymentMethod.PaymentMethodPHPConnection;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Product.ProductPHPConnection;
import leon.apps.poskazadmin.Utilities.Database.DatabaseCategory;
import leon.apps.poskazadmin.Utilities.Database.DatabasePaymentMethod;
import leon.apps.poskazadmin.Utilities.Database.DatabaseProduct;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionManager;

public class SynchronisingManager {
    Activity activity;

    public SynchronisingManager(Activity a) {
        activity = a;

    }

    /**
     * The first update is sent on the calling thread. If the caller is not the main thread,
     * nothing after that update happens.
     */
    public void synchronise(final OnDone onDone) {
        updateText(onDone, "Preparing to synchronise");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(750);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    updateText(onDone, "Synchronizing local transactions...");
                    TransactionManager transactionManager = new TransactionManager(activity);
                    if (!transactionManager.uploadLocalTransactions()) {
                        // If the thread is interrupted during this pause, onError is skipped and
                        // the method still returns.
                        try {
                            Thread.sleep(750);
                            onDone.onError("Failed to upload local transactions!");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    updateText(onDone, "Authenticating Admin User...");
                    AccountPHPConnection connection = new AccountPHPConnection();
                    // Logs in with the saved user name and a fixed literal in place of a password.
                    // A null response is reported as a connection problem.
                    if (!connection.adminLogin(activity, Saves.get(activity, Saves.KEYS.USER_NAME), "auto_log_in")) {
                        try {
                            updateText(onDone, "Failed to authenticate user : " + (connection.response == null ? "Check internet connection" : connection.response));
                            // The failure text is shown as an update for about 1.5 seconds before
                            // onError is sent.
                            Thread.sleep(1550);
                            onDone.onError("Failed to authenticate user : " + (connection.response != null ? connection.response : "Check internet connection"));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    updateText(onDone, "Synchronizing Categories...");

                    DatabaseCategory dbCategory = new DatabaseCategory(activity);

                    // Each local table is emptied before its fetch. A failed fetch therefore
                    // leaves that table empty and skips the steps after it.
                    dbCategory.deleteAll();
                    List<Category> categoryList = new CategoryPHPConnection().getCategories(activity, new Saves(activity).getInt(Saves.KEYS.USER_ID));

                    if (categoryList == null) {
                        onDone.onError("Failed to load categories");
                        return;
                    }

                    updateText(onDone, "Synchronizing Products...");

                    DatabaseProduct dbProduct = new DatabaseProduct(activity);
                    dbProduct.deleteAll();
                    // The returned list is only checked for null here; -1 is passed as the
                    // category id for this fetch.
                    if (new ProductPHPConnection().getProductsByCategoryID(activity, -1, new Saves(activity).getInt(Saves.KEYS.USER_ID)) == null) {
                        onDone.onError("Failed to load products");
                        return;
                    }


                    updateText(onDone, "Synchronizing Payment Methods...");
                    DatabasePaymentMethod dbPayment = new DatabasePaymentMethod(activity);
                    dbPayment.deleteAll();

                    if (new PaymentMethodPHPConnection().getPaymentMethod(activity, new Saves(activity).getInt(Saves.KEYS.USER_ID)) == null) {
                        onDone.onError("Failed to load payment methods");
                        return;
                    }

                    updateText(onDone, "Synchronised successfully...");

                    // Reached only after every step above has succeeded.
                    onDone.onDone();
                }
            }).start();

        }
    }

    /**
     * Tolerates a null listener by skipping the update.
     */
    private void updateText(OnDone onDone, String s) {
        if (onDone == null) {
            return;
        }
        onDone.onUpdate(s);
    }


    public interface OnDone {
        void onDone();

        void onUpdate(String s);

        void onError(String s);
    }
}
