/*
 * A named sale figure whose value string getValue shows as dollars with two decimals.
 */
package leon.apps.poskazadmin.Utilities.Transaction;

public class TransactionSale{

    public String display_name, value;

    public String getValue(){
        // Null shows "$0", and an unreadable value shows "$0.00".
        if(value == null) return "$0";
        else{
            double total = 0;
            try {
                total = Double.valueOf(value);
            }catch (NumberFormatException ex){
                ex.printStackTrace();
                total = 0;
            }

            return "$"+String.format("%.2f", total);
        }

    }

}
