package leon.apps.poskazadmin.Utilities.User;

import java.util.Date;

/**
 * A user of a branch, as the account connection reads it from the server.
 */
public class User {
    public int ID;
    public String username;
    public String full_name;
    public String phone_number;
    public int branch_id;
    public boolean status;
    public Date date_created;
}
