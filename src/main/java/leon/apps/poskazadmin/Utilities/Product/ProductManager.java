/*
 * Loads the products of one category for the current user and delivers them to an OnGetProducts
 * callback on the UI thread. The work runs on a new background thread. It reads the local product
 * database first; when that yields null, it switches this instance to the server connection and
 * repeats the request. A null category is sent as id -1.
 */
package leon.apps.poskazadmin.Utilities.Product;

import android.app.Activity;
import android.os.Looper;

import java.util.List;

import leon.apps.poskazadmin.Utilities.Category.Category;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Product.ProductPHPConnection;
import leon.apps.poskazadmin.Utilities.Database.DatabaseProduct;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

public class ProductManager {

    Activity activity;
    /**
     * Once set it is never reset, so every later call on this manager skips the local database and
     * asks the server.
     */
    boolean forceOnline = false;
    public ProductManager(Activity activity)
    {
        this.activity = activity;
    }


    public interface OnGetProducts
    {
        void getProducts(List<Product>products);
        void onError(String response);
    }

    public void getProductsByCategory(final Category category, final OnGetProducts onGetProducts)
    {
        // Only a call made on the main thread starts the load; from any other thread the method
        // returns without invoking either callback.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            final int categoryID = category == null ? -1 : category.ID;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (forceOnline)
                    {
                        ProductPHPConnection productPHPConnection = new ProductPHPConnection();
                        // The server request also carries the user id saved in preferences, which
                        // is -1 when none is stored.
                        final List<Product>products = productPHPConnection.getProductsByCategoryID(activity, categoryID, Saves.getInt(activity, Saves.KEYS.USER_ID));
                        final String response = productPHPConnection.response;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (products == null)
                                {
                                    // A null list counts as failure; the connection's response
                                    // text is passed on, or a default message when it has none.
                                    onGetProducts.onError(response == null ? "Check internet connection" : response);
                                }
                                else {
                                    onGetProducts.getProducts(products);
                                }
                            }
                        });

                    }
                    else
                    {
                        final List<Product>products = new DatabaseProduct(activity).getAllProducts(categoryID);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (products == null)
                                {
                                    // Nothing stored locally, fall back to the server
                                    forceOnline = true;
                                    // This retry runs on the UI thread, so it passes the
                                    // main-thread check and, with forceOnline now true, takes the
                                    // server branch.
                                    getProductsByCategory(category, onGetProducts);
                                }
                                else {
                                    onGetProducts.getProducts(products);
                                }
                            }
                        });

                    }

                }
            }).start();
        }
    }
}
