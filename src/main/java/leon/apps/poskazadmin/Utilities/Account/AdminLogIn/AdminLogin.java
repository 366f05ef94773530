/*
 * Shows an admin sign-in dialog and checks the typed user name and password locally. It then sends
 * them to AccountPHPConnection.adminLogin on a worker thread and reports back through the onUpdate
 * callback on the UI thread. The dialog is kept in a field so the worker's result can close it
 * after a successful login. On failure it stays open for another attempt.
 */
package leon.apps.poskazadmin.Utilities.Account.AdminLogIn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Account.AccountPHPConnection;

public class AdminLogin {
    Activity activity;
    Dialog dialog;

    public AdminLogin(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns silently without showing anything if either the callback or the activity is null.
     */
    public void login(onUpdate onUpdate){
        if(onUpdate == null)
            return;

        if(activity == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LinearLayout relativeLayout = (LinearLayout) LinearLayout.inflate(activity, R.layout.admin_login_dialog, null);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        final EditText etUsername = (EditText) relativeLayout.findViewById(R.id.etUsername);
        final EditText etPassword = (EditText) relativeLayout.findViewById(R.id.etPassword);
        final Button button = (Button) relativeLayout.findViewById(R.id.button);

        builder.setView(relativeLayout);
        builder.setCancelable(true);

        // show() both creates and displays the dialog; the returned reference is what the success
        // path later dismisses.
        dialog = builder.show();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = etUsername.getText().toString();
                String password = etPassword.getText().toString();

                // Both fields need at least three characters: "ab" is rejected and "abc" passes.
                // The user name is checked first, so only one error shows at a time.
                if (username.length() <= 2) {
                    etUsername.setError("Invalid User Name");
                    etUsername.requestFocus();
                    etUsername.performClick();
                    return;
                }
                if (password.length() <= 2) {
                    etPassword.setError("Invalid Password");
                    etPassword.requestFocus();
                    etPassword.performClick();
                    return;
                }

                logIn2(username, password, onUpdate);

            }
        });
    }

    /**
     * Does nothing unless called on the main thread, as it is from the button's click handler. The
     * network call runs on a new thread so the UI thread is not blocked.
     */
    private void logIn2(String username, String password, onUpdate onUpdate){
        if(Looper.myLooper() == Looper.getMainLooper()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AccountPHPConnection connection = new AccountPHPConnection();
                    final boolean done = connection.adminLogin(activity, username, password);

                    // Read after adminLogin returns, so it holds whatever reply text the
                    // connection kept. Null is reported below as a connection problem.
                    final String response = connection.response;

                    // The callback and the dialog must be touched on the UI thread, so the result
                    // is posted back there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(done){
                                onUpdate.onLogin();

                                if(dialog != null)
                                    if(dialog.isShowing())
                                        dialog.dismiss();
                            }else{
                                onUpdate.onError(response == null ? "Check internet connection" : response);
                            }
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * Implemented by the caller. onLogin fires on success; onError gets the server text, or a
     * default connection message when there is none.
     */
    public interface onUpdate{
        void onLogin();

        void onError(String error);
    }
}
