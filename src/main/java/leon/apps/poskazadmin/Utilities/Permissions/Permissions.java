/*
 * Checks and requests the runtime permissions listed in permissions, and reports the outcome
 * through an onGranted callback. check stores the callback. Below API 23, or when every permission
 * is already held, it calls granted at once; otherwise it asks the system using REQUEST_CODE. The
 * hosting activity must pass the returned grant results to onActivityResults, which calls granted
 * or denied on the callback stored by the most recent check. Without a prior check,
 * onActivityResults does nothing.
 */
package leon.apps.poskazadmin.Utilities.Permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class Permissions {

    public static int REQUEST_CODE = 9412;
    Activity activity;
    private onGranted onGranted;
    public String [] permissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE

    };
    public Permissions(Activity activity) {
        this.activity = activity;
    }

    public void check(onGranted onGranted)
    {
        // A null callback ends the check at once, so no permission request is made.
        if (onGranted == null){return;}

        this.onGranted = onGranted;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            onGranted.granted();
            return;
        }

        boolean res = true;
        for(String permission : permissions)
        {
            if (Build.VERSION.SDK_INT >= 23)
            {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                {
                    res = false;
                }

            }
        }
        if (res)
        {
            onGranted.granted();
            return;
        }

        if (Build.VERSION.SDK_INT >= 23)
        {
            activity.requestPermissions(permissions,REQUEST_CODE);
        }
    }

    public void onActivityResults(int [] grantResults)
    {
        boolean res = true;
        for (int grant :
                grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED)
            {
                res = false;
            }
        }
        if (!res)
        {
            error();
            return;
        }

        if (onGranted != null){onGranted.granted();}
    }

    public interface onGranted
    {
        void granted();
        void denied();
    }

    private void error()
    {
        if (onGranted != null){onGranted.denied();}

    }

}
