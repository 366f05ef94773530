/*
 * Each call POSTs form fields to a PHP endpoint, with the authorization code added to the URL, and
 * reads back one JSON object. The reply carries a "success" flag, an "ids" array, and each
 * record's fields as top-level keys named "<id> <field>". The parsed list is returned only when
 * success is 1; in every other case the result is null. On a refusal the server's "message" is put
 * in response; on no reply or a JSON error, response keeps its earlier value. The calls block, so
 * they belong off the UI thread.
 */
package leon.apps.poskazadmin.Utilities.Connection.PHP.Product;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.AuthorizationManager;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.JSONParser;
import leon.apps.poskazadmin.Utilities.Connection.phpconnection;
import leon.apps.poskazadmin.Utilities.Database.DatabaseProduct;
import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.Product.Product;
import leon.apps.poskazadmin.Utilities.Product.ProductSale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches products and product sales. A successful product list is kept in the local product
 * database, which the sync empties before it calls this.
 */
public class ProductPHPConnection {
    /**
     * Set only on a refusal and never cleared, so after a successful call it may still hold an
     * older message.
     */
    public String response;
    String rootPath = phpconnection.rootPath;

    public ProductPHPConnection() {
        phpconnection.disableStrictMode();
    }

    /**
     * category_id -1 asks for the products of every category.
     */
    public List<Product> getProductsByCategoryID(Context context, int category_id, int user_id) {
        // The code is appended straight after the script path; category and user go in the POST
        // body.
        String urlString = rootPath+"/Product/getProducts.php"+ AuthorizationManager.getCode() ;
        JSONParser parser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("category_id", ""+category_id));
        params.add(new BasicNameValuePair("user_id", ""+user_id));
        // Null means no parseable reply; the method returns without touching response.
        JSONObject json = parser.makeHttpRequest(urlString,"POST",params);
        if(json==null){
            return null;
        }
        try {
            if(json.getInt("success")==1){
                // With ids [12, 15], record 12 is read from keys like "12 product_name" and "12
                // price", record 15 likewise.
                JSONArray jsonArray =json.getJSONArray("ids");
                List<Product> products = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    int ID = jsonArray.getInt(i);
                    Product product = new Product();
                    product.ID = ID;
                    product.product_name = json.getString(ID+" product_name");
                    product.product_code = json.getString(ID+" product_code");
                    product.image_url = json.getString(ID+" image_url");
                    // Price stays the server's string; no number parsing happens here.
                    product.price = json.getString(ID+" price");
                    product.category_id = json.getInt(ID+" category_id");
                    // Quantity and the other int fields must be numeric in the reply, or
                    // JSONException drops the whole list.
                    product.quantity = json.getInt(ID+" quantity");
                    product.status = json.getInt(ID+" status");
                    product.created_by = json.getInt(ID+" created_by");
                    product.modified_by = json.getInt(ID+" modified_by");
                    // Dates arrive as server-format strings and are converted by processDate.
                    product.date_created  =  new processDate().getDateFromServer(json.getString(ID+" date_created"));
                    product.date_modified  =  new processDate().getDateFromServer(json.getString(ID+" date_modified"));
                    products.add(product);
                }
                // Written only after the loop finishes, so a parse failure stores no partial list.
                new DatabaseProduct(context).addProductsList(products);
                return products;
            }else{
                // A refusal without a "message" key throws into the catch, leaving response
                // untouched.
                response = json.getString("message");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Start and end dates are passed through unchecked; ""+ sends a null date as the text "null".
     */
    public List<ProductSale> getProductSale(Context context, int user_id, String start_date, String end_date) {
        String urlString = rootPath+"/Product/getProductSales.php"+ AuthorizationManager.getCode() ;
        JSONParser parser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", ""+user_id));
        params.add(new BasicNameValuePair("start_date", ""+start_date));
        params.add(new BasicNameValuePair("end_date", ""+end_date));
        JSONObject json = parser.makeHttpRequest(urlString,"POST",params);
        if(json==null){
            return null;
        }
        try {
            if(json.getInt("success")==1){
                JSONArray jsonArray =json.getJSONArray("ids");
                List<ProductSale> sales = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    // The id only builds the lookup keys; a ProductSale keeps no id.
                    int ID = jsonArray.getInt(i);
                    ProductSale sale = new ProductSale();
                    sale.name = json.getString(ID+" name");
                    // Quantity is parsed as an int while value stays a string.
                    sale.quantity = json.getInt(ID+" quantity");
                    sale.value = json.getString(ID+" value");
                    sale.image_url = json.getString(ID+" image_url");
                    sales.add(sale);
                }
                return sales;
            }else{
                response = json.getString("message");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Reached after a refusal or a JSON error, never after success.
        return  null;
    }
}
