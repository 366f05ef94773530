/*
 * Shows a confirmation dialog with Cancel and Sign Out buttons as soon as it is constructed.
 * Cancel only dismisses the dialog. Sign Out dismisses it and runs an AsyncTask that shows a
 * non-cancelable progress dialog while its background step does nothing. When that task finishes,
 * it clears all saved values and, after a short delay, opens the splash screen and finishes the
 * current activity.
 */
package leon.apps.poskazadmin.Utilities.SignOut;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import leon.apps.poskazadmin.Activities.Splash.SplashScreen;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

public class Sign_Out {

    public Sign_Out(final Activity activity) {
        // A one-element array lets the anonymous listeners, which can only capture final
        // variables, read the dialog that is stored in it after builder.show().
        final AlertDialog[] dialog = {null};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LinearLayout lParent = new LinearLayout(activity);
        lParent.setOrientation(LinearLayout.VERTICAL);
        lParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lParent.setPadding(8, 8, 8, 8);


        LinearLayout lCancel = new LinearLayout(activity);
        lCancel.setGravity(Gravity.CENTER);
        lCancel.setPadding(5, 5, 5, 5);
        lCancel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button button = new Button(activity);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        button.setBackgroundResource(android.R.color.black);
        button.setTextColor(Color.WHITE);
        button.setText("Cancel");
        lCancel.addView(button);


        LinearLayout lSignOut = new LinearLayout(activity);
        lSignOut.setGravity(Gravity.CENTER);
        lSignOut.setPadding(5, 5, 5, 5);
        lSignOut.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button sign_out = new Button(activity);
        sign_out.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sign_out.setBackgroundResource(android.R.color.holo_red_dark);
        sign_out.setTextColor(Color.WHITE);
        sign_out.setText("Sign Out");
        lSignOut.addView(sign_out);

        lParent.addView(lCancel);
        lParent.addView(lSignOut);


        builder.setView(lParent);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
            }
        });
        sign_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                signOut(activity);
            }
        });


        // builder.show() both displays the dialog and returns it, which fills the slot the button
        // listeners dismiss.
        dialog[0] = builder.show();

    }

    private void signOut(final Activity activity) {
        new logOut(activity).execute();
    }

    /**
     * Saved values are cleared first. Half a second later the splash screen starts and the current
     * activity finishes, so it is no longer on the back stack.
     */
    private void finishingTouches(final Activity activity) {
        Saves.clearAllSaves(activity);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, SplashScreen.class);
                activity.startActivity(i);
                activity.finish();
            }
        }, 500);
    }
    /**
     * A non-static inner class, so onPostExecute can call finishingTouches on the enclosing
     * Sign_Out.
     */
    class logOut extends AsyncTask<Void,Void,Void> {
        Activity activity;
        ProgressDialog progress;
        boolean done=false;

        public logOut(Activity a){
            this.activity=a;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled, so it stays up until onPostExecute
            // dismisses it.
            progress =new ProgressDialog(activity);
            progress.setCancelable(false);
            progress.setMessage("Please wait");

            progress.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progress.dismiss();

            finishingTouches(activity);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

}
