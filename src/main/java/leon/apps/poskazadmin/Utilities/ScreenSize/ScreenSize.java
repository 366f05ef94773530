/*
 * Reads the current display's pixel size and density from an Activity to estimate the diagonal in
 * inches, and turns that estimate into size checks and a column count for the main menu. Each size
 * check recomputes the diagonal on every call, and main_menu_columns combines those checks with
 * the orientation from Orientation.
 */
package leon.apps.poskazadmin.Utilities.ScreenSize;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import leon.apps.poskazadmin.Utilities.Screen.Orientation;

public class ScreenSize {
    Activity mActivity;

    public ScreenSize(Activity activity) {

        mActivity = activity;
    }

    public int screenHeight() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();  // deprecated
        return height;
    }

    public int screenWidth() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        return width;
    }

    /**
     * Diagonal by Pythagoras on the pixel size converted to inches. For example, 1080x1920 at
     * density 3.0 gives d = 480, so 2.25 and 4.0 inches, and a diagonal of about 4.59.
     */
    public double screenInches() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // pixels per inch derived from the logical density
        double d = dm.density * 160.0F;
        double x = Math.pow(dm.widthPixels / d, 2);
        double y = Math.pow(dm.heightPixels / d, 2);
        return Math.sqrt(x + y);
    }



    /**
     * These checks are upper bounds, not bands: a 2.5-inch screen makes small, medium, large,
     * xlarge and xxlarge all true.
     */
    public boolean small(){
        if(screenInches() <=3){
            return true;
        }
        return false;
    }
    public boolean medium(){
        if(screenInches() <=4){
            return true;
        }
        return false;
    }
public boolean large(){
    if(screenInches() <=5){
        return true;
    }
    return false;
}
public boolean xlarge(){
    if(screenInches() <=6){
        return true;
    }
    return false;
}
    public boolean xxlarge(){
        if(screenInches() <=8){
            return true;
        }
        return false;
    }
    public boolean xxxlarge(){
        if(screenInches() >=8){
            return true;
        }
        return false;
    }



    /**
     * Gives 2 columns when the diagonal is over 8 inches in any orientation, or over 5 inches in
     * landscape; otherwise 1. A 7-inch screen gives 2 in landscape and 1 in portrait; a 10-inch
     * screen gives 2 either way.
     */
    public static int main_menu_columns(Activity a)
    {
        Orientation o=new Orientation(a);
        boolean ori_landscape=o.landscape();

        ScreenSize s=new ScreenSize(a);

        if(!s.small() && !s.medium() && !s.large()){
            if(!s.xlarge() && !s.xxlarge()){
                if(s.xxxlarge()){
                    return 2;
                }
                return 1;
            }
            if(ori_landscape){
                return 2;
            }
        }


        return 1;
    }

}
