/*
 * One line item of a transaction, which turns its string unit price and its quantity into dollar
 * text for display and for Transaction's total.
 */
package leon.apps.poskazadmin.Utilities.Transaction;

import java.util.Locale;

public class TransactionChild {

    public String ID, item_price, transaction_id, product_name;
    public int product_id, quantity;

    public String getTotalPrice(){
        // A missing price shows as "$0", while an unreadable one falls through to "$0.00".
        if(item_price == null) return "$0";
        else{
            double total = 0;
            try {
                total = quantity * Double.valueOf(item_price);
            }catch (NumberFormatException ex){
                ex.printStackTrace();
                total = 0;
            }

            return "$"+String.format(Locale.US, "%.2f", total);
        }

    }

    public String getItemPrice(){
        if(item_price == null) return "$0";
        else{
            double total = 0;
            try {
                total = Double.valueOf(item_price);
            }catch (NumberFormatException ex){
                ex.printStackTrace();
                total = 0;
            }

            // Unlike getTotalPrice, this formats with the device's default locale.
            return "$"+String.format("%.2f", total);
        }

    }


}
