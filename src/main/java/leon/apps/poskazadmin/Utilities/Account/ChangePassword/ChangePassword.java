/*
 * Shows a change-password dialog with old, new and repeat fields, validates them in the click
 * handler, and runs the change as an AsyncTask against AccountPHPConnection.changePassword. The
 * inner task shows a blocking progress dialog and does the request off the UI thread. It then
 * either closes the password dialog with a success toast or shows the server's error. The
 * passDialog field links the two: show sets it and the task dismisses it on success.
 */
package leon.apps.poskazadmin.Utilities.Account.ChangePassword;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Account.AccountPHPConnection;
import leon.apps.poskazadmin.Utilities.Keyboard.Keyboard;

public class ChangePassword {

    Activity activity;
    public ChangePassword(Activity activity){
        this.activity = activity;
    }

    private AlertDialog passDialog;
    /**
     * Returns the activity itself, not the process-wide application context, so toasts and
     * inflation use the activity.
     */
    private Context getApplicationContext(){
        return activity;
    }

    public void show(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view  = View.inflate(getApplicationContext(), R.layout.passview, null);
        final EditText PrevPass = (EditText)view.findViewById(R.id.prevpass);
        final EditText Pass1 = (EditText)view.findViewById(R.id.pass1);
        final EditText Pass2 = (EditText)view.findViewById(R.id.pass2);
        Button button = (Button) view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                // Checks run in a fixed order and stop at the first failure: empty old password,
                // new equal to old, new shorter than five characters, then a repeat mismatch. For
                // example, old "secret1" with new "abcd" fails the length check before the repeat
                // is compared.
                if(PrevPass.getText().toString().length() == 0){
                    Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_SHORT).show();
                    PrevPass.setError("Error");
                    PrevPass.performClick();
                }else{
                    String pass1 = Pass1.getText().toString();
                    String Pass2s = Pass2.getText().toString();
                    if(pass1.equals(PrevPass.getText().toString())){
                        Toast.makeText(getApplicationContext(), "Password must be different with previous password", Toast.LENGTH_SHORT).show();
                        Pass1.setError("Error");
                        Pass1.performClick();
                    }else{
                        // A length of 4 or less fails, so "abcd" is rejected and "abcde" is the
                        // shortest accepted.
                        if(pass1.length() <= 4){
                            Toast.makeText(getApplicationContext(), "Password must be at least 5 letters", Toast.LENGTH_SHORT).show();
                            Pass1.setError("Invalid Password");
                            Pass1.performClick();
                        }else{
                            if(pass1.equals(Pass2s)){
                                // The old password is read from the field again here, so whatever
                                // is typed when the button is pressed is sent. A new task is built
                                // on each valid click because an AsyncTask instance can execute
                                // only once.
                                new change(PrevPass.getText().toString(), pass1).execute();
                            }else{
                                Toast.makeText(getApplicationContext(), "Passwords doesn't match", Toast.LENGTH_SHORT).show();
                                Pass2.setError("Doesn't Match");
                                Pass2.performClick();
                            }
                        }
                    }
                }
            }
        });

        builder.setView(view);
        passDialog = builder.show();

        // Waits 100 ms so the dialog is on screen before Keyboard.showKeyboard is called for the
        // old-password field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Keyboard().showKeyboard(PrevPass, activity);
            }
        }, 100);


    }

    class change extends AsyncTask<Void, Void, Void>{

        ProgressDialog progressDialog;

        boolean done = false;
        String response;
        String OldPassword;
        String NewPassword;

        public change(String OldPassword, String NewPassword){
            this.OldPassword = OldPassword;
            this.NewPassword = NewPassword;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Changing Password");
            // Non-cancelable, so the user cannot dismiss it before onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... Void) {
            AccountPHPConnection connection = new AccountPHPConnection();
            // Runs on a background thread. done stays false unless changePassword returns true.
            done = connection.changePassword(getApplicationContext(), OldPassword, NewPassword);
            if(!done){
                // The response is copied only on failure, so after a success it stays null.
                this.response = connection.response;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The progress dialog is dismissed first, whatever the outcome.
            progressDialog.dismiss();
            if(done){
                Toast.makeText(getApplicationContext(), "Password Changed", Toast.LENGTH_LONG).show();
                if(passDialog != null)
                    passDialog.dismiss();
            }else{

                // Showing a dialog after the activity's window is gone throws BadTokenException.
                // The catch falls back to two toasts instead.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Error");
                    if(this.response != null){

                        builder.setMessage(response);

                    }else{

                        builder.setMessage("Check your internet connection");

                    }

                    builder.setCancelable(false);

                    builder.setNegativeButton("Close", null).show();
                }catch (WindowManager.BadTokenException e){
                    Toast.makeText(getApplicationContext(), "Error Changing Password", Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                }
            }

            super.onPostExecute(aVoid);
        }

    }

}
