/*
 * List adapter that shows each Product from the supplied list as a row with its name, dollar price
 * summary and image.
 */
package leon.apps.poskazadmin.Utilities.Product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.ImageManager.ImageManager;

public class ProductAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Holds the caller's own list, not a copy; getCount and getItem read it directly.
     */
    List<Product>productList;

    public ProductAdapter(List<Product> productList, Activity activity) {
        this.activity = activity;
        this.productList = productList;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Product getItem(int i) {
        return productList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A recycled row view is reused and only its text and image are overwritten; a new one is
        // inflated only when none is passed in.
        if (view == null)
        {
            view = View.inflate(activity, R.layout.item_view_product,null);
        }

        TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
        TextView tvdescription = (TextView)view.findViewById(R.id.tvDescription);
        ImageView image = (ImageView)view.findViewById(R.id.imageView);

        Product product = getItem(position);

        if (product != null)
        {

            tvTitle.setText(product.product_name);
            tvdescription.setText(product.getPriceSummary());
            // A fresh ImageManager is created on every bind to load the product's image URL into
            // the row.
            ImageManager imageManager = new ImageManager(activity);
            imageManager.load(product.image_url, image);
        }

        return view;
    }
}
