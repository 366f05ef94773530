/*
 * Builds one tour page from the item_view_tour layout and exposes the root and three child views
 * as public fields for the caller to fill in.
 */
package leon.apps.poskazadmin.Activities.WelcomePages.Tour.Utilities;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import leon.apps.poskazadmin.R;

public class ItemView {
    public TextView textView;
    public Button button;
    public ImageView imageView;
    public RelativeLayout parent;

    public ItemView(Context context) {
        // The layout's root must be a RelativeLayout or this cast fails. With a null parent the
        // view stays unattached until the pager adds it.
        parent = (RelativeLayout) View.inflate(context, R.layout.item_view_tour, null);
        textView = parent.findViewById(R.id.textView);
        button = parent.findViewById(R.id.button);
        imageView = parent.findViewById(R.id.imageView);
    }
}
