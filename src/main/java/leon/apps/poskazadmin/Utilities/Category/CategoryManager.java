/*
 * Supplies categories to a callback, reading the local DatabaseCategory first and going to the
 * server only when the local read yields null. Work runs on a worker thread and results are
 * delivered on the UI thread. The forceOnline flag is shared state on the instance: once a local
 * read returns null it is set and stays set, so every later call on the same manager goes straight
 * to the server.
 */
package leon.apps.poskazadmin.Utilities.Category;

import android.app.Activity;
import android.os.Looper;

import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Category.CategoryPHPConnection;
import leon.apps.poskazadmin.Utilities.Database.DatabaseCategory;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

public class CategoryManager {

    Activity activity;
    public CategoryManager(Activity activity){
        this.activity = activity;
    }

    boolean forceOnline = false;
    /**
     * Does nothing unless called on the main thread.
     */
    public void getCategories(final OnGetCategories onGetCategories){
        if(Looper.myLooper() == Looper.getMainLooper()){
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if(forceOnline){
                        CategoryPHPConnection categoryPHPConnection = new CategoryPHPConnection();
                        final List<Category> categories = categoryPHPConnection.getCategories(activity, Saves.getInt(activity, Saves.KEYS.USER_ID));
                        final String response = categoryPHPConnection.response;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(categories == null) onGetCategories.onError(response == null ? "Check internet connection" : response);
                                else onGetCategories.getCategories(categories);
                            }
                        });
                    }else {
                        DatabaseCategory databaseCategory = new DatabaseCategory(activity);
                        final List<Category> categories = databaseCategory.getAllCategories();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null local result switches to the server and calls this method
                                // again; that call is made on the UI thread, so it passes the
                                // main-thread check. An empty list is not null and is delivered as
                                // it is.
                                if(categories == null){
                                    forceOnline = true;
                                    getCategories(onGetCategories);
                                }
                                else onGetCategories.getCategories(categories);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    public interface OnGetCategories{
        void getCategories(List<Category> categories);
        void onError(String message);
    }
}
