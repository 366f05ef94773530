/*
 * Shows the stored admin user's account details as a preference screen built from
 * R.xml.settings_preference. onCreate reads the user from Saves once and fills each preference
 * from it. The display name can be edited through ChangeUserInfo, the branch name is fetched
 * asynchronously by BranchManager, and the creation date and ID are shown read-only. The developer
 * entry opens a URL through openUrl. Everything depends on that user, so onCreate stops before
 * touching any preference when none is stored.
 */
package leon.apps.poskazadmin.Activities.Settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.LinearLayout;
import android.widget.Toast;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Account.ChangeUserInfo.ChangeUserInfo;
import leon.apps.poskazadmin.Utilities.Branch.Branch;
import leon.apps.poskazadmin.Utilities.Branch.BranchManager;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Account.AccountPHPConnection;
import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.User.AdminUser;
import leon.apps.poskazadmin.Utilities.Views.CustomToolbar;

public class Settings extends PreferenceActivity {

    /**
     * Loaded once in onCreate; every summary below is read from it.
     */
    AdminUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = new Saves(this).getCurrentUser();
        // Without a stored user nothing can be filled in, so a toast is shown and the screen
        // closes; the return keeps onCreate from reaching the preferences.
        if (user == null){
            Toast.makeText(getApplicationContext(),"1st login",Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        addPreferencesFromResource(R.xml.settings_preference);
        try {
            // The toolbar is attached to the LinearLayout three levels above the list. A failed
            // cast or a null parent along that chain throws, is caught and printed, and the screen
            // then opens without the toolbar.
            LinearLayout parent = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();

            if (parent != null) {
                new CustomToolbar(parent, this, "Settings");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        final Preference full_name = findPreference("display_name");
        full_name.setSummary(user.display_name);
        full_name.
                setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(final Preference preference) {
                        try {
                            // The callback stores the new name under USER_DISPLAY_NAME and updates
                            // the summary, so the screen matches without reloading. Any exception
                            // here, including one from a null summary, is caught, so the click
                            // still returns true.
                            new ChangeUserInfo(Settings.this).change(new ChangeUserInfo.onChange() {
                                @Override
                                public void changeTo(String value) {
                                    Saves.put(getApplicationContext(), Saves.KEYS.USER_DISPLAY_NAME, value);
                                    full_name.setSummary(value);
                                }
                            },"John Doe",preference.getSummary().toString(),"Display Name", AccountPHPConnection.UPDATE_USER_INFO.DISPLAY_NAME);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return true;
                    }
                });

        final Preference branch = findPreference("branch");
        branch.setSummary("Loading branch");
        branch.setEnabled(false);
        // The branch entry stays disabled with a placeholder until BranchManager answers; success
        // shows the branch name and failure puts the error text in the summary.
        new BranchManager(this).getBranchByID(user.branch_id, new BranchManager.OnGetBranch() {
            @Override
            public void getBranch(Branch branch1) {
                branch.setSummary(branch1.branch_name);
            }

            @Override
            public void onError(String error) {
                branch.setSummary("Error : " + error);
            }
        });

        Preference developer = findPreference("developer");
        developer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openUrl(Saves.URLs.LeonApplications);
                return true;
            }
        });

        Preference dateCreated = findPreference("date_created");
        dateCreated.setSummary(new processDate().getDateSummary(user.date_created));
        dateCreated.setEnabled(false);

        Preference userID = findPreference("user_id");
        // The numeric ID is turned into a string for setSummary, and disabling the entry keeps it
        // read-only.
        userID.setSummary(user.ID+"");
        userID.setEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openUrl(String url){
        if (url == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // When the device has no app for ACTION_VIEW, startActivity throws
        // ActivityNotFoundException, and the catch shows a short toast instead of letting the
        // screen crash.
        try {
            startActivity(intent);
        }catch (ActivityNotFoundException e){
            Toast.makeText(getApplicationContext(),"No Web Browser Found",Toast.LENGTH_SHORT).show();
        }
    }

}
