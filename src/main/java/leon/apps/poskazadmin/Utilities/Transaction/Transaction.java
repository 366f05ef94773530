/*
 * Models a sale. createTransaction builds one line item per product, gives them a shared id and
 * date, and sums the line totals into a two-decimal total_price string. Payments are attached
 * afterwards in transactionPayments, and getChange and getPaidAmount add those amounts and compare
 * them with the total. Money is kept as strings throughout, so every calculation parses them, and
 * a parse failure gives -1.
 */
package leon.apps.poskazadmin.Utilities.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import leon.apps.poskazadmin.Utilities.Date.date;
import leon.apps.poskazadmin.Utilities.Product.Product;

public class Transaction {

    public int ID;
    public String total_price, transaction_id;
    public Date date_created;
    public int user_id;

    public List<TransactionChild> transactionChildren;
    public List<TransactionPayment> transactionPayments;

    public void createTransaction(List<Product> products, int user_id_){

        // An empty product list returns at once and leaves every field as it was, including null
        // lists.
        if(products.size()==0) return;

        this.transactionPayments = new ArrayList<>();
        // The current time in milliseconds becomes the id, and each child copies it so its line
        // items point back to this transaction.
        this.transaction_id = System.currentTimeMillis()+"";
        this.user_id = user_id_;
        date_created = new date().getCurrentDate();
        transactionChildren = new ArrayList<>();

        double total_price_double = 0.0;

        TransactionChild transactionChild;
        for(Product p : products){
            transactionChild = new TransactionChild();
            transactionChild.item_price = p.getPrice()+"";
            transactionChild.product_id = p.ID;
            transactionChild.transaction_id = this.transaction_id;
            transactionChild.quantity = p.quantity;
            transactionChild.product_name = p.product_name;
            transactionChildren.add(transactionChild);

            try {
                // getTotalPrice returns a dollar-prefixed string, so the sign is stripped before
                // parsing; a price of 2.5 with quantity 3 gives "$7.50" and adds 7.5. A line that
                // fails to parse is logged and left out of the sum.
                total_price_double += Double.valueOf(transactionChild.getTotalPrice().replace("$", ""));
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Locale.US forces a dot as the decimal separator, so the Float.valueOf calls below can
        // read the total back.
        this.total_price = String.format(Locale.US, "%.2f", total_price_double);

    }

    public float getChange(){

        if(transactionPayments == null || transactionPayments.size() == 0){
            try {
                return Float.valueOf(total_price);
            }catch (NumberFormatException ex){
                ex.printStackTrace();
                return -1f;
            }
        }else{
            float sum = 0;
            for(TransactionPayment p : transactionPayments){
                if(p == null) continue;
                try {
                    sum += Float.valueOf(p.amount);
                }catch (NumberFormatException ex){
                    ex.printStackTrace();
                    return -1;
                }
            }

            float change = 0f;
            try {
                // Change is paid minus total, e.g. payments of 20 and 5 against 22.50 give 2.50,
                // and underpaying gives a negative value.
                change = sum - Float.valueOf(total_price);
            }catch (NumberFormatException ex){
                ex.printStackTrace();
                return -1f;
            }

            return change;
        }

    }

    public float getPaidAmount(){

        // Parsing works as in getChange: null payments are skipped, any unreadable amount gives
        // -1, and with no payments the total counts as paid.
        if(transactionPayments == null || transactionPayments.size() == 0){
            try {
                return Float.valueOf(total_price);
            }catch (NumberFormatException ex){
                ex.printStackTrace();
                return -1f;
            }
        }else{
            float sum = 0;
            for(TransactionPayment p : transactionPayments){
                if(p == null) continue;
                try {
                    sum += Float.valueOf(p.amount);
                }catch (NumberFormatException ex){
                    ex.printStackTrace();
                    return -1;
                }
            }

            return sum;
        }

    }

}
