/*
 * Displays one category passed in through the launching Intent. open() puts the Category under the
 * "category" extra and onCreate reads it back through getData; if the extra is missing or cannot
 * be read, a toast is shown and the activity finishes.
 */
package leon.apps.poskazadmin.Activities.Categories;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Category.Category;

public class ViewCategoryActivity extends AppCompatActivity {

    Category category;

    public static void open (Activity activity, Category category){

        // A null activity or category launches nothing.
        if (activity != null && category != null) {
            Intent intent = new Intent(activity, ViewCategoryActivity.class);
            // The category travels as a Serializable extra under the same key getData reads.
            intent.putExtra("category",category);
            activity.startActivity(intent);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_category);

        if (!getData()){
            Toast.makeText(getApplicationContext(),"Failed to load category data",Toast.LENGTH_LONG).show();
            finish();
        }
    }


    private boolean getData (){

        try {
            // Any exception while reading or casting is logged and leaves category null, which
            // getData then reports as false.
            category = (Category)getIntent().getSerializableExtra("category");

        }catch (Exception e){
            e.printStackTrace();
        }


        return category != null;
    }

}
