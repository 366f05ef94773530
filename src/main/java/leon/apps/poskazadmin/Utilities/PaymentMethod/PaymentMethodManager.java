/*
 * Runs the dialogs that take payment for a transaction. makePayment opens a non-cancelable dialog
 * listing payments, then makePayment2 chains three asynchronous steps. getPaymentMethods loads
 * methods on a background thread, selectPaymentMethod shows them in a picker, and SelectAmount
 * asks for an amount, which becomes a TransactionPayment in the shared transactionPayments list.
 * After each payment the balance is recomputed; once it is zero or less, the balance button
 * uploads the transaction, prints it and closes the dialog. The dialogs and payment list are
 * instance state that each makePayment call replaces.
 */
package leon.apps.poskazadmin.Utilities.PaymentMethod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Connection.PHP.PaymentMethod.PaymentMethodPHPConnection;
import leon.apps.poskazadmin.Utilities.Database.DatabasePaymentMethod;
import leon.apps.poskazadmin.Utilities.DefaultAndroidPrinter.PrinterManager;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.Transaction.Transaction;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionManager;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionPayment;
import leon.apps.poskazadmin.Utilities.Views.CustomToolbar;

public class PaymentMethodManager{
    Activity activity;
    /**
     * Starts false, so the local database is tried first; it switches to true, and stays true for
     * this manager, once the database returns null.
     */
    boolean forceOnline = false;

    /**
     * dialog holds the method picker and dialog2 the payment dialog, kept so listeners can dismiss
     * them later.
     */
    Dialog dialog, dialog2;
    AdapterTransactionPayment adapterTransactionPayment;
    /**
     * Made fresh by each makePayment call and shared with adapterTransactionPayment, so additions
     * here are what the list shows and what getBalance sums.
     */
    List<TransactionPayment> transactionPayments;
    public PaymentMethodManager(Activity activity){
        this.activity = activity;
    }

