/*
 * Shows and hides the soft keyboard through InputMethodManager. hideKeyboard acts on whichever
 * view has focus, while showKeyboard waits 250 ms on a Handler before asking for the given field.
 * The class keeps no state.
 */
package leon.apps.poskazadmin.Utilities.Keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Keyboard {

    /**
     * Hide the keyboard
     * @param activity
     */
    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Show the keyboard
     * @param editText
     * @param activity
     */
    public void showKeyboard(final EditText editText, final Activity activity){
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        },250);
    }

    public boolean isKeyboardShowing(Activity activity, View view){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive(view) reports whether the input method is active for this view.
        return  imm.isActive(view);
    }

}
