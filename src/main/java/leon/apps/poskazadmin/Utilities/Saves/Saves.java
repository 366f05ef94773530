/*
 * Stores app settings and the signed-in admin's details in the default SharedPreferences. Static
 * methods take a context on each call and return null, -1 or false when the key or context is
 * null. Instance methods use the preferences and editor opened in the constructor. The user id key
 * marks a session: isLoggedIn and getCurrentUser treat -1 as no user, and clearAllSaves wipes
 * every stored key. The class also shows a login dialog leading to SignIn and holds fixed
 * user-agent strings and URLs.
 */
package leon.apps.poskazadmin.Utilities.Saves;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import leon.apps.poskazadmin.Activities.Account.SignIn.SignIn;
import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.User.AdminUser;

public class Saves {

    /**
     * Returns true until processFirstTime has stored the firstTime flag, since a missing flag
     * reads as false.
     */
    public boolean firstTime()
    {
        return !getBoolean("firstTime");
    }

    public void processFirstTime()
    {
        putBoolean("firstTime",true);
    }

    /**
     * Returns null for a null key or context, and also when the key has no stored string.
     */
    public static String get(Context context, String KEY)
    {
        if (KEY == null || context == null)
        {
            return null;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        return preferences.getString(KEY,null);
    }

    public static int getInt(Context context, String KEY)
    {
        if (KEY == null || context == null)
        {
            return -1;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 is the default, so a stored -1 cannot be told apart from a missing key.
        return preferences.getInt(KEY,-1);
    }

    public static boolean getBoolean(Context context, String KEY)
    {
        if (KEY == null || context == null)
        {
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        return preferences.getBoolean(KEY,false);
    }

    /**
     * Preference key names for the signed-in user's details, read back by getCurrentUser and
     * isLoggedIn.
     */
    public static class KEYS
    {
        public static String USER_ID = "user_id";
        public static String USER_NAME = "USER_NAME";
        public static String USER_DISPLAY_NAME = "USER_DISPLAY_NAME";
        public static String USER_BRANCH_ID = "USER_BRANCH_ID";
        public static String USER_DATE_CREATED = "USER_DATE_CREATED";
    }

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mPreferenceEditor;

    private Context mContext;

    /**
     * The editor created here is shared by every instance put method, and each of those commits at
     * once.
     */
    public Saves(Context context)
    {
        mContext = context;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mPreferenceEditor = mSharedPreferences.edit();
    }

    public String getString(String KEY)
    {
        return mSharedPreferences.getString(KEY,null);
    }

    public static void put(Context context, String Key, String Value)
    {
        if (Key == null || context == null)
        {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Key, Value);
        // commit writes synchronously, while putInt below uses apply, which writes in the
        // background.
        editor.commit();
    }

    public static void putInt(Context context, String Key, int Value)
    {
        if (Key == null || context == null)
        {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Key, Value);
        editor.apply();
    }

    public static void putBoolean(Context context, String Key, boolean Value)
    {
        if (Key == null || context == null)
        {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Key, Value);
        editor.commit();
    }

    public boolean getBoolean(String KEY)
    {
        return mSharedPreferences.getBoolean(KEY,false);
    }

    public int getInt(String KEY)
    {
        return mSharedPreferences.getInt(KEY,-1);
    }

    public void putInt(String Key, int Value)
    {
        mPreferenceEditor.putInt(Key, Value);
        mPreferenceEditor.commit();
    }

    public void putString(String Key, String Value)
    {
        mPreferenceEditor.putString(Key, Value);
        mPreferenceEditor.commit();
    }

    public void putBoolean(String Key, boolean Value)
    {
        mPreferenceEditor.putBoolean(Key, Value);
        mPreferenceEditor.commit();
    }

    public void saveUserEmail(int account_id,String email)
    {
        // Keys are built per account, so account 7 gives "user_7_username", the same key
        // getUserName reads.
        putString("user_"+account_id+"_username",email);
    }

    public void saveDisplayName(int account_id,String display_name)
    {
        putString("user_"+account_id+"_displayname",display_name);
    }

    public String getUserName(int account_id)
    {
        return getString("user_"+account_id+"_username");
    }

    public String getDisplayName(int account_id)
    {
        return getString("user_"+account_id+"_displayname");
    }



    public static void clearAllSaves(Context context) {
        if (context == null) return;

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in the default preferences, including the user id, so isLoggedIn is
        // false afterwards.
        editor.clear();
        editor.commit();

    }

    public boolean isLoggedIn() {

        return getInt(KEYS.USER_ID) != -1;

    }

    public AdminUser getCurrentUser() {
        AdminUser user = new AdminUser();
        user.ID = getInt(KEYS.USER_ID);
        // A missing user id means nobody is signed in, so null is returned before any other field
        // is read.
        if (user.ID == -1){return null;}

        user.display_name = getString(KEYS.USER_DISPLAY_NAME);
        user.username = getString(KEYS.USER_NAME);
        user.branch_id = getInt(KEYS.USER_BRANCH_ID);
        // The creation date is stored as text and converted back with
        // processDate.getDateFromServer.
        user.date_created = new processDate().getDateFromServer(getString(KEYS.USER_DATE_CREATED));
        return user;
    }

    /**
     * Holds the dialog last shown by showLoginDialog so the login click can dismiss it before
     * leaving the activity.
     */
    private Dialog dialog;
    /**
     * Shows a dialog with login and sign-up buttons; cancelAble controls whether the user can
     * close it without choosing.
     */
    public void showLoginDialog(final Activity activity, boolean cancelAble) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setCancelable(cancelAble);

        View view = View.inflate(activity, R.layout.log_in_dialog, (ViewGroup) null);
        final Button login = (Button)view.findViewById(R.id.login);
        final Button create_account = (Button)view.findViewById(R.id.sign_up);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // The buttons are told apart by identity; only login sets an intent, so a sign-up
                // click does nothing.
                if (view == login)
                {
                    intent = new Intent(activity, SignIn.class);
                } else if (view == create_account)
                {

                }
                if (intent != null)
                {
                    // The dialog is dismissed before the SignIn screen starts and the current
                    // activity finishes; any exception here is ignored.
                    try {
                        if (dialog != null){dialog.dismiss();}
                        activity.startActivity(intent);
                        activity.finish();
                    }catch (Exception e){
                    }
                }
            }
        };
        login.setOnClickListener(onClickListener);
        create_account.setOnClickListener(onClickListener);
        alertDialog.setView(view);
        dialog = alertDialog.show();
    }

    /**
     * Fixed browser user-agent strings, one mobile and one desktop.
     */
    public abstract static class UserAgent
    {
        public static String mobileChromeUserAgent = "Mozilla/5.0 (Linux; U; Android 4.0.3; ko-kr; LG-L160L Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
        public static String windowsChromeUserAgent = "Mozilla/5.0 (Windows NT 6.2; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.103 Safari/537.36";
    }

    /**
     * Fixed web, social and store addresses; the two store entries end with an empty id= query
     * parameter.
     */
    public abstract static class URLs
    {
        public static String HomePage = "http://shop.example/";
        public static String TERMS_AND_CONDITIONS = "http://site.vendor.example/terms/";
        public static String LeonApplications = "http://vendor.example";
        public static String facebook = "https://facebook.com/examplepage/";
        public static String twitter = "https://twitter.com/examplepage";
        public static String youtube = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID?view_as=subscriber";
        public static String playstore = "market://details?id=";
        public static String playstore_full_url = "https://play.google.com/store/apps/details?id=";
    }
}
