/*
 * Loads categories from the server and converts the JSON reply into Category objects, either by
 * search text or by admin and the user's saved branch. Each public call posts to its own script
 * and then shares the private getCategories parser, so search results are cached locally just like
 * the full list. The parser expects a success flag of 1, an "ids" array, and per-record fields
 * keyed as "<ID> <field>". Any failure returns null, and the server's message is kept in response
 * when the server refused the request.
 */
package leon.apps.poskazadmin.Utilities.Connection.PHP.Category;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Category.Category;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.AuthorizationManager;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.JSONParser;
import leon.apps.poskazadmin.Utilities.Connection.phpconnection;
import leon.apps.poskazadmin.Utilities.Database.DatabaseCategory;
import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPHPConnection {
    /**
     * Server message from the latest refused request. A successful call does not clear it.
     */
    public String response;
    String rootPath = phpconnection.rootPath;

    public CategoryPHPConnection() {
        phpconnection.disableStrictMode();
    }

    public List<Category> searchCategory(Context context, String query){
        String urlString = rootPath+"/Category/searchCategory.php"+ AuthorizationManager.getCode() ;
        JSONParser parser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        // The query is sent unchanged as the search parameter. The reply goes through the same
        // parser, so matching categories are also written to DatabaseCategory.
        params.add(new BasicNameValuePair("search", query));
        JSONObject json = parser.makeHttpRequest(urlString,"POST",params);
        return getCategories(context,json);
    }


    public List<Category> getCategories(Context context, int admin_id) {
        String urlString = rootPath+"/Category/getCategories.php"+ AuthorizationManager.getCode() ;
        JSONParser parser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("admin_id", ""+admin_id));
        // The branch is not a method parameter but the value saved under USER_BRANCH_ID at call
        // time, so the list follows whatever branch was last stored there.
        params.add(new BasicNameValuePair("branch_id", ""+ Saves.getInt(context, Saves.KEYS.USER_BRANCH_ID)));

        JSONObject json = parser.makeHttpRequest(urlString,"POST",params);
        return getCategories(context,json);
    }

    /**
     * Fails as a whole: null on a null reply, on a success other than 1, or on any absent key such
     * as a missing "<ID> status".
     */
    private List<Category>  getCategories(Context context,JSONObject json){
        if(json==null){
            return null;
        }
        try {
            if(json.getInt("success")==1){
                JSONArray jsonArray =json.getJSONArray("ids");
                if(jsonArray==null){
                    return null;
                }
                List<Category> categories = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    int ID = jsonArray.getInt(i);
                    Category category = new Category();
                    category.ID = ID;
                    // With ID 12 this reads "12 category_name". The ID comes from the ids array
                    // entry, not from a field inside the record.
                    category.category_name = json.getString(ID+" category_name");
                    category.image_url = json.getString(ID+" image_url");
                    category.modified_by = json.getInt(ID+" modified_by");
                    category.created_by = json.getInt(ID+" created_by");
                    category.status = json.getInt(ID+" status");
                    category.date_created  =  new processDate().getDateFromServer(json.getString(ID+" date_created"));
                    category.date_modified  =  new processDate().getDateFromServer(json.getString(ID+" date_modified"));
                    categories.add(category);
                }
                // Reached only when every record has parsed, so the cache never receives a partial
                // list. Both public methods end here on success.
                new DatabaseCategory(context).addCategoriesList(categories);
                return categories;
            }else{
                response = json.getString("message");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return  null;
    }
}
