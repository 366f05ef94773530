/*
 * Builds the auth query appended to request URLs: a fixed token followed by the year plus 1900,
 * minus the current day.
 */
package leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities;

import leon.apps.poskazadmin.Utilities.Date.date;

public class AuthorizationManager {

    public static String getCode(){
        int day = new date().getCurrentDate().getDate();
        return "?auth="+"AUTH_SECRET_PLACEHOLDER"+(new date().getCurrentDate().getYear()+1900-day);
    }
}
