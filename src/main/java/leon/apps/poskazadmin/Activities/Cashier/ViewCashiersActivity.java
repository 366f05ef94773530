/*
 * Builds a bare ListView as the whole screen, then the inner load task fetches the users off the
 * UI thread behind a progress dialog. On the UI thread, load's onPostExecute hands the list to
 * show, which binds the Adapter and the tap handler, or hands the connection's message to
 * showError. That dialog can only be closed by its one button, and closing it ends the activity.
 */
package leon.apps.poskazadmin.Activities.Cashier;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import leon.apps.poskazadmin.Activities.Transaction.ViewTransactionsActivity;
import leon.apps.poskazadmin.Utilities.Account.SelectUser.Adapter;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Account.AccountPHPConnection;
import leon.apps.poskazadmin.Utilities.Date.DateSelector;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.User.User;

/**
 * Lists the cashiers of the admin's branch. A tapped cashier opens that cashier's transactions of
 * today.
 */
public class ViewCashiersActivity extends AppCompatActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        setTitle("Cashiers");
        // Each start of the activity runs a fresh fetch; nothing is cached between creations.
        new load().execute();
    }

    private void show(List<User> users) {
        // Final because the click listener reads it later to map a tapped position back to its
        // User.
        final Adapter adapter = new Adapter(users, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 and index 1 of today's date pair are passed as the start and end of the
                // range, so the transactions shown are that cashier's of today only. The branch
                // comes from the saved admin branch, not from the tapped user.
                ViewTransactionsActivity.open(DateSelector.getTodayDate()[0], DateSelector.getTodayDate()[1],
                        Saves.getInt(ViewCashiersActivity.this, Saves.KEYS.USER_BRANCH_ID), adapter.getItem(i).ID, ViewCashiersActivity.this);
            }
        });
    }

    private void showError(String error) {
        // A null error means the connection gave no message, so the generic connection text is
        // shown instead. Without setCancelable(false) the dialog could be dismissed, leaving an
        // empty screen open.
        new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage(error == null ? "Check internet connection" : error)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * users and response are written in doInBackground and read in onPostExecute; AsyncTask runs
     * these in that order.
     */
    class load extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        List<User> users;
        String response;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ViewCashiersActivity.this);
            progressDialog.setMessage("Loading");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            AccountPHPConnection connection = new AccountPHPConnection();
            users = connection.getUsers(ViewCashiersActivity.this);
            // Copied right after the call so onPostExecute can show the server's message when
            // users comes back null.
            response = connection.response;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // Only null counts as failure; an empty list is still shown, as an empty ListView.
            if (users == null) showError(response);
            else show(users);
            super.onPostExecute(aVoid);
        }
    }
}
