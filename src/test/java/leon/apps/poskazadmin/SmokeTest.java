package leon.apps.poskazadmin;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import leon.apps.poskazadmin.Activities.Splash.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splash() {
        SplashScreen a = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(a.findViewById(R.id.tvDescription));
    }
}