    public void getPaymentMethods(final OnGetPaymentMethod onGetPaymentMethod){
        // Called off the main thread, this returns without calling either callback.
        if(Looper.myLooper() != Looper.getMainLooper())
            return;
        // The lookup runs on a new thread, and results are posted back with runOnUiThread so
        // callbacks can touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(forceOnline){
                    final PaymentMethodPHPConnection paymentMethodPHPConnection = new PaymentMethodPHPConnection();
                    // The server request is keyed by the saved user ID; a null list means failure,
                    // and the connection's response text, if any, goes to onError.
                    final List<PaymentMethod> paymentMethod = paymentMethodPHPConnection.getPaymentMethod(activity, Saves.getInt(activity, Saves.KEYS.USER_ID));
                    final String response = paymentMethodPHPConnection.response;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(paymentMethod == null)
                                onGetPaymentMethod.onError(response == null ? "Check internet connection" : response);
                            else
                                onGetPaymentMethod.getPaymentMethods(paymentMethod);
                        }
                    });
                }else {
                    final List<PaymentMethod> paymentMethod = new DatabasePaymentMethod(activity).getAllPaymentMethods();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null from the database re-runs the whole method with forceOnline
                            // set, so the second try goes to the server; this runs on the UI
                            // thread, so the main-looper check passes. An empty list is delivered
                            // as is.
                            if (paymentMethod == null){
                                forceOnline = true;
                                getPaymentMethods(onGetPaymentMethod);
                            }
                            else
                                onGetPaymentMethod.getPaymentMethods(paymentMethod);
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Each call stores its dialog in the shared dialog field, replacing the earlier reference.
     */
    public void selectPaymentMethod(final List<PaymentMethod> paymentMethodList, final OnGetOnePaymentMethod onGetOnePaymentMethod){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LinearLayout vparent = new LinearLayout(activity);
        vparent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        vparent.setGravity(Gravity.CENTER);
        vparent.setOrientation(LinearLayout.VERTICAL);
        CustomToolbar customToolbar = new CustomToolbar(vparent, activity, "Select Payment Method");
        final ListView listView = new ListView(activity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        final Adapter adapter = new Adapter(activity, paymentMethodList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picker closes before the callback, so the amount dialog that follows appears
                // alone.
                if(dialog != null && dialog.isShowing())
                    dialog.dismiss();
                onGetOnePaymentMethod.getPaymentMethod(adapter.getItem(i));
            }
        });
        vparent.addView(listView);
        builder.setView(vparent);
        dialog = builder.show();
    }

    public void makePayment(final Transaction transaction){

        // Resetting the list and adapter means payments from an earlier makePayment on this
        // manager are dropped.
        transactionPayments = new ArrayList<>();
        adapterTransactionPayment = new AdapterTransactionPayment(activity, transactionPayments);

        LinearLayout vparent = new LinearLayout(activity);
        vparent.setOrientation(LinearLayout.VERTICAL);
        vparent.setGravity(Gravity.CENTER);
        vparent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        CustomToolbar customToolbar = new CustomToolbar(vparent, activity,"Transaction Payments");
        Toolbar toolbar = customToolbar.getToolbar();
        toolbar.inflateMenu(R.menu.make_payment_menu);

        LinearLayout vChild = (LinearLayout) LinearLayout.inflate(activity, R.layout.view_holder_make_payment,null);
        ListView listView = (ListView) vChild.findViewById(R.id.listView);
        final Button btnBalance = (Button) vChild.findViewById(R.id.btnBalance);


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_make_payment){
                    makePayment2(transaction, btnBalance);
                }
                else if (menuItem.getItemId() == R.id.action_cancel){
                    if(dialog2 != null && dialog2.isShowing())
                        dialog2.dismiss();
                }
                return true;
            }
        });

        listView.setAdapter(adapterTransactionPayment);
        vparent.addView(vChild);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so it closes only through the cancel menu item or the receipt button.
        builder.setCancelable(false);
        builder.setView(vparent);

        dialog2 = builder.show();

        // The first payment prompt starts right away; the make-payment menu item starts another
        // for split payments.
        makePayment2(transaction, btnBalance);
        // This text is set before the picker appears, since makePayment2 posts it from a
        // background lookup, so it first shows total_price exactly as stored.
        btnBalance.setText("Balance $"+transaction.total_price);
    }

    private void makePayment2(final Transaction transaction, final Button btnBalance){
        getPaymentMethods(new OnGetPaymentMethod() {
            @Override
            public void getPaymentMethods(List<PaymentMethod> paymentMethodList) {
                selectPaymentMethod(paymentMethodList, new OnGetOnePaymentMethod() {
                    @Override
                    public void getPaymentMethod(final PaymentMethod paymentMethod) {

                        SelectAmount selectAmount = new SelectAmount(activity);
                        // The prompt is prefilled with the current balance, e.g. a total of 30
                        // with 10 paid shows "20.0".
                        selectAmount.selectAmount(getBalance(transaction)+"", new SelectAmount.OnSelectAmount() {
                            @Override
                            public void amount(float amount) {

                                TransactionPayment payment = new TransactionPayment();
                                // The float goes back to text, e.g. 12.5f becomes "12.5", which
                                // getBalance parses again.
                                payment.create(transaction.transaction_id, amount+"", paymentMethod);
                                transactionPayments.add(payment);

                                float balance = getBalance(transaction);

                                adapterTransactionPayment.notifyDataSetChanged();

                                // Worked case: total 20, payments 15 then 10; the first leaves 5
                                // and shows "Balance $5.00", the second leaves -5 and takes the
                                // change branch.
                                if ( balance > 0){
                                    btnBalance.setText("Balance $"+ String.format("%.2f", balance));
                                }else {
                                    // The list is attached to the transaction only once it is paid
                                    // in full, so the transaction carries every payment when
                                    // uploaded and printed.
                                    transaction.transactionPayments = transactionPayments;
                                    // A balance of exactly 0 shows a fixed change of $0; a
                                    // negative balance asks transaction.getChange for the figure.
                                    if (balance == 0)
                                        btnBalance.setText("Change $0 - PRINT RECEIPT");
                                    else
                                        btnBalance.setText("Change $"+transaction.getChange() +" - PRINT RECEIPT");
                                    // The button gets this listener only once the balance is
                                    // covered; a later payment sets it again.
                                    btnBalance.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Upload is started before printing, and the dialog
                                            // closes after both calls return.
                                            new TransactionManager(activity).uploadTransaction(transaction);
                                            new PrinterManager(activity).print(transaction);
                                            if(dialog2 != null && dialog2.isShowing())
                                                dialog2.dismiss();
                                        }
                                    });

                                }
                            }
                        });

                    }

                    @Override
                    public void onError(String reason) {

                    }
                });
            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * Returns total_price minus the parsable payment amounts, e.g. total "30" with payments "12.5"
     * and "7.5" gives 10; null or non-numeric amounts are skipped, and a total that won't parse
     * returns -1.
     */
    private float getBalance(Transaction transaction){
        try {
            float counted = Float.valueOf(transaction.total_price);

            float counter = 0;
            for (TransactionPayment payment : transactionPayments){
                if (payment != null)
                    try {
                        if (payment.amount != null)
                            counter += Float.valueOf(payment.amount);
                    }
                    catch (NumberFormatException e){
                        e.printStackTrace();
                    }
            }
            return counted - counter;
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * getPaymentMethods delivers here on the UI thread: the method list, or the server's error
     * text.
     */
    public interface OnGetPaymentMethod {
        void getPaymentMethods(List<PaymentMethod> paymentMethodList);
        void onError(String reason);
    }
    /**
     * Receives the item behind the row tapped in selectPaymentMethod.
     */
    public interface OnGetOnePaymentMethod {
        void getPaymentMethod(PaymentMethod paymentMethod);
        void onError(String reason);
    }
}
