/*
 * Builds the tour's pages and their animations for a TourActivity. process creates one ItemView
 * per title, wraps their root views in a ViewPagerAdapter on the activity's pager, then installs a
 * page listener. On every page change each page is cleared, the selected page's text and image are
 * animated in with delays, and the background is animated. titles sets the page count, and
 * drawables is read at the same positions, so it needs at least as many entries.
 */
package leon.apps.poskazadmin.Activities.WelcomePages.Tour;

import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Activities.WelcomePages.Tour.Utilities.ItemView;
import leon.apps.poskazadmin.Activities.WelcomePages.Tour.Utilities.ViewPagerAdapter;
import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Animations.CustomAnimation;

public class TourPages {
    /**
     * views and itemViews are parallel: index i in both is page i, since createLayouts adds to
     * them together.
     */
    public List<View> views;
    public ViewPagerAdapter viewPagerAdapter;
    TourActivity activity;

    public List<ItemView> itemViews;

    /**
     * -1 marks that no color has been recorded yet; animateBackground seeds it on first use.
     */
    private int PREVIOUS_COLOR = -1;

    int[] drawables = new int[]{
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher};

    String[] titles = new String[]{
            "Slide A information",
            "Slide B information",
            "You are good to go\n\nEnjoy\n:)"
    };

    public TourPages(TourActivity activity) {
        this.activity = activity;
    }

    public void process() {


        // createLayouts must run first because the adapter is built from the views list it fills.
        createLayouts();
        viewPagerAdapter = new ViewPagerAdapter(views);
        activity.viewPager.setAdapter(viewPagerAdapter);
        processViewPager();
    }

    private void createLayouts() {
        views = new ArrayList<>();
        itemViews = new ArrayList<>();

        for (int i = 0; i < titles.length; i += 1) {
            final String title = titles[i];

            final ItemView itemView = new ItemView(activity);
            itemView.textView.setText(title);
            views.add(itemView.parent);
            itemViews.add(itemView);
            // last is captured per iteration, so only the final page's button reads Finish and
            // closes the tour; every other button moves to the next page.
            final boolean last = i == titles.length - 1;
            if (last) itemView.button.setText("Finish");
            itemView.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentItem = activity.viewPager.getCurrentItem();
                    if (last) {
                        activity.close();
                    } else
                        activity.viewPager.setCurrentItem(currentItem + 1);
                }
            });
        }
    }

    private void processViewPager() {
        // Page 0 is animated here directly, because ViewPager does not report the initial page
        // through onPageSelected.
        animateItemView(0, true);
        activity.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page is reset and only the selected one is animated in, so returning to a
                // page replays its animation.
                for (int i = 0; i < itemViews.size(); i += 1)
                    animateItemView(i, position == i);
                animateBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void animateItemView(final int position, final boolean isVisible) {
        final ItemView itemView = itemViews.get(position);
        final String text = titles[position];
        if (itemView == null) return;

        //invisible the contents
        itemView.imageView.setVisibility(View.GONE);
        // Image and text are cleared on every call, so a page that loses selection stays blank
        // until it is selected again.
        itemView.imageView.setImageBitmap(null);
        itemView.textView.setText("");

        // For the selected page, the text animation is posted after 250 ms and the image fade-in
        // after 550 ms, so the image appears after the text has started.
        if (isVisible) {
            //set the contents
            new Handler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CustomAnimation customAnimation = new CustomAnimation(activity);
                            customAnimation.multiplier = 2;
                            try {
                                customAnimation.animateTextView(itemView.textView, "" + text);
                            } catch (Exception e) {
                                // If the text animation throws, the plain text is set so the page
                                // is not left empty.
                                e.printStackTrace();
                                itemView.textView.setText(text);
                            }
                        }
                    }, 250);

            new Handler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            itemView.imageView.setImageResource(drawables[position]);
                            new CustomAnimation(activity).fadeIn(itemView.imageView);
                        }
                    }, 550);
        }
    }

    private void animateBackground(int position) {
        if (PREVIOUS_COLOR == -1)
            PREVIOUS_COLOR = activity.getResources().getColor(R.color.colorPrimary);

        ItemView itemView = itemViews.get(position);
        int color = activity.getResources().getColor(R.color.colorPrimary);
        CustomAnimation customAnimation = new CustomAnimation(activity);
        // The color runs from the last recorded value to colorPrimary over 800 ms on the page's
        // root, then the target is stored so the next change starts where this one ended.
        customAnimation.animateBackgroundColor(PREVIOUS_COLOR, color, 800, itemView.parent);
        PREVIOUS_COLOR = color;
    }
}
