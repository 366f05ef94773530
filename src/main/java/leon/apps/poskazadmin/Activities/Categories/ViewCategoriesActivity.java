/*
 * Shows all categories in a grid: onCreate opens a loading dialog, asks CategoryManager for the
 * categories, and each callback hides the dialog before either filling the grid through
 * CategoryAdapter or showing an alert. Tapping a category opens ViewProductsActivity with that
 * category's ID. The alert cannot be cancelled and its only button finishes the activity, so a
 * failed load ends the screen. A single lazily created progress dialog is shared by every show and
 * hide call.
 */
package leon.apps.poskazadmin.Activities.Categories;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import leon.apps.poskazadmin.Activities.Product.ViewProductsActivity;
import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Category.Category;
import leon.apps.poskazadmin.Utilities.Category.CategoryManager;

public class ViewCategoriesActivity extends AppCompatActivity {

    ProgressDialog progressDialog;

    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_categories);
        setTitle("Categories");
        // The dialog is shown before the request starts; both callbacks dismiss it before doing
        // anything else.
        showProgress(true);
        // gridView is looked up before the request so show() finds it set once the result arrives.
        gridView = (GridView)findViewById(R.id.gridView);
        new CategoryManager(this).getCategories(new CategoryManager.OnGetCategories() {
            @Override
            public void getCategories(List<Category> list) {
                showProgress(false);
                show(list);
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                showError(error);
            }
        });
    }

    private void show (List<Category> categoryList){

        // A null list leaves the grid empty with no message, since the dialog has already been
        // dismissed.
        if (categoryList == null){
            return;
        }

        CategoryAdapter categoryAdapter = new CategoryAdapter(this,categoryList);
        gridView.setAdapter(categoryAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The grid has no header, so the clicked position maps straight into the adapter's
                // list.
                Category category = categoryAdapter.getItem(i);
                if (category != null){
                    ViewProductsActivity.open(category.ID,ViewCategoriesActivity.this);
                }

            }
        });
    }

    private void showError (String error){

        // A null error text is replaced with a connection hint so the alert always has a message.
        error = (error == null) ? "Check internet connection" : error ;

        new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * The dialog is created on first use and reused, so a hide call dismisses the same dialog a
     * show call opened.
     */
    private void showProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading");
        }

        if (show)
            progressDialog.show();
        else
            progressDialog.dismiss();
    }
}
