/*
 * Groups the view animations used across the app. Most of them load resources through the Context
 * given to the constructor. Two styles are mixed. XML animations are loaded with AnimationUtils
 * for transitions, fades and zooms, often delayed with a Handler and paired with visibility
 * changes. ValueAnimators step an integer and apply it each frame to a colour, rotation, alpha or
 * text length. The text methods run in two phases: one animator shrinks the current text to
 * nothing, and its end listener starts a second animator that types the new text in.
 */
package leon.apps.poskazadmin.Utilities.Animations;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import leon.apps.poskazadmin.R;

public class CustomAnimation {
    Context context;
    /**
     * Multiplies the 600 ms phases of animateTextView and animate2TextView; for example 2 makes
     * each phase 1200 ms. No other duration uses it.
     */
    public int multiplier = 1;

    public CustomAnimation(Context context) {
        this.context = context;
    }

    /**
     * Transition for going back: the incoming screen uses lefttoright and the outgoing one
     * righttoleft. It must be called right after finish or startActivity to take effect.
     */
    public void BackAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
    }

    /**
     * Forward transition pair, called the same way as BackAnimation.
     */
    public void OpenAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_ryt, R.anim.slideoutleft);
    }

    /**
     * Replays grow_from_middle with its duration forced to 200 ms; a null view is ignored.
     */
    public void animateSelectView(View view) {
        if (view == null)
            return;
        Animation animation = AnimationUtils.loadAnimation(context, R.animator.grow_from_middle);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    public void animateBackgroundColor(int startColor, int endColor, int duration, final View view) {
        if (view == null)
            return;
        // ArgbEvaluator blends each colour channel separately, so startColor and endColor are
        // packed ARGB ints.
        final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                try {
                    int color = (Integer) animator.getAnimatedValue();
                    view.setBackgroundColor(color);
                } catch (NullPointerException e) {
                    colorAnimation.cancel();
                }
            }

        });
        colorAnimation.setDuration(duration);
        colorAnimation.start();
    }

    public void animateRotation(final View view, int endValue, int duration) {
        if (view == null)
            return;
        // Starts from the view's current rotation truncated to an int, e.g. 45.7 becomes 45, and
        // steps whole degrees to endValue.
        final int startValue = (int) view.getRotation();
        final ValueAnimator rotation = ValueAnimator.ofObject(new IntEvaluator(), startValue, endValue);
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try {
                    int rotationValue = (int) valueAnimator.getAnimatedValue();
                    view.setRotation(rotationValue);
                } catch (NullPointerException e) {
                    rotation.cancel();
                }
            }
        });
        rotation.setDuration(duration);
        rotation.start();
    }

    /**
     * Same scheme as animateBackgroundColor but sets the text colour.
     */
    public void animateTextColor(int startColor, int endColor, int duration, final TextView textView) {
        if (textView == null)
            return;
        final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                try {
                    int color = (Integer) animator.getAnimatedValue();
                    textView.setTextColor(color);
                } catch (NullPointerException e) {
                    colorAnimation.cancel();
                }
            }

        });
        colorAnimation.setDuration(duration);
        colorAnimation.start();
    }

    public void showItems(View parent) {
        if (parent == null) {
            Log.e("CustomAnimation", "view ==null");
            return;
        }
        if (context == null) {
            Log.e("CustomAnimation", "context == null");
            return;
        }
        // Plays zoomin_fadein at once with no visibility change; a missing view or context is
        // logged and skipped.
        Animation anim = AnimationUtils.loadAnimation(context, R.animator.zoomin_fadein);
        parent.startAnimation(anim);
    }

    /**
     * Staggers reveals: the view is hidden at once and zooms in after index*30 ms, so index 4
     * waits 120 ms. The Handler binds to the calling thread's Looper, so this is called from the
     * main thread.
     */
    public void showItems(final View view, final int index) {
        if (view == null) {
            Log.e("CustomAnimation", "view ==null");
            return;
        }
        if (context == null) {
            Log.e("CustomAnimation", "context == null");
            return;
        }
        view.setVisibility(View.INVISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(context, R.animator.zoomin_fadein);
                view.startAnimation(anim);
            }
        }, index*30);
    }

    public void animateAlpha(float alpha, int duration, final View view) {
        if (view == null)
            return;

        // Alpha is scaled to whole hundredths, e.g. 0.5 becomes 50, animated as an integer and
        // divided back by 100f, so the steps are 0.01 apart.
        final int startValue = (int) (view.getAlpha() * 100);
        final ValueAnimator alphaAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startValue, (int) (alpha * 100));
        alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try {
                    int alphaValue = (int) valueAnimator.getAnimatedValue();
                    view.setAlpha(alphaValue / 100f);
                } catch (NullPointerException e) {
                    alphaAnimation.cancel();
                }
            }
        });
        alphaAnimation.setDuration(duration);
        alphaAnimation.start();
    }

    /**
     * Brings toSet to the front, makes it visible and grows it in over 100 ms; main is set GONE
     * only when that animation ends. Neither toolbar may be null.
     */
    public void animateChangeToolBar(final Toolbar main, final Toolbar toSet) {
        Animation anim = AnimationUtils.loadAnimation(context, R.animator.grow_from_middle);
        anim.setDuration(100);
        toSet.bringToFront();
        toSet.setVisibility(View.VISIBLE);
        toSet.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                main.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void lefttoright(final View main) {
        // Stays hidden while the 700 ms lefttoright animation plays and is made visible in the end
        // listener.
        main.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.animator.lefttoright);
        animation.setDuration(700);
        main.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                main.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * A delay of 0 still posts to the message queue, so the view stays invisible until the current
     * work on that thread returns, then fades in.
     */
    public void fadeInInstant(final View parent) {
        if (parent == null)
            return;
        final Animation animation = AnimationUtils.loadAnimation(context, R.animator.fade_in);
        parent.setVisibility(View.INVISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.setVisibility(View.VISIBLE);
                parent.startAnimation(animation);
            }
        }, 0);
    }

    /**
     * Same as fadeInInstant, but waits 80 ms before showing and fading in.
     */
    public void fadeIn(final View parent) {
        if (parent == null)
            return;
        final Animation animation = AnimationUtils.loadAnimation(context, R.animator.fade_in);
        parent.setVisibility(View.INVISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.setVisibility(View.VISIBLE);
                parent.startAnimation(animation);
            }
        }, 80);
    }

    /**
     * Hidden at once; after 80 ms the animation starts and the view is made visible.
     */
    public void zoomInfadeIn(final View parent) {
        if (parent == null)
            return;
        final Animation animation = AnimationUtils.loadAnimation(context, R.animator.zoomin_fadein);
        parent.setVisibility(View.INVISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.startAnimation(animation);
                parent.setVisibility(View.VISIBLE);
            }
        }, 80);
    }

    /**
     * The view is left as it is for 80 ms, then fade_out starts and the view is marked INVISIBLE
     * in the same step.
     */
    public void fadeOut(final View parent) {
        if (parent == null)
            return;
        final Animation animation = AnimationUtils.loadAnimation(context, R.animator.fade_out);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.startAnimation(animation);
                parent.setVisibility(View.INVISIBLE);
            }
        }, 80);

    }

    /**
     * Erases the current title over 250 ms, then the end listener types toHint in over another 250
     * ms. For "Home" the erase shrinks the visible prefix from length 4 down to 0. A null title
     * skips straight to typing.
     */
    public void changeToolbarTitle(final Toolbar toolbar, final String toHint) {
        final String hint = (String) toolbar.getTitle();
        if (hint != null) {
            ValueAnimator mValueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), hint.length(), 0);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Exceptions from an out-of-range prefix are swallowed, so a bad frame only
                    // skips that update.
                    try {
                        int text = (Integer) animation.getAnimatedValue();
                        toolbar.setTitle(hint.substring(0, text));
                    } catch (Exception e) {
                    }
                }
            });
            mValueAnimator.setDuration(250);
            mValueAnimator.start();
            // When the erase ends, typing of the new title begins.
            mValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animate2ToolbarText(toolbar, toHint);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else
            animate2ToolbarText(toolbar, toHint);
    }

    /**
     * A null toHint does nothing, so after an erase the title stays empty.
     */
    private void animate2ToolbarText(final Toolbar toolbar, final String toHint) {
        if (toHint == null)
            return;
        // Steps the visible prefix upward from 0; the last update shows the full string.
        ValueAnimator mValueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, toHint.length());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int text = (Integer) animation.getAnimatedValue();
                toolbar.setTitle(toHint.substring(0, text));
            }
        });
        mValueAnimator.setDuration(250);
        mValueAnimator.start();
    }

    /**
     * A null hint is first replaced by an empty one, and a target equal to the current hint,
     * ignoring case, leaves it untouched. Otherwise the hint erases over 600 ms and
     * animate2EditText types totext over 1000 ms.
     */
    public void animateEditTextHint(final EditText editText, final String totext) {
        if (editText.getHint() == null)
            editText.setHint("");
        final String hint = editText.getHint().toString();
        if (hint != null) {
            if (totext.equalsIgnoreCase(hint))
                return;
            ValueAnimator mValueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), hint.length(), 0);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        int text = (Integer) animation.getAnimatedValue();
                        editText.setHint(hint.substring(0, text));
                    } catch (Exception e) {
                    }
                }
            });
            mValueAnimator.setDuration(600);
            mValueAnimator.start();
            mValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animate2EditText(editText, totext);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else
            animate2EditText(editText, totext);
    }

    /**
     * Typing phase for animateTextView: shows longer prefixes of toHint, from 0 to full length,
     * over multiplier*600 ms.
     */
    private void animate2TextView(final TextView textView, final String toHint) {
        if (toHint == null)
            return;
        ValueAnimator mValueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, toHint.length());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int text = (Integer) animation.getAnimatedValue();
                textView.setText(toHint.substring(0, text));
            }
        });
        mValueAnimator.setDuration(multiplier * 600);
        mValueAnimator.start();
    }

    /**
     * Same two-phase scheme as the hint version, but on the text itself, with each phase lasting
     * multiplier*600 ms. Text equal to totext, ignoring case, is left alone. getText is cast to
     * String, so the TextView must hold plain String text.
     */
    public void animateTextView(final TextView textView, final String totext) {
        final String hint = (String) textView.getText();
        if (hint != null) {
            if (totext.equalsIgnoreCase(hint))
                return;
            ValueAnimator mValueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), hint.length(), 0);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        int text = (Integer) animation.getAnimatedValue();
                        textView.setText(hint.substring(0, text));
                    } catch (Exception e) {
                    }
                }
            });
            mValueAnimator.setDuration(multiplier * 600);
            mValueAnimator.start();
            mValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animate2TextView(textView, totext);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else
            animate2TextView(textView, totext);
    }

    /**
     * Typing phase for the hint, fixed at 1000 ms, so it runs slower than the 600 ms erase.
     */
    private void animate2EditText(final EditText editText, final String toHint) {
        if (toHint == null)
            return;
        ValueAnimator mValueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, toHint.length());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int text = (Integer) animation.getAnimatedValue();
                editText.setHint(toHint.substring(0, text));
            }
        });
        mValueAnimator.setDuration(1000);
        mValueAnimator.start();
    }
}
