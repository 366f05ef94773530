/*
 * One payment toward a transaction, holding its amount as a string along with the chosen payment
 * method's id and name.
 */
package leon.apps.poskazadmin.Utilities.Transaction;

import leon.apps.poskazadmin.Utilities.PaymentMethod.PaymentMethod;

public class TransactionPayment{

    public String ID, transaction_id;
    public String amount;
    public int payment_method;
    public String meta_data;
    public String payment_method_name;

    public void create(String transactionId, String amount_, PaymentMethod paymentMethod){
        this.transaction_id = transactionId;
        this.amount = amount_;
        // meta_data gets the fixed text "Nill" for every payment.
        this.meta_data = "Nill";
        this.payment_method = paymentMethod.ID;
        this.payment_method_name = paymentMethod.payment_method_name;

    }

    public String getAmount(){

        // Null, empty or unreadable amounts all show as "$0.00"; a readable one is formatted to
        // two decimals, e.g. "5" gives "$5.00".
        if(amount == null || amount.length() == 0) return "$0.00";
        else{
            String str = "$";
            try {
                str += String.format("%.2f", Float.valueOf(Float.valueOf(amount)));
            }catch (NumberFormatException ex){
                ex.printStackTrace();
                return "$0.00";
            }
            return str;
        }

    }
}
