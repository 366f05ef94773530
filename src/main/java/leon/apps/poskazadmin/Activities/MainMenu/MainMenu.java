/*
 * Builds the admin home screen: a five-page swipeable report view with tabs, a navigation drawer,
 * a toolbar and a date-range button. When no user is saved it sends the user to sign-in and stops
 * before any views are wired. The five report objects are created at the end of onCreate, and each
 * supplies a ready-made `main` view that the pager adapter adds to and removes from its container.
 * The toolbar menu, the date button and the pager all use the pager's current index (0 payment
 * method, 1 cashier, 2 product, 3 device type, 4 stock) to decide which report object handles the
 * action.
 */
package leon.apps.poskazadmin.Activities.MainMenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import leon.apps.poskazadmin.Activities.Account.SignIn.SignIn;
import leon.apps.poskazadmin.Activities.Cashier.ViewCashiersActivity;
import leon.apps.poskazadmin.Activities.Categories.ViewCategoriesActivity;
import leon.apps.poskazadmin.Activities.Product.ViewProductsActivity;
import leon.apps.poskazadmin.Activities.Settings.Settings;
import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Account.SwitchBranch.SwitchBranch;
import leon.apps.poskazadmin.Utilities.Branch.Branch;
import leon.apps.poskazadmin.Utilities.Branch.BranchManager;
import leon.apps.poskazadmin.Utilities.Date.DateSelector;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.SignOut.Sign_Out;
import leon.apps.poskazadmin.Utilities.User.AdminUser;

/**
 * Handles both the activity lifecycle and drawer clicks, so the drawer's listener is this activity
 * itself.
 */
