/*
 * Plain data record for one payment method; the adapters show its name and load image_url.
 */
package leon.apps.poskazadmin.Utilities.PaymentMethod;

import java.util.Date;

public class PaymentMethod {

    public int ID;
    public String payment_method_name;
    public String image_url;
    public int created_by;
    public int modified_by;
    public Date date_created;
    public Date date_modified;
    public int status;

}
