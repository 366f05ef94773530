/*
 * Backs a grid of categories: each row inflates R.layout.item_view_product, hides its description
 * field, sets the title from category_name and loads the picture at image_url into the row's image
 * view. The list given to the constructor is kept as the single source that getCount, getItem and
 * getView all read by position.
 */
package leon.apps.poskazadmin.Activities.Categories;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Category.Category;
import leon.apps.poskazadmin.Utilities.ImageManager.ImageManager;

public class CategoryAdapter extends BaseAdapter {

    List<Category> categoryList;
    Activity activity;

    public CategoryAdapter (Activity activity, List<Category> categoryList){

        this.activity = activity;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.categoryList = (categoryList == null) ? new ArrayList<>() : categoryList;

    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Category getItem(int i) {
        return categoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows report id 0, so callers must look rows up by position through getItem.
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

       // A recycled row is reused as is; only a missing one is inflated.
       if (view == null){
           view = View.inflate(activity, R.layout.item_view_product,null);
       }

       TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
       TextView tvDescription = (TextView)view.findViewById(R.id.tvDescription);
       ImageView imageView = (ImageView)view.findViewById(R.id.imageView);

       // Categories show only a title and an image, so the layout's description text stays hidden.
       tvDescription.setVisibility(View.GONE);

        Category category = getItem(pos);

        // A null entry leaves whatever text and image the recycled row already held.
        if (category != null){

            tvTitle.setText(category.category_name);
            // A new ImageManager is created on every getView call to load this row's image.
            ImageManager imageManager = new ImageManager(activity);
            imageManager.load(category.image_url,imageView);
        }

        return view;


    }
}
