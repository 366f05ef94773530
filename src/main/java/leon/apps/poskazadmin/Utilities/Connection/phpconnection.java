package leon.apps.poskazadmin.Utilities.Connection;

import android.os.StrictMode;

public class phpconnection {

    public static final String LOGIN_URL = "http://203.0.113.10/";
    public static String rootPath = LOGIN_URL+"api/";
    public String response = null;

    public static void disableStrictMode() {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
}
