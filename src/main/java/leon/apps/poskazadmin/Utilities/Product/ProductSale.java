/*
 * Sold product line with a name, quantity, image and text value; getPriceSummary turns the value
 * into a dollar string, so "12.5" gives "$12.50", and an empty or non-numeric value gives "$0".
 */
package leon.apps.poskazadmin.Utilities.Product;

public class ProductSale {
    public int quantity;
    public String name;
    public String image_url;
    public String value;

    public String getPriceSummary() {

        if (value == null || value.length() == 0){return "$0";}
        try {

            String isDouble = String.format("%.2f",Float.valueOf(value));
            return "$"+isDouble;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "$0";
    }
}
