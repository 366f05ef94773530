/*
 * Starts the app: the screen goes full screen and, after a random delay, checks permissions
 * through Permissions with the onGranted callback. A denial shows a dialog that can ask again, so
 * the check can repeat until the user grants or closes. Once permissions are granted, a logged-in
 * user is synchronised by SynchronisingManager, with its progress text shown in tvDescription, and
 * is sent to MainMenu when it finishes; anyone else goes to SignIn. The permission result reaches
 * Permissions through onRequestPermissionsResult, which forwards it.
 */
package leon.apps.poskazadmin.Activities.Splash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

import leon.apps.poskazadmin.Activities.Account.SignIn.SignIn;
import leon.apps.poskazadmin.Activities.MainMenu.MainMenu;
import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Fullscreen.Fullscreen;
import leon.apps.poskazadmin.Utilities.Permissions.Permissions;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.Sychronizing.SynchronisingManager;

public class SplashScreen extends AppCompatActivity {
    SynchronisingManager synchronisingManager;
    Permissions permissions;
    /**
     * Kept in a field so the Grant button inside its own denied dialog can pass the same callback
     * back to permissions.check.
     */
    Permissions.onGranted onGranted;
    TextView tvDescription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        synchronisingManager = new SynchronisingManager(this);
        new Fullscreen(this).enterFullScreen();
        permissions = new Permissions(this);
        onGranted = new Permissions.onGranted() {
            @Override
            public void denied() {
                // The dialog is not cancelable, so the user must pick Close, which ends the
                // activity, or Grant, which runs the check again with the same callback.
                new AlertDialog.Builder(SplashScreen.this)
                        .setTitle("Alert")
                        .setMessage("Permissions must be granted to be able to use the application")
                        .setCancelable(false)
                        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissions.check(onGranted);
                            }
                        })
                        .show();
            }

            @Override
            public void granted() {
                // The login state picks the route: a stored login leads to synchronising, and
                // otherwise the user goes straight to SignIn.
                if (new Saves(getApplicationContext()).isLoggedIn()) {
                    synchronisingManager.synchronise(new SynchronisingManager.OnDone() {
                        @Override
                        public void onUpdate(final String description) {
                            // Progress and error reports are moved onto the UI thread with
                            // runOnUiThread before views are touched, since views may only be
                            // changed on that thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvDescription.setText(description);
                                }
                            });
                        }

                        @Override
                        public void onDone() {
                            // On success MainMenu starts and the splash finishes, so pressing back
                            // does not return to it.
                            startActivity(new Intent(SplashScreen.this, MainMenu.class));
                            finish();
                        }

                        @Override
                        public void onError(final String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The error dialog cannot be cancelled and offers three exits;
                                    // the error text is appended after the connection hint.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                                    builder
                                            .setTitle("Alert")
                                            .setMessage("Please check internet connection\nError Message : " + error);
                                    builder
                                            .setCancelable(false)
                                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Retry replaces this instance with a fresh
                                                    // SplashScreen, so the random delay, the permission
                                                    // check and the synchronisation all run again.
                                                    finish();
                                                    startActivity(new Intent(SplashScreen.this, SplashScreen.class));
                                                }
                                            })
                                            .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            })
                                            .setNeutralButton("Log In", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Log In wipes every stored save, then waits 500 ms
                                                    // before starting a new splash and finishing this
                                                    // one.
                                                    Saves.clearAllSaves(SplashScreen.this);
                                                    new Handler().postDelayed(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    startActivity(new Intent(SplashScreen.this, SplashScreen.class));
                                                                    finish();
                                                                }
                                                            },
                                                            500
                                                    );
                                                }
                                            })
                                            .show();

                                }
                            });
                        }
                    });
                } else {
                    startActivity(new Intent(SplashScreen.this, SignIn.class));
                    finish();
                }
            }
        };
        // The first check waits nextInt(750) milliseconds, anywhere from 0 to 749, so the splash
        // is on screen before any permission prompt or redirect.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        permissions.check(onGranted);
                    }
                },
                new Random().nextInt(750)
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults is passed on; Permissions receives no requestCode or permission names,
        // and super still runs afterwards.
        this.permissions.onActivityResults(grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
