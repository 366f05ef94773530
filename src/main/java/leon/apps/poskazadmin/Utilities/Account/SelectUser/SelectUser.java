/*
 * Lets the caller pick a user from a list fetched over the network and reports the choice through
 * a callback. selectUser stores the callback and starts loadUsers, which shows a cancelable
 * progress dialog, fetches the users off the main thread, then either reports failure or passes
 * the list to show. show builds a dialog holding a toolbar and a list. Tapping a row hands that
 * User to the callback and dismisses the dialog kept in a field.
 */
package leon.apps.poskazadmin.Utilities.Account.SelectUser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Account.AccountPHPConnection;
import leon.apps.poskazadmin.Utilities.User.User;
import leon.apps.poskazadmin.Utilities.Views.CustomToolbar;

public class SelectUser {
    private Activity activity;
    /**
     * Set by show and read by the row click handler, so that a selection can close the list
     * dialog.
     */
    private Dialog dialog;
    private OnSelectUser onSelectUser;

    public SelectUser(Activity activity) {
        this.activity = activity;
    }

    public void selectUser(OnSelectUser onSelectUser) {
        // With no activity or no callback nothing is loaded and the callback is never invoked.
        if (activity == null || onSelectUser == null)
            return;
        this.onSelectUser = onSelectUser;
        new loadUsers().execute();
    }

    private void show(List<User> list) {
        if (list == null)
            return;
        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        new CustomToolbar(parent, activity, "Select User");
        Adapter adapter = new Adapter(list, activity);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        // A row whose item is null is ignored, so the dialog stays open.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                User user = adapter.getItem(i);
                if (user == null)
                    return;
                if (onSelectUser != null)
                    onSelectUser.onSelect(user);
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        parent.addView(listView);
        builder.setView(parent);
        dialog = builder.show();
    }

    class loadUsers extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        List<User> userList = new ArrayList<>();

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading users");
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // Cancelling the progress dialog cancels the task, so onPostExecute is skipped
                    // and neither callback method is called.
                    loadUsers.this.cancel(true);
                }
            });
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            userList = new AccountPHPConnection().getUsers(activity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // A null list is treated as a connection failure and is the only case reported through
            // onError; an empty list only shows a toast and gives no callback.
            if (userList == null) {
                Toast.makeText(activity, "Check internet connection", Toast.LENGTH_LONG).show();
                onSelectUser.onError();
            } else if (userList.size() == 0)
                Toast.makeText(activity, "No users found in database", Toast.LENGTH_LONG).show();
            else {
                show(userList);
            }
            super.onPostExecute(aVoid);
        }
    }

    public interface OnSelectUser {
        void onSelect(User user);

        void onError();
    }
}
