/*
 * Sends a form-encoded HTTP request with Apache's DefaultHttpClient and turns the reply body into
 * a JSONObject. makeHttpRequest puts params in the body for POST or in the query string for GET.
 * It reads the whole response as ISO-8859-1 text and parses it. When parsing fails but the text
 * contains "success":1, getJsonOnly cuts out the first '{' through the last '}' and that part is
 * parsed instead. The fields carry state between these steps, and the callers shown create a new
 * parser for each request.
 */
package leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    InputStream inputStream = null;
    JSONObject jsonObject = null;
    String json = "";

    // constructor
    public JSONParser() {

    }

    /**
     * A method other than POST or GET, or a network error caught below, leaves inputStream null on
     * a new parser. The read step then throws and null is returned.
     */
    public JSONObject makeHttpRequest(String url, String method,
                                      List<NameValuePair> params) {

        // Making HTTP request
        try {
            // check for request method
            if("POST".equals(method)){
                // request method is POST
                // defaultHttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();

            }else if("GET".equals(method)){
                // request method is GET
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String paramString = URLEncodedUtils.format(params, "utf-8");
                // Params become a query string, e.g. product_id=5 gives url?product_id=5.
                url += "?" + paramString;
                HttpGet httpGet = new HttpGet(url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Read the response into a string
        try {
            // Reads the body line by line, decoding bytes as ISO-8859-1, and adds back a newline
            // after each line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "iso-8859-1"), 8);

            StringBuilder stringBuilder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            inputStream.close();
            json = stringBuilder.toString();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
            return null;
        }

        Log.i("JSON", json);
        Log.i("JSON", "converting " + json);
        //Try to convert json to JsonObject
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            Log.i("JSON", "error converting");
            // The fallback runs only if the raw text has "success":1 with no spaces. A failure
            // reply that doesn't parse gives null.
            if(json.contains("\"success\":1")){
                Log.i("JSON", "contains success 1");
                json = getJsonOnly(json);
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    return null;
                }
            }else{
                return null;
            }
        }

        // return JSON Object
        Log.i("JSON", "returning json");
        return jsonObject;
    }
    /**
     * Keeps every char from the first '{' onward, then cuts after the last '}', e.g. "Notice x
     * {\"success\":1}\n" becomes {"success":1}.
     */
    private String getJsonOnly(String json){
        String value = "";
        if(json == null) return value;
        char[] chars = json.toCharArray();
        if(chars == null) return value;
        boolean on = false;
        for(char c : chars){
            if(c == '{') on = true;
            if(on){
                value+=c;
            }
        }
        // With no '}' present, lastIndexOf gives -1, substring(0, 0) returns "", and that then
        // fails to parse.
        return value.substring(0, value.lastIndexOf('}') + 1);
    }
}
