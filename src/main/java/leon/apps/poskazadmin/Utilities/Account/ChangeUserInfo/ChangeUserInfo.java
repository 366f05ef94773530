/*
 * Shows a single-field dialog to edit one user detail, validates it, and sends it with
 * AccountPHPConnection.updateUserInformation in an AsyncTask. change stores the field type and the
 * callback in instance fields that the inner task reads, so a later call to change replaces them
 * for any task that finishes afterwards. On success the callback gets the new value, the dialog
 * closes and a "Saved" toast appears. On failure only a toast is shown and the dialog stays open.
 */
package leon.apps.poskazadmin.Utilities.Account.ChangeUserInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Account.AccountPHPConnection;
import leon.apps.poskazadmin.Utilities.Keyboard.Keyboard;

public class ChangeUserInfo {
    /**
     * Passed unchanged to updateUserInformation to say which detail is updated; set on each call
     * to change.
     */
    private int type;

    private onChange onChange;
    public Dialog dialog;

    Activity activity;
    public ChangeUserInfo(Activity activity){
        this.activity = activity;
    }

    public void change(final onChange onChange, String hint, final String valueTo, String title, final int type){
        // A null callback aborts before any dialog is built.
        if(onChange == null)
            return;

        this.type = type;
        this.onChange = onChange;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LinearLayout relativeLayout = (LinearLayout) LinearLayout.inflate(activity, R.layout.change_view, null);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.setGravity(Gravity.CENTER);

        final EditText editText = (EditText) relativeLayout.findViewById(R.id.editText);
        if(hint != null) {
            editText.setHint("e.g. " + hint);
        }
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // A null valueTo makes valueTo.length() throw, which is caught, so selection and
        // single-line mode are skipped in that case.
        try {
            editText.setText(valueTo);
            // Selects the whole prefilled value so typing replaces it.
            editText.setSelection(0, valueTo.length());
            editText.setSingleLine(true);
        }catch (NullPointerException e){
        }
        TextView textView = (TextView) relativeLayout.findViewById(R.id.textView);
        textView.setText(title);

        final Button button = (Button) relativeLayout.findViewById(R.id.button);
        button.setText("SAVE");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(check(editText.getText().toString())){
                    // A new task is created for each valid save because an AsyncTask can execute
                    // only once.
                    new load(editText.getText().toString()).execute();
                }else{
                    editText.setError("Invalid");
                }
            }
        });

        builder.setView(relativeLayout);

        dialog = builder.show();
        // The 80 ms delay lets the dialog appear before Keyboard.showKeyboard is called for the
        // field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Keyboard().showKeyboard(editText, activity);
            }
        }, 80);
    }

    /**
     * Accepts any value of two or more characters: "a" fails and "ab" passes. Nothing else about
     * the text is checked.
     */
    public boolean check(String value){
        return !(value.length() < 2);
    }

    public interface onChange{
        void changeTo(String value);
    }

    class load extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        boolean done;
        String valueTo;
        String response;
        public load(String valueTo){
            this.valueTo = valueTo;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            AccountPHPConnection connection = new AccountPHPConnection();
            this.done = connection.updateUserInformation(activity, valueTo, type);
            // The reply text is kept whatever the outcome but shown only on failure. A default
            // message is used when it is null.
            this.response = connection.response;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            if(!done){
                Toast.makeText(activity, response == null ? "Check internet connection" : response, Toast.LENGTH_LONG).show();
            }else{
                // The callback gets the exact text that was sent, then the dialog stored by change
                // is dismissed.
                if(onChange != null)
                    onChange.changeTo(valueTo);

                if(dialog != null)
                    dialog.dismiss();

                Toast.makeText(activity, "Saved", Toast.LENGTH_LONG).show();
            }

            super.onPostExecute(aVoid);
        }


    }

}
