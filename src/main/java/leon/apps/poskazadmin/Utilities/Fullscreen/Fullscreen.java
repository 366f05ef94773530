/*
 * Switches an activity in and out of fullscreen. It slides a toolbar away or back and animates a
 * layout's top padding, so content moves into the toolbar's space or back below it. The
 * three-argument constructor reads the toolbar height after a 500 ms delay and pads the layout by
 * it, and exitFullScreen reuses that stored height. With the one-argument constructor there is no
 * toolbar or layout, so only the window flags change.
 */
package leon.apps.poskazadmin.Utilities.Fullscreen;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import leon.apps.poskazadmin.R;

public class Fullscreen {

    private Activity mActivity;
    private Toolbar mToolbar;
    RelativeLayout relativeLayout;
    /**
     * Toolbar height captured by the delayed runnable. It stays 0 until that runs, so an earlier
     * exitFullScreen would animate the padding to 0.
     */
    int height;

    public Fullscreen(Activity mActivity, Toolbar mToolbar, final RelativeLayout relativeLayout) {
        this.mActivity = mActivity;
        this.mToolbar = mToolbar;
        this.relativeLayout = relativeLayout;

        // Delayed because a view's height can read 0 before the first layout pass.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (relativeLayout == null) {
                    return;
                }

                height = Fullscreen.this.mToolbar.getHeight();
                animationPadding(height);

            }
        }, 500);

    }

    public Fullscreen(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void enterFullScreen() {
        // Only slides when the toolbar is visible, so repeated calls don't replay the animation.
        if (mToolbar != null &&  mToolbar.getVisibility() == View.VISIBLE) {
            Animation slideUp = AnimationUtils.loadAnimation(mActivity,R.anim.slide_up_out);
            slideUp.setDuration(500);
            mToolbar.startAnimation(slideUp);
            slideUp.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                // Set to GONE only after the slide ends, so the toolbar stays drawn while it
                // animates out.
                public void onAnimationEnd(Animation animation) {
                    mToolbar.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        animationPadding(0);

        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared first;
        // exitFullScreen does the reverse.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullScreen() {
        if (mToolbar != null && mToolbar.getVisibility() == View.GONE) {
            Animation slideDown = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_in);
            slideDown.setDuration(500);
            mToolbar.startAnimation(slideDown);
            // Made visible at once so the slide-in animation can be seen.
            mToolbar.setVisibility(View.VISIBLE);
        }

        animationPadding(height);

        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Animates from the current top padding to the target over 500 ms, matching the toolbar slide.
     * Left, right and bottom padding are set to 0 on every frame. Going from 0 to a 56 px height,
     * the top padding passes through values such as 28 on the way.
     */
    void animationPadding(int padding) {

        if (relativeLayout == null) {
            return;
        }

        ValueAnimator anim = ValueAnimator.ofObject(new IntEvaluator(), relativeLayout.getPaddingTop(), padding);
        anim.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
                int padding = (Integer) animator.getAnimatedValue();
                relativeLayout.setPadding(0, padding, 0, 0);
            }
        });
        anim.setDuration(500);
        anim.start();

    }

}
