/*
 * Fetches the branch list for one admin from the server and turns the JSON reply into Branch
 * objects. The public getBranches posts admin_id to the branch script and hands the reply to the
 * private overload. That overload checks a success flag, walks the "ids" array, and reads each
 * branch's fields from keys of the form "<ID> <field>". A fully parsed list is written to the
 * local branch database before it is returned. Any failure yields null, and a refusal from the
 * server leaves its message in response.
 */
package leon.apps.poskazadmin.Utilities.Connection.PHP.Branch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Branch.Branch;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.AuthorizationManager;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.JSONParser;
import leon.apps.poskazadmin.Utilities.Connection.phpconnection;
import leon.apps.poskazadmin.Utilities.Database.DatabaseBranch;
import leon.apps.poskazadmin.Utilities.Date.processDate;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchPHPConnection {

    /**
     * Holds the server's message from the most recent reply whose success was not 1; a later
     * successful call leaves the old message in place.
     */
    public String response;
    String rootPath = phpconnection.rootPath;

    public BranchPHPConnection() {
        // Runs on every construction, so it has already happened before any request method is
        // called on this instance.
        phpconnection.disableStrictMode();
    }

    public List<Branch> getBranches(Context context, int admin_id) {
        // The value from getCode is appended directly after the script path, so it becomes part of
        // the URL itself rather than a posted parameter.
        String urlString = rootPath+"/Branch/getBranches.php"+ AuthorizationManager.getCode() ;
        JSONParser parser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("admin_id", ""+admin_id));

        JSONObject json = parser.makeHttpRequest(urlString,"POST",params);
        return getBranches(context,json);
    }

    /**
     * Returns null for a null reply, a success value other than 1, or any missing or mistyped key.
     * One bad record throws and discards the whole list.
     */
    private List<Branch>  getBranches(Context context,JSONObject json){
        if(json==null){
            return null;
        }
        try {
            if(json.getInt("success")==1){
                JSONArray jsonArray =json.getJSONArray("ids");
                if(jsonArray==null){
                    return null;
                }
                List<Branch> branches = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    int ID = jsonArray.getInt(i);
                    Branch branch = new Branch();
                    branch.ID = ID;
                    // Each key is the record's ID, a space and the field name, so ID 7 reads "7
                    // branch_name", "7 image_url" and so on.
                    branch.branch_name = json.getString(ID+" branch_name");
                    branch.image_url = json.getString(ID+" image_url");
                    branch.modified_by = json.getInt(ID+" modified_by");
                    branch.created_by = json.getInt(ID+" created_by");
                    branch.status = json.getInt(ID+" status");
                    branch.date_created  =  new processDate().getDateFromServer(json.getString(ID+" date_created"));
                    branch.date_modified  =  new processDate().getDateFromServer(json.getString(ID+" date_modified"));
                    branches.add(branch);
                }
                // The cache is written only after every record has parsed, so a JSONException in
                // the middle of the loop leaves the local database untouched. An empty ids array
                // caches and returns an empty list.
                new DatabaseBranch(context).addBranchList(branches);
                return branches;
            }else{
                response = json.getString("message");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return  null;
    }

}
