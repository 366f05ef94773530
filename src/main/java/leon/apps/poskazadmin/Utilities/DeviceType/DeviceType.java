/*
 * Plain data holder for a device type: its id, display name, status and creation and modification
 * details.
 */
package leon.apps.poskazadmin.Utilities.DeviceType;

import java.util.Date;

public class DeviceType {
    public int ID;
    public String device_type_name;
    public int status;

    public int modified_by;
    public Date date_modified;

    public int created_by;
    public Date date_created;
}
