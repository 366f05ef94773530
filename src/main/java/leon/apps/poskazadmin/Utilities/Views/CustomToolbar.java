/*
 * Builds an androidx Toolbar in code, with white title text on the app's primary colour, and
 * inserts it into the given layout as soon as it is constructed. getToolbar hands the same
 * instance back for callers to use further.
 */
package leon.apps.poskazadmin.Utilities.Views;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import leon.apps.poskazadmin.R;

/**
 * Puts a toolbar showing the title at the top of parent.
 */
public class CustomToolbar {
    private Toolbar toolbar;

    public CustomToolbar(LinearLayout parent, Activity activity, String title) {
        toolbar = new Toolbar(activity);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        // Index 0 places it above any children already in parent. It takes the full width and
        // wraps its height.
        parent.addView(toolbar, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
