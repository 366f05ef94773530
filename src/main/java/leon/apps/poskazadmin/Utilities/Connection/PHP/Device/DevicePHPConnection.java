/*
 * Retrieves devices from the server and maps the JSON reply onto Device objects, either all
 * devices of one branch and type or a single device by its ID. getDevices posts branch_id and
 * device_type and passes the reply to the private list parser. That parser uses the "ids" array,
 * with fields keyed as "<ID> <field>". getDeviceByID parses its reply inline from plain keys such
 * as "device_name". Unlike branches and categories, devices are not written to a local database
 * here. A failure returns null, and any message the server sent is left in response.
 */
package leon.apps.poskazadmin.Utilities.Connection.PHP.Device;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.AuthorizationManager;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.JSONParser;
import leon.apps.poskazadmin.Utilities.Connection.phpconnection;
import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.Device.Device;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicePHPConnection {

    /**
     * Server message from the latest call whose success was not 1. Successful calls keep the old
     * value.
     */
    public String response;
    String rootPath = phpconnection.rootPath;

    public DevicePHPConnection() {
        // Runs on every construction, before any request method can be called on the instance.
        phpconnection.disableStrictMode();
    }

    public List<Device> getDevices(Context context, int branch_id,int device_type) {
        String urlString = rootPath+"/Device/getDevices.php"+ AuthorizationManager.getCode() ;
        JSONParser parser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        // Both filters are posted as decimal text, so branch 3 and type 2 become "3" and "2".
        params.add(new BasicNameValuePair("branch_id", ""+branch_id));
        params.add(new BasicNameValuePair("device_type", ""+device_type));

        JSONObject json = parser.makeHttpRequest(urlString,"POST",params);
        return getDevices(context,json);
    }
    /**
     * Reads one device from unprefixed keys because the reply describes a single record. The ID is
     * taken from the reply's own "ID" field, not from the requested device_id.
     */
    public Device getDeviceByID(Context context, int device_id) {
        String urlString = rootPath+"/Device/getDeviceByID.php"+ AuthorizationManager.getCode() ;
        JSONParser parser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("device_id", ""+device_id));
        JSONObject json = parser.makeHttpRequest(urlString,"POST",params);
        if(json==null){
            return null;
        }
        try {
            // A success other than 1 stores the message. A missing field throws JSONException,
            // which is caught, so the method returns null.
            if(json.getInt("success")==1){
                Device device = new Device();
                device.ID = json.getInt("ID");
                device.device_name = json.getString("device_name");
                device.modified_by = json.getInt("modified_by");
                device.created_by = json.getInt("created_by");
                device.device_type = json.getInt("device_type");
                device.branch_id = json.getInt("branch_id");
                device.status = json.getInt("status");
                device.date_created  =  new processDate().getDateFromServer(json.getString("date_created"));
                device.date_modified  =  new processDate().getDateFromServer(json.getString("date_modified"));
                return device;
            }else{
                response = json.getString("message");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return  null;
    }
    /**
     * Builds the list only if every record parses. A single missing "<ID> <field>" key drops all
     * of them and returns null.
     */
    private List<Device>  getDevices(Context context,JSONObject json){
        if(json==null){
            return null;
        }
        try {
            if(json.getInt("success")==1){
                JSONArray jsonArray =json.getJSONArray("ids");
                if(jsonArray==null){
                    return null;
                }
                List<Device> devices = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    int ID = jsonArray.getInt(i);
                    Device device = new Device();
                    device.ID = ID;
                    device.device_name = json.getString(ID+" device_name");
                    device.modified_by = json.getInt(ID+" modified_by");
                    device.created_by = json.getInt(ID+" created_by");
                    // For ID 5 this reads "5 device_type", so each record carries its own type
                    // value even though the request filtered by one.
                    device.device_type = json.getInt(ID+" device_type");
                    device.branch_id = json.getInt(ID+" branch_id");
                    device.status = json.getInt(ID+" status");
                    device.date_created  =  new processDate().getDateFromServer(json.getString(ID+" date_created"));
                    device.date_modified  =  new processDate().getDateFromServer(json.getString(ID+" date_modified"));
                    devices.add(device);
                }

                // Returned without caching, in the order of the ids array. An empty array gives an
                // empty list, not null.
                return devices;
            }else{
                response = json.getString("message");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return  null;
    }
}
