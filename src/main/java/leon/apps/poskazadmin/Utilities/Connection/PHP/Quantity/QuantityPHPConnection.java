/*
 * Asks the server for one product's stock count. getQuantity posts the product's ID to the
 * quantity endpoint, with the auth query added, and reads the reply through JSONParser. It returns
 * the quantity only when success is 1. A failed request, an unreadable reply or any other success
 * value gives -1.
 */
package leon.apps.poskazadmin.Utilities.Connection.PHP.Quantity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.AuthorizationManager;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.JSONParser;
import leon.apps.poskazadmin.Utilities.Connection.phpconnection;
import leon.apps.poskazadmin.Utilities.Product.Product;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QuantityPHPConnection {
    String rootPath = phpconnection.rootPath;
    public String response;

    public QuantityPHPConnection(){
        phpconnection.disableStrictMode();
    }

    public int getQuantity(Context context, Product product){
        String url = rootPath + "/Product/getQuantity.php" + AuthorizationManager.getCode();
        JSONParser jsonParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("product_id", product.ID+""));

        JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
        if(json == null) return -1;
        try {
            int success = json.getInt("success");
            if(success == 1){
                return json.getInt("quantity");
            }else{
                // response keeps only the latest server message and is never cleared on success,
                // so it is meaningful only right after a -1.
                response = json.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
