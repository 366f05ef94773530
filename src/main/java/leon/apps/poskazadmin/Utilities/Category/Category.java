/*
 * Serializable category record holding its creator and modifier with their dates, its name, status
 * and image location.
 */
package leon.apps.poskazadmin.Utilities.Category;

import java.io.Serializable;
import java.util.Date;

public class Category implements Serializable{
    public int ID;
    public int created_by;
    public Date date_created;
    public int modified_by;
    public Date date_modified;
    public String category_name;
    public int status;
    public String image_url;
}
