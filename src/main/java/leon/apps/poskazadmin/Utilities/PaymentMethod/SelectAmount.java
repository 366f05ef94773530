/*
 * Asks for a numeric amount in a dialog built from change_view, prefilled and selected with a
 * suggested value, and hands the parsed float to OnSelectAmount when DONE is tapped. Empty or
 * unparsable input puts an error on the field and keeps the dialog open. The keyboard is requested
 * shortly after the dialog appears.
 */
package leon.apps.poskazadmin.Utilities.PaymentMethod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Keyboard.Keyboard;

public class SelectAmount {

    Activity activity;
    Dialog dialog;
    public SelectAmount(Activity activity){
        this.activity = activity;
    }

    public void selectAmount(final String betweenAmount, final OnSelectAmount onSelectAmount){
        // With no callback or activity there is nowhere to deliver an amount, so no dialog is
        // shown.
        if(onSelectAmount == null || activity == null)
            return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LinearLayout vParent = (LinearLayout) LinearLayout.inflate(activity, R.layout.change_view, null);
        vParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        vParent.setGravity(Gravity.CENTER);
        final EditText editText = (EditText) vParent.findViewById(R.id.editText);
        editText.setHint("Enter amount");
        // Numeric input with a decimal point allowed; the parse below still checks the text.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Selecting the whole prefill lets the first keystroke replace it; a null betweenAmount
        // throws from length(), caught here, so the field stays empty and single-line mode is not
        // set.
        try {
            editText.setText(betweenAmount);
            editText.setSelection(0, betweenAmount.length());
            editText.setSingleLine(true);
        } catch (NullPointerException e) {
        }
        TextView textView = (TextView) vParent.findViewById(R.id.textView);
        textView.setText("Enter Amount");
        Button button = (Button) vParent.findViewById(R.id.button);
        button.setText("DONE");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String myCode = editText.getText().toString();
                // Empty text gets a direct error before any parsing is tried.
                if (myCode.length() == 0) {
                    editText.setError("Invalid Amount");
                    editText.performClick();
                    return;
                }

                float amount = 0;
                try {
                    // Parses e.g. "12.50" to 12.5f; text that fails leaves the dialog open with
                    // the error shown.
                    amount = Float.valueOf(myCode);
                }
                catch (NumberFormatException e){
                    e.printStackTrace();
                    editText.setError("Invalid Amount");
                    editText.performClick();
                    return;
                }

                // The dialog closes before the callback runs, so any dialog the callback opens is
                // not stacked on this one.
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }

                onSelectAmount.amount(amount);
            }
        });
        builder.setView(vParent);
        dialog = builder.show();
        // 80 ms here plus showKeyboard's own 250 ms delay means the keyboard request fires about
        // 330 ms after the dialog shows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Keyboard().showKeyboard(editText, activity);
            }
        },80);
    }

    /**
     * Called once per accepted DONE tap with the parsed amount.
     */
    public interface OnSelectAmount{
        void amount(float orderAmount);
    }

}
