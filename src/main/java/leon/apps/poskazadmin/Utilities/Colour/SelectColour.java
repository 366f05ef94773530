/*
 * Shows a dialog listing named colours and hands the chosen name and hex code to a callback; it
 * also maps a hex code back to its name. COLOURS and COLOURS_CODES are parallel arrays, so the
 * same index must give a name and its code in both.
 */
package leon.apps.poskazadmin.Utilities.Colour;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class SelectColour {

    public static String [] COLOURS = {"Black", "White", "Brown", "Chocolate", "Steel Blue", "Red", "Purple", "Yellow", "Green"};
    public static String[] COLOURS_CODES = {"#000000", "#ffffff", "#A52A2A", "#D2691E", "#4682B4", "#FF0000", "#800080", "#FFFF00", "#008000"};


    private Activity activity;
    public SelectColour(Activity activity){
        this.activity = activity;
    }

    /**
     * Shows nothing when either the callback or the activity is null.
     */
    public void select(final OnSelect onSelect){
        if(onSelect != null && activity != null){
            new AlertDialog.Builder(activity)
                    .setTitle("Select Colour")
                    .setItems(COLOURS, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The 'which' argument contains the index position
                            // of the selected item
                            onSelect.onSelect(COLOURS[which], COLOURS_CODES[which]);
                        }
                    })
                    .show();
        }
    }

    public interface OnSelect{
        void onSelect(String colourName, String colourCode);
    }

    /**
     * Compares ignoring case, so "#FFFFFF" gives "White"; a code not in the table, or null, gives
     * "Unknown".
     */
    public static String getColorName(String str){
        for(int i = 0; i < COLOURS.length; i++){
            String code = COLOURS_CODES[i];
            try {
                if(code.equalsIgnoreCase(str)) return COLOURS[i];
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "Unknown";
    }
}
