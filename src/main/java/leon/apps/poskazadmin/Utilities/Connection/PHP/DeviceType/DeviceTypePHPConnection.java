/*
 * Fetches the catalogue of device types, and per-type sales figures, from the server.
 * getDeviceType posts to the device type script and passes the reply to the private getDeviceTypes
 * parser. That parser reads a success flag, an "ids" array, and fields keyed as "<ID> <field>".
 * getDeviceTypeSales posts a user and a date range and parses its reply inline into pairs of
 * display name and value. Neither result is stored locally. Failures give null, and any refusal
 * message from the server is kept in response.
 */
package leon.apps.poskazadmin.Utilities.Connection.PHP.DeviceType;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.AuthorizationManager;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.JSONParser;
import leon.apps.poskazadmin.Utilities.Connection.phpconnection;
import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.DeviceType.DeviceType;
import leon.apps.poskazadmin.Utilities.DeviceType.DeviceTypeSale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTypePHPConnection {


    /**
     * Set only when a reply's success is not 1. Successful calls leave the earlier message in
     * place.
     */
    public String response;
    String rootPath = phpconnection.rootPath;

    public DeviceTypePHPConnection() {
        // Invoked on each construction, ahead of any request this instance makes.
        phpconnection.disableStrictMode();
    }

    public List<DeviceType> getDeviceType(Context context) {
        String urlString = rootPath+"/DeviceType/getDeviceTypes.php"+ AuthorizationManager.getCode() ;
        JSONParser parser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        // This is the only parameter posted; the request carries no filter of any kind.
        params.add(new BasicNameValuePair("placeholder", ""));
        JSONObject json = parser.makeHttpRequest(urlString,"POST",params);


        return getDeviceTypes(context,json);
    }
    /**
     * Returns null on a null reply, on a success other than 1, or on any absent key. A single bad
     * record discards the whole list.
     */
    private List<DeviceType>  getDeviceTypes(Context context,JSONObject json){
        if(json==null){
            return null;
        }
        try {
            if(json.getInt("success")==1){
                JSONArray jsonArray =json.getJSONArray("ids");
                if(jsonArray==null){
                    return null;
                }
                List<DeviceType> devices = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    int ID = jsonArray.getInt(i);
                    DeviceType device = new DeviceType();
                    device.ID = ID;
                    // With ID 4 the name is read from "4 device_type_name", and the other fields
                    // follow the same prefix.
                    device.device_type_name = json.getString(ID+" device_type_name");
                    device.modified_by = json.getInt(ID+" modified_by");
                    device.created_by = json.getInt(ID+" created_by");
                    device.status = json.getInt(ID+" status");
                    device.date_created  =  new processDate().getDateFromServer(json.getString(ID+" date_created"));
                    device.date_modified  =  new processDate().getDateFromServer(json.getString(ID+" date_modified"));
                    devices.add(device);
                }

                return devices;
            }else{

                response = json.getString("message");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return  null;
    }



    /**
     * The dates are passed through as the given strings without parsing or checking. String
     * concatenation turns a null date into the text "null" instead of failing here.
     */
    public List<DeviceTypeSale> getDeviceTypeSales(Context context,int user_id,String startDate,String endDate){
        String urlString = rootPath+"/DeviceType/getDeviceTypeSales.php"+ AuthorizationManager.getCode() ;
        JSONParser parser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id",""+user_id));
        params.add(new BasicNameValuePair("start_date",""+startDate));
        params.add(new BasicNameValuePair("end_date",""+endDate));
        JSONObject json = parser.makeHttpRequest(urlString,"POST",params);
        if(json==null){
            return null;
        }
        try {
            if(json.getInt("success")==1){
                JSONArray jsonArray =json.getJSONArray("ids");
                if(jsonArray==null){
                    return null;
                }
                List<DeviceTypeSale> sales = new ArrayList<>();
                // The ID only locates each record's keys. DeviceTypeSale keeps just the name and
                // the value, both as strings, so any numeric use of value must convert it
                // afterwards.
                for (int i=0;i<jsonArray.length();i++){
                    int ID = jsonArray.getInt(i);
                    DeviceTypeSale sale = new DeviceTypeSale();
                    sale.display_name  = json.getString(ID+" display_name");
                    sale.value  = json.getString(ID+" value");
                    sales.add(sale);
                }
                // The order follows the ids array. An empty ids array gives an empty list rather
                // than null.
                return sales;
            }else{
                response = json.getString("message");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return  null;
    }
}
