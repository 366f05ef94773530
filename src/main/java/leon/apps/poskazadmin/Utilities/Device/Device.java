/*
 * Plain data holder for one device record: its type, branch, name, status and creation and
 * modification details.
 */
package leon.apps.poskazadmin.Utilities.Device;

import java.util.Date;

public class Device {

    public int ID;

    public int device_type;
    public int branch_id;

    public String device_name;

    public int status;

    public int modified_by;
    public Date date_modified;

    public int created_by;
    public Date date_created;

}