public class MainMenu extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Saved signed-in user; its display name and branch id fill the drawer header.
     */
    AdminUser adminUser;
    ViewPager viewPager;
    LinearLayout lay;
    FloatingActionButton fab;

    /**
     * One object per pager page. Each keeps its own date range, loaded state and list/graph mode,
     * so switching pages does not reset another page.
     */
    SalesByPaymentMethod salesByPaymentMethod;
    SalesByCashier salesByCashier;
    SalesByDeviceType salesByDeviceType;
    SalesByProduct salesByProduct;
    AvailableStock availableStock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu2);
        // A null user means nobody is signed in. The return below matters: without it the rest of
        // onCreate would read fields of a null user.
        adminUser = new Saves(this).getCurrentUser();
        if (adminUser == null) {
            Toast.makeText(getApplicationContext(), "Login 1st", Toast.LENGTH_LONG).show();
            startActivity(new Intent(MainMenu.this, SignIn.class));
            finish();
            return;
        }
        lay = findViewById(R.id.lay);
        viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new MyFragmentPagerAdapter());
        // Only page selection is acted on. The stock page (index 4) has no date range, because its
        // load takes no dates, so the date button is hidden there.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                fab.setVisibility(position == 4 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.app_name));

        // The page listener above reads `fab`, but it only runs on a later page change, after this
        // assignment.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current page's stored range becomes the picker's starting values. The stock
                // page, and any other index, passes nulls.
                String date0, date1;
                if (viewPager.getCurrentItem() == 0) {
                    date0 = salesByPaymentMethod.start_date;
                    date1 = salesByPaymentMethod.end_date;
                } else if (viewPager.getCurrentItem() == 1) {
                    date0 = salesByCashier.start_date;
                    date1 = salesByCashier.end_date;
                } else if (viewPager.getCurrentItem() == 2) {
                    date0 = salesByProduct.start_date;
                    date1 = salesByProduct.end_date;
                } else if (viewPager.getCurrentItem() == 3) {
                    date0 = salesByDeviceType.start_date;
                    date1 = salesByDeviceType.end_date;
                } else {
                    date0 = null;
                    date1 = null;
                }
                new DateSelector(MainMenu.this)
                        .selectDateStartEnd(new DateSelector.OnSelectDateStartEnd() {
                            @Override
                            public void onSelect(String date0, String date1) {
                                // Routing uses the page that is current when the picker returns.
                                // Each load also stores the new range on that report object, so
                                // the next button press starts from it.
                                if (viewPager.getCurrentItem() == 0) {
                                    salesByPaymentMethod.load(date0, date1);
                                } else if (viewPager.getCurrentItem() == 1) {
                                    salesByCashier.load(date0, date1);
                                } else if (viewPager.getCurrentItem() == 2) {
                                    salesByProduct.load(date0, date1);
                                } else if (viewPager.getCurrentItem() == 3) {
                                    salesByDeviceType.load(date0, date1);
                                }
                            }
                        }, date0, date1);
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Keeps the hamburger icon in step with whether the drawer is open.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // With the navigation view as root, the header is attached to it and the returned view is
        // that root. The lookups below therefore search the whole drawer.
        View view = View.inflate(this, R.layout.nav_header_main_menu, navigationView);
        TextView drawer_title = view.findViewById(R.id.title);
        final TextView drawer_sub_title = view.findViewById(R.id.message);
        ImageView imageView = view.findViewById(R.id.imageView);
        drawer_title.setText(adminUser.display_name);
        // Cleared first because the branch name arrives through a callback. Until it arrives, the
        // subtitle is empty, and it falls back to an error text if the lookup fails.
        drawer_sub_title.setText("");
        new BranchManager(this).getBranchByID(adminUser.branch_id, new BranchManager.OnGetBranch() {
            @Override
            public void getBranch(Branch branch) {
                drawer_sub_title.setText(branch.branch_name);
            }

            @Override
            public void onError(String message) {
                drawer_sub_title.setText("Error loading branch");
            }
        });
        // These must exist before the pager builds its pages, because instantiateItem reads these
        // fields directly.
        salesByPaymentMethod = new SalesByPaymentMethod(this);
        salesByCashier = new SalesByCashier(this);
        salesByProduct = new SalesByProduct(this);
        availableStock = new AvailableStock(this);
        salesByDeviceType = new SalesByDeviceType(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Passes the list/graph switch to the report on the visible page. Other menu ids fall
        // through to the default handling.
        if (id == R.id.action_switch_view) {
            if (viewPager.getCurrentItem() == 0) {
                salesByPaymentMethod.toggleView();
            } else if (viewPager.getCurrentItem() == 1) {
                salesByCashier.toggleView();
            } else if (viewPager.getCurrentItem() == 2) {
                salesByProduct.toggleView();
            } else if (viewPager.getCurrentItem() == 3) {
                salesByDeviceType.toggleView();
            } else if (viewPager.getCurrentItem() == 4) {
                availableStock.toggleView();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home is this screen, so selecting it only closes the drawer below.
        if (id == R.id.nav_home) {
        } else if (id == R.id.nav_cashiers) {
            Intent intent = new Intent(MainMenu.this, ViewCashiersActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_products) {
            // -1 is passed as the first argument, and its meaning is defined by
            // ViewProductsActivity.
            ViewProductsActivity.open(-1, MainMenu.this);
        } else if (id == R.id.nav_categories) {
            Intent intent = new Intent(MainMenu.this, ViewCategoriesActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_switch_branch) {
            new SwitchBranch(this).switchBranch(new SwitchBranch.OnSwitch() {
                @Override
                public void onSwitch(Branch selectedBranch) {
                }
            });
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, Settings.class));
        } else if (id == R.id.nav_log_out) {
            new Sign_Out(this);
        }

        // Runs for every item, including home and log out. Returning true marks the item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Serves the report objects' existing views as pages instead of creating views. A page dropped
     * by the pager is rebuilt from the same object, so its data and mode survive.
     */
    public class MyFragmentPagerAdapter extends PagerAdapter {

        private Context context;

        @Override
        public int getCount() {
            // Must match the branches in instantiateItem and getPageTitle. Each handles indexes 0
            // to 4.
            return 5;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                // Page 0 is added without the loaded-state check that the other pages get.
                container.addView(salesByPaymentMethod.main);
                return salesByPaymentMethod.main;
            } else if (position == 1) {
                // `loadedInitially` makes the first display fetch today's range only once. When
                // the pager recreates the page later, it shows what was already loaded or chosen.
                if (!salesByCashier.loadedInitially) {
                    salesByCashier.load(DateSelector.getTodayDate()[0], DateSelector.getTodayDate()[1]);
                }
                container.addView(salesByCashier.main);
                return salesByCashier.main;
            } else if (position == 2) {
                if (!salesByProduct.loadedInitially) {
                    salesByProduct.load(DateSelector.getTodayDate()[0], DateSelector.getTodayDate()[1]);
                }
                container.addView(salesByProduct.main);
                return salesByProduct.main;
            } else if (position == 3) {
                if (!salesByDeviceType.loadedInitially) {
                    salesByDeviceType.load(DateSelector.getTodayDate()[0], DateSelector.getTodayDate()[1]);
                }
                container.addView(salesByDeviceType.main);
                return salesByDeviceType.main;
            } else if (position == 4) {
                if (!availableStock.loadedInitially) {
                    availableStock.load();
                }
                container.addView(availableStock.main);
                return availableStock.main;
            }
            // Fallback for an index outside 0 to 4. It is returned without being added to the
            // container.
            return new LinearLayout(getApplicationContext());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches only the view. The report object keeps it for the next instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Sales By Payment Method";
                case 1:
                    return "Sales By Cashier";
                case 2:
                    return "Sales By Product";
                case 3:
                    return "Sales By Device Type";
                case 4:
                    return "Available stock";
                default:
                    return null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the view itself, so identity comparison
            // is enough.
            return view == object;
        }
    }
}
