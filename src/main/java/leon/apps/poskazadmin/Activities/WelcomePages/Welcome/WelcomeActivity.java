/*
 * Shows the welcome screen. Its single button opens the tour and closes this screen, and the back
 * key is blocked with a toast.
 */
package leon.apps.poskazadmin.Activities.WelcomePages.Welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import leon.apps.poskazadmin.Activities.WelcomePages.Tour.TourActivity;
import leon.apps.poskazadmin.R;

public class WelcomeActivity extends AppCompatActivity {
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, TourActivity.class));
                // Finishing removes the welcome screen from the back stack, so backing out of the
                // tour does not return here.
                finish();
            }
        });
    }

    /**
     * super.onBackPressed is never called, so back never closes this screen; it only shows the
     * message.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "Can't go back", Toast.LENGTH_LONG).show();
    }
}
