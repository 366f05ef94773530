/*
 * Sends sales transactions to the server and reads them back. createTransaction turns a
 * transaction's line items and payments into two JSON strings. Their keys carry the item's list
 * index as a prefix, and an ids array lists the indices written. It posts them with the total, the
 * user and the branch stored in Saves. getTransactions and getTransactionSale post a user and a
 * date range and rebuild objects from a flat reply, where each record's fields are top-level keys
 * prefixed by that record's ID. When the server reports failure, the methods store its message in
 * response.
 */
package leon.apps.poskazadmin.Utilities.Connection.PHP.Transaction;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.AuthorizationManager;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Utilities.JSONParser;
import leon.apps.poskazadmin.Utilities.Connection.phpconnection;
import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.Transaction.Transaction;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionChild;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionPayment;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionSale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionPHPConnection {
    String rootPath = phpconnection.rootPath;
    public String response;

    public TransactionPHPConnection(){
        phpconnection.disableStrictMode();
    }

    public boolean createTransaction(Context context, Transaction transaction, int user_id){
        String url = rootPath + "/Transaction/createTransaction.php";
        JSONParser jsonParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("transaction_id", transaction.transaction_id));
        params.add(new BasicNameValuePair("total_price", transaction.total_price+""));
        params.add(new BasicNameValuePair("user_id", user_id+""));
        // The branch comes from the saved user setting, not from the transaction, so it must be
        // stored in Saves before this is called.
        params.add(new BasicNameValuePair("branch_id", Saves.getInt(context, Saves.KEYS.USER_BRANCH_ID)+""));

        //Transaction Childs
        JSONObject jTransactionChild = new JSONObject();
        JSONArray jTransactionChildIds = new JSONArray();

        //get the children
        if(transaction.transactionChildren == null)transaction.transactionChildren = new ArrayList<>();
        // A null children list has just been replaced by an empty one on the transaction itself.
        // An empty list still sends an object with only an empty ids array.
        for(int i = 0; i < transaction.transactionChildren.size(); i++){
            TransactionChild transactionChild = transaction.transactionChildren.get(i);
            // Null entries are skipped and their index left out of ids, so ids can have gaps, e.g.
            // [0,2] when item 1 is null.
            if(transactionChild == null) continue;
            try {
                // Keys take the form "<index> <field>", e.g. the first item gives "0 product_id",
                // "0 quantity" and "0 item_price".
                jTransactionChild.put(i + " product_id", transactionChild.product_id);
                jTransactionChild.put(i + " quantity", transactionChild.quantity);
                jTransactionChild.put(i + " item_price", transactionChild.item_price);
                // The index is added only after all three puts succeed, so an item whose put threw
                // is not listed in ids.
                jTransactionChildIds.put(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // ids is added after the loop so that it lists every index written above.
            jTransactionChild.put("ids", jTransactionChildIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.add(new BasicNameValuePair("transaction_child", jTransactionChild.toString()));


        // Payments get the same null-to-empty replacement as children, which also changes the
        // passed transaction.
        if(transaction.transactionPayments == null)transaction.transactionPayments = new ArrayList<>();
        JSONObject jTransactionPayments = new JSONObject();
        JSONArray jTransactionPaymentIds = new JSONArray();

        //get the payments
        for(int i = 0; i < transaction.transactionPayments.size(); i++){
            TransactionPayment transactionPayment= transaction.transactionPayments.get(i);
            if(transactionPayment == null) continue;
            try {
                jTransactionPayments.put(i + " amount", transactionPayment.amount);
                jTransactionPayments.put(i + " meta_data", transactionPayment.meta_data);
                // payment_method is sent as its string form.
                jTransactionPayments.put(i + " payment_method", transactionPayment.payment_method+"");
                jTransactionPaymentIds.put(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            jTransactionPayments.put("ids", jTransactionPaymentIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("transaction_payments", jTransactionPayments.toString()));

        JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
        // A null reply means JSONParser could not read or parse the response; response is left as
        // it was.
        if(json == null) return false;
        try {
            // message is read before success, so response is set on success too. If message is
            // missing, the catch stores the JSON error text instead and false is returned.
            response = json.getString("message");
            int success = json.getInt("success");
            if(success == 1){
                return true;
            }
        } catch (JSONException e) {
            response = e.getMessage();
            e.printStackTrace();
        }
        return false;
    }

    public List<Transaction> getTransactions(Context context, int user_id, String begin, String end){
        // Unlike createTransaction, this read URL carries the auth query from
        // AuthorizationManager.
        String url = rootPath + "/Transaction/getTransactions.php" + AuthorizationManager.getCode();
        JSONParser jsonParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", user_id+""));
        // begin and end are sent as given; a null date becomes the text "null" through
        // concatenation.
        params.add(new BasicNameValuePair("start_date", begin+""));
        params.add(new BasicNameValuePair("end_date", end+""));
        JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
        return getTransactions(context, json);
    }
    /**
     * Returns null for a null reply, for a success value other than 1, or for any missing or
     * mistyped key. The catch sits outside the loop, so one bad record drops the whole list.
     */
    private List<Transaction> getTransactions(Context context, JSONObject json){
        if(json == null) return null;
        try {
            int success = json.getInt("success");
            if(success != 1){
                response = json.getString("message");
                return null;
            }
            // org.json's getJSONArray throws when ids is missing, so that case ends in the catch
            // and returns null.
            JSONArray jarr = json.getJSONArray("ids");
            if(jarr == null) return null;

            List<Transaction> transactions = new ArrayList<>();
            for (int i = 0; i < jarr.length(); i++) {
                int ID = jarr.getInt(i);

                Transaction transaction = new Transaction();
                transaction.ID = ID;
                // A transaction's fields are top-level keys prefixed by its ID, e.g. ID 42 reads
                // "42 transaction_id", "42 user_id" and so on.
                transaction.transaction_id = json.getString(ID+" transaction_id");
                transaction.user_id = json.getInt(ID+" user_id");
                transaction.total_price = json.getString(ID+" total_price");
                transaction.date_created = new processDate().getDateFromServer(json.getString(ID+" date_created"));

                List<TransactionChild> transactionChildren = new ArrayList<>();
                // "<ID> transaction_child" holds the child IDs, read as strings. Each child's
                // fields are again top-level keys, e.g. child "7" reads "7 item_price".
                JSONArray subJson = json.getJSONArray(ID+" transaction_child");
                for(int i2 = 0; i2 < subJson.length(); i2++){
                    String ID2 = subJson.getString(i2);
                    TransactionChild transactionChild = new TransactionChild();
                    transactionChild.ID = ID2;
                    transactionChild.transaction_id = json.getString(ID2+" transaction_id");
                    transactionChild.item_price = json.getString(ID2+" item_price");
                    transactionChild.product_id = json.getInt(ID2+" product_id");
                    transactionChild.quantity = json.getInt(ID2+" quantity");
                    transactionChild.product_name = json.getString(ID2+" product_name");
                    transactionChildren.add(transactionChild);
                }
                transaction.transactionChildren = transactionChildren;

                List<TransactionPayment> payments = new ArrayList<>();
                // subJson is reused for the payment IDs listed under "<ID> transaction_payments",
                // whose fields are read the same way.
                subJson = json.getJSONArray(ID+" transaction_payments");
                for(int i2 = 0; i2 < subJson.length(); i2++){
                    String ID2 = subJson.getString(i2);
                    TransactionPayment payment = new TransactionPayment();
                    payment.ID = ID2;
                    payment.transaction_id = json.getString(ID2+" transaction_id");
                    payment.amount = json.getString(ID2+" amount");
                    payment.payment_method = json.getInt(ID2+" payment_method");
                    payment.payment_method_name = json.getString(ID2+" payment_method_name");
                    payment.meta_data = json.getString(ID2+" meta_data");
                    payments.add(payment);
                }
                transaction.transactionPayments = payments;

                transactions.add(transaction);
            }
            return transactions;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same request shape and failure handling as getTransactions, against the per-user sales
     * endpoint. Each ID in ids yields a display_name and value pair, both kept as strings.
     */
    public List<TransactionSale> getTransactionSale(Context context, int user_id, String begin, String end){
        String url = rootPath + "/Transaction/getSalesByUser.php" + AuthorizationManager.getCode();
        JSONParser jsonParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", user_id+""));
        params.add(new BasicNameValuePair("start_date", begin+""));
        params.add(new BasicNameValuePair("end_date", end+""));
        JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
        if(json == null) return null;
        try {
            int success = json.getInt("success");
            if(success != 1) {
                response = json.getString("message");
                return null;
            }else{
                JSONArray jarr = json.getJSONArray("ids");
                if(jarr == null) return null;

                List<TransactionSale> transactionSales = new ArrayList<>();
                for(int i = 0; i < jarr.length(); i++) {
                    int ID = jarr.getInt(i);
                    TransactionSale transactionSale = new TransactionSale();

                    transactionSale.display_name = json.getString(ID+" display_name");
                    transactionSale.value = json.getString(ID+" value");

                    transactionSales.add(transactionSale);
                }
                return transactionSales;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
