package leon.apps.poskazadmin.Activities.Account.SignIn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import leon.apps.poskazadmin.Activities.Splash.SplashScreen;
import leon.apps.poskazadmin.Activities.WelcomePages.Welcome.WelcomeActivity;
import leon.apps.poskazadmin.Utilities.Account.AdminLogIn.AdminLogin;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

/**
 * Signs the admin in through the login dialog, then hands over to SplashScreen, which syncs and
 * opens the main menu. On the first run the welcome pages open over it once.
 */
public class SignIn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the dialog again after it was cancelled.
        Button button = new Button(this);
        button.setText("Log In");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        setContentView(button);
        login();

        Saves saves = new Saves(this);
        if (saves.firstTime()) {
            saves.processFirstTime();
            startActivity(new Intent(this, WelcomeActivity.class));
        }
    }

    private void login() {
        new AdminLogin(this).login(new AdminLogin.onUpdate() {
            @Override
            public void onLogin() {
                startActivity(new Intent(SignIn.this, SplashScreen.class));
                finish();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
