/*
 * Fetches a product's current quantity from the server and reports it through OnUpdate on the UI
 * thread. The last successful value is cached in tempQuantity. Each later call reports that cached
 * value first and then the fresh one, so a successful call can produce two onUpdate calls.
 */
package leon.apps.poskazadmin.Utilities.Quantity;

import android.app.Activity;
import android.os.Looper;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Quantity.QuantityPHPConnection;
import leon.apps.poskazadmin.Utilities.Product.Product;

public class QuantityManager {

    Activity activity;
    /**
     * -1 means no quantity has been fetched yet; it changes only after a successful fetch.
     */
    int tempQuantity = -1;
    Product product;

    public QuantityManager(Activity activity)
    {
        this.activity = activity;

    }

    public interface OnUpdate
    {
        void onUpdate(int quantity);
        void onError(String response);
    }

    public void process(final Product product, final OnUpdate onUpdate)
    {
        this.product = product;
        // Report the last known quantity right away while a fresh one is fetched
        if (tempQuantity != -1)
        {
            onUpdate.onUpdate(tempQuantity);
        }
        // The fetch starts only when called on the main thread; otherwise only the cached value,
        // if any, is reported.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    QuantityPHPConnection updatePHPConnection =  new QuantityPHPConnection();
                    final int quantity = updatePHPConnection.getQuantity(activity, product);
                    final String response = updatePHPConnection.response;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The outer runnable already runs on the UI thread, so this inner
                            // runOnUiThread runs its body straight away.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A quantity of -1 from the connection is the failure signal
                                    // and leaves the cache unchanged.
                                    if (quantity==-1)
                                    {
                                        onUpdate.onError(response == null ? "Check internet connection" : response);
                                    }
                                    else
                                    {
                                        tempQuantity = quantity;
                                        onUpdate.onUpdate(quantity);
                                    }
                                }
                            });
                        }
                    });

                }
            }).start();
        }
    }
}
