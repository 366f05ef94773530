/*
 * Each call POSTs form fields to a PHP endpoint, with the authorization code added to the URL, and
 * reads back one JSON object. The reply carries a "success" flag, an "ids" array, and each
 * record's fields as top-level keys named "<id> <field>". Calls return the parsed list only when
 * success is 1; otherwise they return null. On a refusal the server's "message" lands in response,
 * while on no reply or a JSON error response is left as it was. Both methods block, so they belong
 * on a background thread.
 */
package leon.apps.poskazadmin.Utilities.Connection.PHP.PaymentMethod;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.AuthorizationManager;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.JSONParser;
import leon.apps.poskazadmin.Utilities.Connection.phpconnection;
import leon.apps.poskazadmin.Utilities.Database.DatabasePaymentMethod;
import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.PaymentMethod.PaymentMethod;
import leon.apps.poskazadmin.Utilities.PaymentMethod.PaymentMethodSale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches payment methods and the sales per method. A successful method list is kept in the local
 * payment method database, which the sync empties before it calls this.
 */
public class PaymentMethodPHPConnection {
    /**
     * Written only when the server refuses, and not cleared at the start of a call.
     */
    public String response;
    String rootPath = phpconnection.rootPath;

    public PaymentMethodPHPConnection() {
        phpconnection.disableStrictMode();
    }

    public List<PaymentMethod> getPaymentMethod(Context context, int user_id) {
        // The code is appended straight after the script path, ahead of any request fields, which
        // go in the POST body.
        String urlString = rootPath+"/PaymentMethod/getPaymentMethods.php"+ AuthorizationManager.getCode() ;
        JSONParser parser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", ""+user_id));
        // A null here means no parseable reply; response is left unset, so callers fall back to
        // their own message.
        JSONObject json = parser.makeHttpRequest(urlString,"POST",params);
        if(json==null){
            return null;
        }
        try {
            if(json.getInt("success")==1){
                // The ids list which records are present: with ids [3, 7], the fields are read
                // from keys such as "3 payment_method_name" and "7 image_url".
                JSONArray jsonArray =json.getJSONArray("ids");
                List<PaymentMethod> paymentMethods = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    int ID = jsonArray.getInt(i);
                    PaymentMethod paymentMethod = new PaymentMethod();
                    paymentMethod.ID = ID;
                    // A missing or mistyped key throws JSONException, which abandons the whole
                    // list and returns null.
                    paymentMethod.payment_method_name = json.getString(ID+" payment_method_name");
                    paymentMethod.image_url = json.getString(ID+" image_url");
                    paymentMethod.created_by = json.getInt(ID+" created_by");
                    paymentMethod.modified_by = json.getInt(ID+" modified_by");
                    paymentMethod.status = json.getInt(ID+" status");
                    // Both dates arrive as server-format strings and are converted by processDate.
                    paymentMethod.date_created  =  new processDate().getDateFromServer(json.getString(ID+" date_created"));
                    paymentMethod.date_modified  =  new processDate().getDateFromServer(json.getString(ID+" date_modified"));
                    paymentMethods.add(paymentMethod);
                }
                // Stored only after every record has parsed, so a failed parse writes nothing to
                // the local database.
                new DatabasePaymentMethod(context).addPaymentMethodListList(paymentMethods);
                return paymentMethods;
            }else{
                // A reply without a "message" key throws here and lands in the catch, leaving
                // response unchanged.
                response = json.getString("message");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * The dates are sent exactly as given; ""+ turns a null date into the text "null".
     */
    public List<PaymentMethodSale> getPaymentMethodSale(Context context, int user_id, String start_date, String end_date) {
        String urlString = rootPath+"/PaymentMethod/getPaymentMethodSales.php"+ AuthorizationManager.getCode() ;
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
                List<PaymentMethodSale> sales = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    // The id only builds the keys; a PaymentMethodSale keeps just the name and
                    // value.
                    int ID = jsonArray.getInt(i);
                    PaymentMethodSale sale = new PaymentMethodSale();
                    sale.name = json.getString(ID+" name");
                    // Kept as the string the server sent, not parsed as a number.
                    sale.value = json.getString(ID+" value");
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
