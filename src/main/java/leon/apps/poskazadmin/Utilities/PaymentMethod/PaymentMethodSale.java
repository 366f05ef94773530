/*
 * Holds a named sale value as text and formats it as dollars with two decimals.
 */
package leon.apps.poskazadmin.Utilities.PaymentMethod;

public class PaymentMethodSale {
    public String name;
    public String value;

    /**
     * null gives "$0", unparsable text "$0.00", and "12.5" gives "$12.50".
     */
    public String getValue() {
        if (value==null)
            return "$0";

        double d = 0.0;
        try {
            d = Double.valueOf(value);
        }
        catch (NumberFormatException e){
            e.printStackTrace();
        }

        return "$"+String.format("%.2f", d);
    }
}
