package leon.apps.poskazadmin.Utilities.Connection;

import android.os.StrictMode;

public class phpconnection {

    public static final String LOGIN_URL = "http://203.0.113.10/";
    // The pos.server system property points the app at another server, such as the replacement in stubs/.
    public static String rootPath = System.getProperty("pos.server", LOGIN_URL)+"api/";
    public String response = null;

    public static void disableStrictMode() {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
}
