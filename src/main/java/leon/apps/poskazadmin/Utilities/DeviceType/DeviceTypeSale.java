/*
 * Holds a sale figure as text and formats it as a dollar amount with two decimals.
 */
package leon.apps.poskazadmin.Utilities.DeviceType;

public class DeviceTypeSale {

    public String value;
    public String display_name;

    /**
     * Null gives $0, unparsable text gives $0.00, and "12.5" gives $12.50.
     */
    public String getValue() {
        if (value == null) {
            return "$0";
        }

        double amount = 0;
        try {
            amount = Double.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return "$" + String.format("%.2f", amount);
    }

}
