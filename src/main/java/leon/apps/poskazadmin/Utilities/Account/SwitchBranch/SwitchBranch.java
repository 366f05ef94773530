/*
 * Lets the user pick a branch from the local database, confirm it, and ask the server to move the
 * saved user to that branch. switchBranch lists branch names in a dialog, onSelect asks for
 * confirmation, and the load task runs the request off the main thread behind a non-cancelable
 * progress dialog. On success the callback receives the branch, and the app restarts from the
 * splash screen with the current activity finished.
 */
package leon.apps.poskazadmin.Utilities.Account.SwitchBranch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import leon.apps.poskazadmin.Activities.Splash.SplashScreen;
import leon.apps.poskazadmin.Utilities.Branch.Branch;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Account.AccountPHPConnection;
import leon.apps.poskazadmin.Utilities.Database.DatabaseBranch;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

public class SwitchBranch {
    Activity activity;

    public SwitchBranch(Activity activity) {
        this.activity = activity;
    }

    public void switchBranch(OnSwitch onSwitch) {
        if (activity == null || onSwitch == null)
            return;
        // Names are copied in list order, so the index the dialog reports maps straight back to
        // branchList.get(i).
        final List<Branch> branchList = new DatabaseBranch(activity).getAllBranches();
        // A null or empty branch list ends with a toast, and the callback is never invoked.
        if (branchList == null || branchList.size() == 0) {
            Toast.makeText(activity ,"No branches in local database" ,Toast.LENGTH_LONG).show();
            return;
        }
        String[] source = new String[branchList.size()];
        for (int i = 0; i < source.length; i++) {
            source[i] = branchList.get(i).branch_name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Branch");
        builder.setItems(source, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Branch branch = branchList.get(i);
                onSelect(branch, onSwitch);
            }
        }).show();
    }

    private void onSelect(final Branch branch, final OnSwitch onSwitch) {
        // Cancel only closes the dialog; Continue starts the request.
        new AlertDialog.Builder(activity).setTitle("Alert").setMessage("You are about to switch to " + branch.branch_name + " branch?")
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new load(branch, onSwitch).execute();
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    class load extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        boolean done = false;
        String response = null;
        Branch branch;
        OnSwitch onSwitch;

        public load(Branch branch, OnSwitch onSwitch) {
            this.branch = branch;
            this.onSwitch = onSwitch;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            // Not cancelable, so the user cannot dismiss the progress dialog while the request
            // runs.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Switching branches");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            AccountPHPConnection accountPHPConnection = new AccountPHPConnection();
            // Sends the user id kept in Saves with the chosen branch ID; the connection's response
            // text is read afterwards for the failure message.
            done = accountPHPConnection.switchBranch(activity, Saves.getInt(activity, Saves.KEYS.USER_ID), branch.ID);
            response = accountPHPConnection.response;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // On failure the server's message is shown when there is one; a null response is taken
            // to mean no connection.
            if (!done)
                new AlertDialog.Builder(activity).setTitle("Alert").setMessage(response == null ? "Check internet connection" : response)
                        .setCancelable(false).setNegativeButton("Close", null).show();
            else {
                Toast.makeText(activity, "You have successfully switched to " + branch.branch_name, Toast.LENGTH_LONG).show();
                // The callback runs before the splash screen is started and before this activity
                // is finished.
                onSwitch.onSwitch(branch);
                activity.startActivity(new Intent(activity, SplashScreen.class));
                activity.finish();
            }
            super.onPostExecute(aVoid);
        }
    }

    public interface OnSwitch {
        void onSwitch(Branch branch);
    }
}
