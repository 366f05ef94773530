/*
 * Runs the welcome tour: the activity builds a full-screen ViewPager in code and hands itself to
 * TourPages, which fills the pager and calls close from the last page's button. close and back
 * navigation both check Saves.firstTime. A first-time user goes on to SignIn and cannot back out
 * of the first page, while others simply leave.
 */
package leon.apps.poskazadmin.Activities.WelcomePages.Tour;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import leon.apps.poskazadmin.Activities.Account.SignIn.SignIn;
import leon.apps.poskazadmin.Utilities.Fullscreen.Fullscreen;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

/**
 * Tour screen built in code: a full-screen ViewPager whose pages TourPages builds.
 */
public class TourActivity extends AppCompatActivity {
    /**
     * Public so TourPages can reach the layout and the pager.
     */
    public LinearLayout parent;
    public ViewPager viewPager;
    TourPages tourPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = new LinearLayout(this);
        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        viewPager = new ViewPager(this);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        parent.addView(viewPager);
        setContentView(parent);

        new Fullscreen(this).enterFullScreen();

        // TourPages is created only after viewPager exists, because process sets the adapter on
        // activity.viewPager.
        tourPages = new TourPages(this);
        tourPages.process();
    }

    public void close() {
        Saves saves = new Saves(getApplicationContext());
        if (saves.firstTime()) {
            startActivity(new Intent(TourActivity.this, SignIn.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        int currentItem = viewPager.getCurrentItem();
        // Back moves one page to the left; only on page 0 does it leave, or, for first-time users,
        // show a toast and stay.
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1);
        } else {
            if (new Saves(getApplicationContext()).firstTime())
                Toast.makeText(getApplicationContext(),"Can't go back",Toast.LENGTH_SHORT).show();
            else {
                finish();
            }
        }
    }
}
