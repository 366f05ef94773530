/*
 * Lists products in a grid, either for one category passed by id or for all categories as tabs.
 * With an id, onCreate looks up the category in the local database for the title and loads it.
 * Without one, it fetches categories through CategoryManager, builds one tab per category and
 * loads the first. Each load shows a shared progress dialog and asks ProductManager for that
 * category's products, and the loading field lets only the latest request fill the grid. Tapping a
 * product opens ViewProductActivity.
 */
package leon.apps.poskazadmin.Activities.Product;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Category.Category;
import leon.apps.poskazadmin.Utilities.Category.CategoryManager;
import leon.apps.poskazadmin.Utilities.Database.DatabaseCategory;
import leon.apps.poskazadmin.Utilities.Product.Product;
import leon.apps.poskazadmin.Utilities.Product.ProductAdapter;
import leon.apps.poskazadmin.Utilities.Product.ProductManager;

public class ViewProductsActivity extends AppCompatActivity {
    Category category;
    /**
     * Holds the category of the most recent request; the products callback compares against it.
     */
    Category loading;
    int category_id;
    ProgressDialog progressDialog;
    GridView gridView;

    /**
     * Passing -1 has the same effect as an absent id: the screen opens in tab mode.
     */
    public static void open(int category_id, Activity activity) {
        if (activity == null) return;
        Intent i = new Intent(activity, ViewProductsActivity.class);
        i.putExtra("category_id", category_id);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_products);
        try {
            // -1 is the default when the extra is missing. The title falls back to Products
            // whenever the lookup gives no category or throws.
            category_id = getIntent().getIntExtra("category_id", -1);
            category = new DatabaseCategory(this).getCategoryByID(category_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(category == null ? "Products" : (category.category_name + " products"));
        gridView = findViewById(R.id.gridView);

        // Without a category id, show every category as a tab
        if (category_id == -1) {
            new CategoryManager(this).getCategories(new CategoryManager.OnGetCategories() {
                @Override
                public void getCategories(List<Category> categories) {
                    processTabs(categories);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            load(category);
        }
    }

    /**
     * The progress dialog stays up until either callback runs. An error shows a dialog that cannot
     * be cancelled, and its only button leaves the screen. Products that arrive for a category
     * other than the one loaded last are dropped.
     */
    private void load(final Category category) {
        loading = category;
        showProgress(true);
        new ProductManager(this).getProductsByCategory(category, new ProductManager.OnGetProducts() {
            @Override
            public void getProducts(List<Product> productList) {
                // This is a reference comparison. A response for a category that has since been
                // replaced by another selection returns early and leaves the dialog up for the
                // newer request to dismiss.
                if (category != loading) return;
                showProgress(false);
                show(productList);
            }

            @Override
            public void onError(String error) {
                // Errors are not checked against loading, so a failure from any request shows the
                // dialog.
                showProgress(false);
                new AlertDialog.Builder(ViewProductsActivity.this)
                        .setTitle("Alert")
                        .setMessage(error)
                        .setCancelable(false)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                onBackPressed();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * An empty list empties the grid and shows a toast, so no products from an earlier tab stay
     * visible.
     */
    private void show(List<Product> productList) {
        if (productList.size() == 0) {
            gridView.setAdapter(null);
            Toast.makeText(getApplicationContext(), "No products to show", Toast.LENGTH_LONG).show();
            return;
        }
        // A new adapter and click listener are set for each list, so a click looks up the product
        // in the adapter of the grid currently shown.
        final ProductAdapter productAdapter = new ProductAdapter(productList, this);
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setAdapter(productAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Product productData = productAdapter.getItem(position);
                if (productData != null) {
                    ViewProductActivity.open(ViewProductsActivity.this,productData);
                }
            }
        });
    }

    /**
     * Each tab carries its Category as its tag, and selecting a tab loads that category. TabLayout
     * selects the first tab added before the listener exists, so that selection goes unheard and
     * the first category is loaded explicitly at the end. An empty list starts no load.
     */
    private void processTabs(List<Category> categories) {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        for (Category category : categories) {
            tabLayout.addTab(tabLayout.newTab().setText(category.category_name).setTag(category));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() != null) {
                    Category category = (Category) tab.getTag();
                    getProductsByCategory(category);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab again does not reload it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        if (categories.size() > 0) {
            getProductsByCategory(categories.get(0));
        }
    }

    private void getProductsByCategory(Category category) {
        load(category);
    }

    /**
     * One ProgressDialog is created lazily and reused for every request, so two shows followed by
     * one dismiss still hide it.
     */
    public void showProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (show) progressDialog.show();
        else progressDialog.dismiss();
    }
}
