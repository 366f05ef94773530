/*
 * Wraps the given user list for a ListView, reusing recycled rows of the platform two-line layout.
 * The list is used as passed, not copied.
 */
package leon.apps.poskazadmin.Utilities.Account.SelectUser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import leon.apps.poskazadmin.Utilities.User.User;

/**
 * One row per user, showing the display name over the user name.
 */
public class Adapter extends BaseAdapter {
    List<User> userList;
    Activity activity;

    public Adapter(List<User> userList, Activity activity) {
        this.userList = userList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public User getItem(int i) {
        return userList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers take the user from getItem(i).ID rather than from the
        // click's id argument.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is inflated only once; both texts are overwritten on each call, so no
        // stale user shows.
        if (view == null)
            view = View.inflate(activity, android.R.layout.simple_list_item_2, null);
        User user = getItem(i);
        ((TextView) view.findViewById(android.R.id.text1)).setText(user.full_name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(user.username);
        return view;
    }
}
