/*
 * Hands out a per-day sequence number kept in Saves under a key built from today's date, and
 * raises it by one on each call.
 */
package leon.apps.poskazadmin.Utilities.Transaction;

import android.content.Context;

import java.util.Date;

import leon.apps.poskazadmin.Utilities.Date.date;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

public class TransactionCounter {

    Context context;
    public TransactionCounter(Context context){
        this.context = context;
    }

    public String getTodayCounter(){
        Date date = new date().getCurrentDate();

        // The key uses the Date getters: year since 1900 and a zero-based month, joined with
        // dashes.
        String todayIdentifier = date.getYear()+"-"+date.getMonth()+"-"+date.getDate()+"_counter";
        int counter = new Saves(context).getInt(todayIdentifier);
        // A stored -1 is treated as no counter yet, so the first call of a day returns 1.
        if(counter == -1) counter = 0;
        counter++;

        new Saves(context).putInt(todayIdentifier, counter);

        String counterTxt = String.valueOf(counter);

        // Pads on the left to four digits, e.g. 7 becomes "0007"; values of 10000 and up stay
        // unpadded.
        while(counterTxt.length() < 4){
            counterTxt = "0"+counterTxt;
        }

        return counterTxt;
    }

}
