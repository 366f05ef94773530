/*
 * Makes a new two-line row on every call, with no view reuse or caching. The activity serves only
 * as the Context for the created views.
 */
package leon.apps.poskazadmin.Utilities.Views;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a details screen: a bold title with its value below it.
 */
public class ViewHolderTitleSubTitle {
    Activity activity;

    public ViewHolderTitleSubTitle(Activity activity) {
        this.activity = activity;
    }

    public View getView(String title, String subTitle) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so these gaps don't scale with screen density.
        row.setPadding(16, 8, 16, 8);
        TextView tvTitle = new TextView(activity);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setText(title);
        TextView tvSubTitle = new TextView(activity);
        tvSubTitle.setText(subTitle);
        // Title is added before the value, so the visible text reads title then value, as in
        // "Product Name" above "Salted Crisps".
        row.addView(tvTitle);
        row.addView(tvSubTitle);
        return row;
    }
}
