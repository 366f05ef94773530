/*
 * List adapter that shows each ProductSale as a row with its name, a "Quantity : " label, a "Value
 * : " dollar summary and its image.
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

public class ProductSaleAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Holds the caller's list without copying; getCount and getItem read it directly, so an index
     * past its size throws.
     */
    List<ProductSale> productList;

    public ProductSaleAdapter(List<ProductSale> productList, Activity activity) {
        this.activity = activity;
        this.productList = productList;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public ProductSale getItem(int i) {
        return productList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Recycled rows are reused with their fields overwritten; a new row is inflated from
        // product_sale_view_holder only when none is given.
        if (view == null)
        {
            view = View.inflate(activity, R.layout.product_sale_view_holder,null);
        }

        TextView name = (TextView)view.findViewById(R.id.tvProductName);
        TextView quantity = (TextView)view.findViewById(R.id.tvQuantity);
        TextView price = (TextView)view.findViewById(R.id.tvPrice);
        ImageView image = (ImageView)view.findViewById(R.id.imageView);

        ProductSale product = getItem(position);

        if (product != null)
        {

            name.setText(product.name);
            quantity.setText("Quantity : "+product.quantity);
            price.setText("Value : "+product.getPriceSummary());
            // A fresh ImageManager is made for every bind and loads the image URL into the row's
            // ImageView.
            ImageManager imageManager = new ImageManager(activity);
            imageManager.load(product.image_url, image);
        }

        return view;
    }
}
