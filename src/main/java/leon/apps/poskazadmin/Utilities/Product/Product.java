/*
 * Serializable product record whose price arrives as text. Its helpers parse the price into a
 * number or a dollar string and fall back to zero when the price is null or not numeric.
 */
package leon.apps.poskazadmin.Utilities.Product;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class Product implements Serializable {

    public int ID;
    public String product_name;
    public String image_url;
    public String product_code;
    public String price;
    public int category_id;
    public int quantity;
    public int status;
    public int created_by;
    public int modified_by;
    public Date date_created;
    public Date date_modified;


    public double getPrice()
    {
        try {
            // Locale.US keeps a dot as the decimal separator so the rounded text parses back; for
            // example "3.456" becomes "3.46" and then 3.46.
            return Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(price)));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public String getWorth()
    {
        try {
            // Worth is price times quantity, so "2.5" and 3 give "$7.50"; this format uses the
            // default locale.
            String isDouble = String.format("%.2f",(Double.valueOf(price) * quantity));
            return "$"+isDouble;

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return "$0";
    }

    public String getPriceSummary() {

            try {

                String isDouble = String.format("%.2f",Double.valueOf(price));
                return "$"+isDouble;
            } catch (Exception e) {
                e.printStackTrace();
            }
        return "$0";
    }
}
