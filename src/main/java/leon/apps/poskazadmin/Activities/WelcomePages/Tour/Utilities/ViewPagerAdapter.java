/*
 * Serves a fixed list of pre-built views to a ViewPager. Each page position maps to the view at
 * that index, which is added to the pager's container when shown and removed when dropped.
 */
package leon.apps.poskazadmin.Activities.WelcomePages.Tour.Utilities;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Static, so it holds the size of the list given to the most recently constructed adapter, and
     * every instance reports that count.
     */
    static int PAGES;
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
        PAGES = views.size();
    }

    @Override
    public int getCount() {
        return PAGES;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in the list, so instantiateItem can add it again if the
        // page comes back.
        container.removeView((View) object);
    }
}
