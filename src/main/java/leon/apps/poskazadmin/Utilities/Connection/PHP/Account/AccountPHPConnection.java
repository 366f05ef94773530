/*
 * Sends account requests to the PHP server as POST form fields and turns the JSON replies into
 * booleans, User objects or lists. Each request method builds its URL from rootPath plus an
 * endpoint path, calls JSONParser.makeHttpRequest, and treats a reply whose integer "success"
 * equals 1 as success. The public response field is shared by all methods: it keeps the server's
 * "message" or a JSON error text for the caller to read after a call, and it is not cleared
 * between calls. A null reply gives false or null and leaves response unchanged.
 */
package leon.apps.poskazadmin.Utilities.Connection.PHP.Account;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.AuthorizationManager;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.JSONParser;
import leon.apps.poskazadmin.Utilities.Connection.phpconnection;
import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.User.AdminUser;
import leon.apps.poskazadmin.Utilities.User.User;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountPHPConnection {
    /**
     * Copied from phpconnection when the object is built, so a later change to
     * phpconnection.rootPath does not affect this instance.
     */
    String rootPath = phpconnection.rootPath;
    public AccountPHPConnection() {
        // Sets a permit-all StrictMode thread policy for the calling thread, so network requests
        // made from that thread are not blocked by the policy.
        phpconnection.disableStrictMode();
    }

    /**
     * Last message from the server or from a failed JSON parse; null until some call sets it.
     */
    public String response;

    /**
     * Admin sign-in. "message" is read before "success", so a reply without it fails as a JSON
     * error. On success the user's branch ID, name, display name, ID and creation date are written
     * to Saves, where BranchManager and CategoryManager read the user ID.
     */
    public boolean adminLogin(Context context, String username, String password){
        String path = "/Account/adminLogIn.php";
        String url = rootPath + path;
        JSONParser jsonParser = new JSONParser();
        int success = 0;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_name", username));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("device_id", "-2"));
        JSONObject json = jsonParser.makeHttpRequest(url,"POST", params);
        if(json == null) return false;
        try {
            response = json.getString("message");
            success = json.getInt("success");
            if(success == 1){
                String display_name = json.getString("display_name");
                String user_name = json.getString("user_name");
                int user_id = json.getInt("user_id");
                int branch_id = json.getInt("branch_id");
                // Writes happen one by one; if a later field such as "date_created" is missing,
                // the values already saved stay while the method returns false.
                Saves.putInt(context, Saves.KEYS.USER_BRANCH_ID, branch_id);
                Saves.put(context, Saves.KEYS.USER_NAME, user_name);
                Saves.put(context, Saves.KEYS.USER_DISPLAY_NAME, display_name);
                Saves.putInt(context, Saves.KEYS.USER_ID, user_id);
                Saves.put(context, Saves.KEYS.USER_DATE_CREATED, json.getString("date_created"));
                return true;
            }

        } catch (JSONException e) {
            response = e.getMessage();
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Checks only the user name, and response is set only on failure, so after a success it still
     * holds any earlier message.
     */
    public boolean login(Context context, String username){
        String path = "/Account/logIn.php";
        String url = rootPath + path;
        JSONParser jsonParser = new JSONParser();
        int success = 0;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_name", username));
        JSONObject json = jsonParser.makeHttpRequest(url,"POST", params);
        if(json == null) return false;
        try {
            success = json.getInt("success");
            if(success == 1){
                return true;
            }else{
                response = json.getString("message");
            }
        } catch (JSONException e) {
            response = e.getMessage();
            e.printStackTrace();
        }

        return false;
    }
    /**
     * Asks the server to move the user to another branch; nothing in Saves is changed here, even
     * on success.
     */
    public boolean switchBranch(Context context, int userId, int branchId){
        String path = "/Account/switchBranch.php";
        String url = rootPath + path;
        JSONParser jsonParser = new JSONParser();
        int success = 0;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", "" + userId));
        params.add(new BasicNameValuePair("branch_id", "" + branchId));
        JSONObject json = jsonParser.makeHttpRequest(url,"POST", params);
        if(json == null) return false;
        try {
            response = json.getString("message");
            success = json.getInt("success");
            if(success == 1){
                return true;
            }

        } catch (JSONException e) {
            response = e.getMessage();
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Builds a User from the reply, turning the "date_created" string into a Date through
     * processDate, and returns null on any failure. The user_id argument is copied into the result
     * rather than read from the reply.
     */
    public User getUserData(Context context, int user_id){
        Saves saves = new Saves(context);
        saves.getCurrentUser();
        String path = "/Account/getUserData.php";
        String url = rootPath + path +AuthorizationManager.getCode();
        JSONParser jsonParser = new JSONParser();
        int success = 0;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", "" + user_id));
        JSONObject json = jsonParser.makeHttpRequest(url,"POST", params);
        if(json == null) return null;
        try {
            response = json.getString("message");
            success = json.getInt("success");
            if(success == 1){
                String display_name = json.getString("display_name");
                String user_phone = json.getString("phone");
                String user_name = json.getString("user_name");
                int branch_id = json.getInt("branch_id");
                User user = new User();
                user.ID = user_id;
                user.username = user_name;
                user.full_name = display_name;
                user.branch_id = branch_id;
                user.phone_number = user_phone;
                String date = json.getString("date_created");
                user.date_created = new processDate().getDateFromServer(date);

                return user;
            }

        } catch (JSONException e) {
            response = e.getMessage();
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Values sent as the "type" field of updateUserInformation to tell the server which attribute
     * newValue replaces.
     */
    public static class UPDATE_USER_INFO{
        public static int DISPLAY_NAME = 2;
        public static int USERNAME = 1;
        public static int PHONE_NUMBER = 3;
        public static int USER_PROFILE_PIC = 4;
    }

    /**
     * The user comes from the ID stored in Saves, not from a parameter, and response is set only
     * on failure.
     */
    public boolean changePassword(Context context, String currentPassword, String NewPassword){
        String path = "/Account/changePassword.php";
        String url = rootPath + path;
        Saves saves = new Saves(context);
        int currentUserId = saves.getInt(Saves.KEYS.USER_ID);
        JSONParser jsonParser = new JSONParser();
        int success = 0;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", "" + currentUserId));
        params.add(new BasicNameValuePair("password", currentPassword));
        params.add(new BasicNameValuePair("new_password", NewPassword));
        JSONObject json = jsonParser.makeHttpRequest(url,"POST", params);
        if(json == null) return false;
        try {
            success = json.getInt("success");
            if(success == 1){
                return true;
            }else{
                response = json.getString("message");
            }
        } catch (JSONException e) {
            response = e.getMessage();
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns false without making any request when Saves has no current user.
     */
    public boolean updateUserInformation(Context context, String newValue, int updateType){
        Saves saves = new Saves(context);
        AdminUser currentUser = saves.getCurrentUser();
        if(currentUser == null) return false;
        String path = "/Account/updateUserInfo.php";
        String url = rootPath + path;
        JSONParser jsonParser = new JSONParser();
        int success = 0;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", "" + currentUser.ID));
        params.add(new BasicNameValuePair("new_value", newValue));
        params.add(new BasicNameValuePair("type", "" + updateType));
        JSONObject json = jsonParser.makeHttpRequest(url,"POST", params);
        if(json == null) return false;
        try {
            response = json.getString("message");
            success = json.getInt("success");
            if(success == 1){
                return true;
            }

        } catch (JSONException e) {
            response = e.getMessage();
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The search text is sent as given; a null search goes out as the text "null" because of the
     * string concatenation.
     */
    public List<User> searchUsers(Context context, String search){
        String path = "/Account/searchUsers.php";
        String url = rootPath + path +AuthorizationManager.getCode();
        JSONParser jsonParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("search", "" + search));
        JSONObject json = jsonParser.makeHttpRequest(url,"POST", params);
        return getUsers(context, json);
    }

    /**
     * Lists the users of the branch stored in Saves under USER_BRANCH_ID.
     */
    public List<User> getUsers(Context context){
        String path = "/Account/getAllUsers.php";
        String url = rootPath + path +AuthorizationManager.getCode();
        JSONParser jsonParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        new Saves(context);
        int branch_id = Saves.getInt(context, Saves.KEYS.USER_BRANCH_ID);
        params.add(new BasicNameValuePair("branch_id", "" + branch_id));
        JSONObject json = jsonParser.makeHttpRequest(url,"POST", params);
        return getUsers(context, json);
    }

    /**
     * Shared parser for both user listings. The reply holds an "ids" array and, for each ID, keys
     * made of that ID, a space and a field name, so for ID 7 the name is under "7 user_name". A
     * status of 1 maps to true and any other value to false.
     */
    private List<User> getUsers(Context context, JSONObject json){
        if(json == null) return null;
        int success = 0;
        try {
            success = json.getInt("success");
            if(success == 1){
                JSONArray array = json.getJSONArray("ids");
                if(array == null) return null;
                List<User> users = new ArrayList<>();
                // Users are added in the order of "ids". A single missing key for any ID throws,
                // so the whole result becomes null and response is left as it was.
                for(int i = 0; i < array.length(); i++){
                    int user_id = array.getInt(i);
                    String username = json.getString(user_id + " user_name");
                    String display_name = json.getString(user_id + " display_name");
                    String phone = json.getString(user_id + " phone");
                    int branch_id = json.getInt(user_id + " branch_id");
                    boolean status = json.getInt(user_id + " status") == 1;
                    String date_created = json.getString(user_id + " date_created");
                    User user = new User();
                    user.ID = user_id;
                    user.username = username;
                    user.full_name = display_name;
                    user.phone_number = phone;
                    user.branch_id = branch_id;
                    user.status = status;
                    user.date_created = new processDate().getDateFromServer(date_created);
                    users.add(user);
                }
                return users;
            }else{
                response = json.getString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
