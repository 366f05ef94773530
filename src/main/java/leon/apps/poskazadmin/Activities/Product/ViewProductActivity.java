/*
 * Shows one product's details on a read-only screen. open puts the product into the intent.
 * onCreate reads it back through getData and closes with a toast if that fails, otherwise it loads
 * the product image and fills the layout with title and value rows.
 */
package leon.apps.poskazadmin.Activities.Product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Category.Category;
import leon.apps.poskazadmin.Utilities.Database.DatabaseCategory;
import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.ImageManager.ImageManager;
import leon.apps.poskazadmin.Utilities.Product.Product;
import leon.apps.poskazadmin.Utilities.Views.ViewHolderTitleSubTitle;

public class ViewProductActivity extends AppCompatActivity {

    LinearLayout lay;
    Product product;

    /**
     * A null activity or product makes open do nothing, so the screen is never started without
     * data.
     */
    public static void open(Activity activity, Product product) {
        if (activity == null) return;
        if (product == null) return;
        Intent intent = new Intent(activity, ViewProductActivity.class);
        intent.putExtra("product", product);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_product);
        if (!getData()) {
            Toast.makeText(getApplicationContext(), "Failed to load product data", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setTitle("Product Details");
        lay = findViewById(R.id.lay);
        // The category name comes from the local category database by the product's category_id;
        // when no category is found the row reads Unknown.
        Category category = new DatabaseCategory(this).getCategoryByID(product.category_id);
        String cat_name = "Unknown";
        if (category != null) cat_name = category.category_name;

        new ImageManager(this).load(product.image_url, (ImageView) findViewById(R.id.imageView));

        lay.addView(new ViewHolderTitleSubTitle(this).getView("Product ID", "" + product.ID));
        lay.addView(new ViewHolderTitleSubTitle(this).getView("Product Name", "" + product.product_name));
        lay.addView(new ViewHolderTitleSubTitle(this).getView("Product Code", "" + product.product_code));
        lay.addView(new ViewHolderTitleSubTitle(this).getView("Category", "" + cat_name));
        lay.addView(new ViewHolderTitleSubTitle(this).getView("Product Price", "" + product.getPriceSummary()));
        lay.addView(new ViewHolderTitleSubTitle(this).getView("Available Stock", "" + product.quantity));
        lay.addView(new ViewHolderTitleSubTitle(this).getView("Total Value of stock", "" + product.getWorth()));
        // Only status 1 counts as active; any other value shows Disabled.
        lay.addView(new ViewHolderTitleSubTitle(this).getView("Status", product.status == 1 ? "Active" : "Disabled"));
        lay.addView(new ViewHolderTitleSubTitle(this).getView("Date Created", "" + new processDate().getDateSummary(product.date_created)));
    }

    /**
     * Reads the product back as a Serializable extra. A missing extra or a failed cast leaves
     * product null, and the result tells onCreate whether it can go on.
     */
    private boolean getData() {
        try {
            product = (Product) getIntent().getSerializableExtra("product");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return product != null;
    }
}
