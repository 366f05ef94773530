/*
 * Shows a user's transactions in dialogs and sends new transactions to the server through
 * TransactionPHPConnection, with DatabaseTransaction as a local backlog. showTransactions fetches
 * the list for the saved user id and opens a dialog whose rows open a second dialog with the line
 * items. uploadTransaction sends one transaction on a background thread and stores it locally on
 * failure. On success it deletes the local copy and then retries the stored backlog through
 * uploadLocalTransactions.
 */
package leon.apps.poskazadmin.Utilities.Transaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Transaction.TransactionPHPConnection;
import leon.apps.poskazadmin.Utilities.Database.DatabaseTransaction;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.Views.CustomToolbar;

public class TransactionManager {

    Activity activity;

    public TransactionManager(Activity activity){
        this.activity = activity;
    }

    public void showTransactions(){

        // Without an activity nothing can be fetched or shown, so the call ends here.
        if(activity == null) return;

        TransactionPHPConnection connection = new TransactionPHPConnection();

        // The fetch runs on the calling thread and the dialog opens only after it returns; a null
        // result shows nothing.
        List<Transaction> transactions = connection.getTransactions(activity, new Saves(activity).getInt(Saves.KEYS.USER_ID),"", "");

        show(transactions);

    }

    /**
     * Holds the last list dialog opened by show.
     */
    private Dialog dialog;

    private void show(List<Transaction> transactions){
        if(transactions == null) return;

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        ));

        new CustomToolbar(linearLayout,activity,"Recent Transactions");


        final ListView listView = new ListView(activity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        ));

        final Adapter adapter = new Adapter(transactions, activity);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The adapter is final so the click listener can read the tapped transaction by
                // position.
                Transaction t = adapter.getItem(i);
                if(t != null) showTransactionChild(t);

            }
        });

        linearLayout.addView(listView);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(linearLayout);

        dialog = builder.show();

    }

    private void showTransactionChild(Transaction t){

        List<TransactionChild> transactionChildren = t.transactionChildren;

        if(transactionChildren == null) return;

        // Briefly shows the number of line items before the detail dialog opens.
        Toast.makeText(activity, transactionChildren.size()+" ", Toast.LENGTH_LONG).show();
        String message = "";
        for(TransactionChild t2 : transactionChildren){
            // Writes one line per item, e.g. "Soap x 2 = $3.00 + ($1.5 each)"; the unit price is
            // the raw stored string and is not reformatted.
            message += (t2.product_name+" x "+t2.quantity+" = "+ t2.getTotalPrice()+ " + ($"+t2.item_price+" each)\n");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);

        builder.show();

    }

    public void uploadTransaction(final Transaction transaction){
        if(transaction == null) return;

        // Null lists are replaced by empty ones before the transaction is sent or stored.
        if(transaction.transactionPayments == null) transaction.transactionPayments = new ArrayList<>();
        if(transaction.transactionChildren == null) transaction.transactionChildren = new ArrayList<>();


        // The upload starts only when called on the main thread, and the network work moves onto a
        // new thread; from any other thread the method returns after the null checks.
        if(Looper.myLooper() == Looper.getMainLooper()){

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    TransactionPHPConnection connection = new TransactionPHPConnection();
                    boolean response = connection.createTransaction(activity, transaction, (new Saves(activity)).getInt(Saves.KEYS.USER_ID));
                    // A failed send keeps the transaction in the local database for a later
                    // uploadLocalTransactions run.
                    if(!response){
                        DatabaseTransaction dtrans = new DatabaseTransaction(activity);
                        dtrans.addTransaction(transaction);
                    }else{
                        DatabaseTransaction dtrans = new DatabaseTransaction(activity);
                        // On success the transaction is deleted from the local database before the
                        // stored backlog is retried.
                        dtrans.delete(transaction);

                        uploadLocalTransactions();
                    }
                }
            });
            t.start();

        }
    }

    public boolean uploadLocalTransactions(){
        // One upload of the backlog at a time, so two threads never send the same stored one.
        synchronized (TransactionManager.class) {
            DatabaseTransaction dtrans = new DatabaseTransaction(activity);
            List<Transaction> transactions = dtrans.getAllTransactions();
            if(transactions == null || transactions.size() == 0){
                Log.e("Upload Transactions", "No local transactions");
                return true;
            }else{
                List<Transaction> failedList = new ArrayList<>();
                // Each stored transaction is sent in turn, and only the sent ones are deleted, so
                // failures stay stored for the next call.
                for(Transaction transaction : transactions){
                    if(transaction == null) continue;
                    TransactionPHPConnection connection = new TransactionPHPConnection();
                    boolean response = connection.createTransaction(activity, transaction, (new Saves(activity)).getInt(Saves.KEYS.USER_ID));
                    if(!response){
                        failedList.add(transaction);
                    }else{

                        DatabaseTransaction dtrans2 = new DatabaseTransaction(activity);
                        dtrans2.delete(transaction);

                    }
                }

                // Returns true when every non-null entry was sent.
                return failedList.size() == 0;

            }
        }
    }

}
