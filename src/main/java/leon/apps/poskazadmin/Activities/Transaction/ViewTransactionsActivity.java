/*
 * Shows one user's transactions for a date range. Callers start it through open, which packs the
 * range and IDs into extras. onCreate sets the layout and runs load; its background step reads
 * those extras and queries TransactionPHPConnection, and its main-thread step either shows the
 * list through Adapter or shows an alert.
 */
package leon.apps.poskazadmin.Activities.Transaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Transaction.TransactionPHPConnection;
import leon.apps.poskazadmin.Utilities.Transaction.Adapter;
import leon.apps.poskazadmin.Utilities.Transaction.Transaction;

public class ViewTransactionsActivity extends AppCompatActivity {
    /**
     * Puts the date range in the "start_date" and "end_date" extras, and the branch and user in
     * "branch_id" and "user_id". A null activity makes it return at once.
     */
    public static void open(String startDate, String endDate, int branch_id, int user_id, Activity activity){
        if (activity == null) return;

        Intent i = new Intent(activity, ViewTransactionsActivity.class);
        i.putExtra("start_date",startDate);
        i.putExtra("end_date",endDate);
        i.putExtra("branch_id",branch_id);
        i.putExtra("user_id",user_id);
        activity.startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_transactions);
        setTitle("Transactions");
        // The query runs in load so the network call stays off the main thread; the list stays
        // empty until onPostExecute.
        new load().execute();
    }

    /**
     * Fetches the user's transactions in the range off the main thread. A null list shows the
     * connection's message, and Close leaves the screen.
     */
    class load extends AsyncTask<Void, Void, Void> {
        List<Transaction> transactions;
        String response;

        @Override
        protected Void doInBackground(Void... voids) {
            TransactionPHPConnection connection = new TransactionPHPConnection();
            // The extras are read inside doInBackground; a missing user_id becomes -1 and missing
            // dates become null.
            transactions = connection.getTransactions(ViewTransactionsActivity.this, getIntent().getIntExtra("user_id", -1),
                    getIntent().getStringExtra("start_date"), getIntent().getStringExtra("end_date"));
            // The connection's response text is saved here because onPostExecute needs it for the
            // alert when the list is null.
            response = connection.response;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A null list takes the alert path, while an empty but non-null list still goes to the
            // adapter.
            if (transactions == null) {
                // Without response text the alert falls back to an internet hint; because it is
                // non-cancelable, it can only be left through Close.
                new AlertDialog.Builder(ViewTransactionsActivity.this)
                        .setTitle("Alert")
                        .setMessage(response == null ? "Check internet connection" : response)
                        .setCancelable(false)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .show();
            } else {
                ((ListView) findViewById(R.id.listView)).setAdapter(new Adapter(transactions, ViewTransactionsActivity.this));
            }
            super.onPostExecute(aVoid);
        }
    }
}
