package leon.apps.poskazadmin.Utilities.User;

import java.util.Date;

/**
 * The signed-in admin, as Saves.getCurrentUser reads it from the stored keys.
 */
public class AdminUser {
    public int ID;
    public String display_name;
    public String username;
    public int branch_id;
    public Date date_created;
}
