package leon.apps.poskazadmin.Utilities.Screen;

import android.app.Activity;
import android.content.res.Configuration;

public class Orientation {
    Activity mActivity;

    public Orientation(Activity activity) {
        mActivity = activity;
    }


    /**
     * Landscape and portrait can both be false when the configuration reports an undefined or
     * square orientation.
     */
    public boolean landscape() {
        return (orientation() == Configuration.ORIENTATION_LANDSCAPE);
    }

    public boolean portrait() {
        return (orientation() == Configuration.ORIENTATION_PORTRAIT);
    }


    private int orientation() {
     return   mActivity.getResources().getConfiguration().orientation;

    }



}
