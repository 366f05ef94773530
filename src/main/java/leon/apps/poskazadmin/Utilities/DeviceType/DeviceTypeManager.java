/*
 * Fetches device types from a PHP backend on a worker thread and delivers them on the UI thread.
 * getDeviceType reuses the full list fetch and picks the entry whose ID matches, so each lookup by
 * id costs a full load. Both calls only act when started on the main thread; elsewhere they return
 * without calling back.
 */
package leon.apps.poskazadmin.Utilities.DeviceType;

import android.app.Activity;
import android.os.Looper;

import java.util.List;

import leon.apps.poskazadmin.Utilities.Connection.PHP.DeviceType.DeviceTypePHPConnection;

public class DeviceTypeManager {

    Activity activity;

    public DeviceTypeManager(Activity activity) {
        this.activity = activity;
    }

    public void getDeviceTypes(final OnGetDeviceTypes onGetDeviceTypes) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                public void run() {

                    final DeviceTypePHPConnection connection = new DeviceTypePHPConnection();
                    // The blocking connection call runs here on the worker thread. Its response
                    // field is read right after, so it carries any message from this call.
                    final List<DeviceType> deviceTypeList = connection.getDeviceType(activity);
                    final String response = connection.response;

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (deviceTypeList == null) {
                                // A null list is a failure. The connection's response, when
                                // present, becomes the error text.
                                onGetDeviceTypes.onError((response == null) ? "Check internet connection" : response);
                            } else {
                                onGetDeviceTypes.getDeviceTypes(deviceTypeList);
                            }
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * Returns the first match in list order. With IDs 1, 2 and 3 and device_type 2, the second
     * entry is delivered. With device_type 9, the callback gets "Device type not found".
     */
    public void getDeviceType(final int device_type, final OnGetDeviceType onGetDeviceType) {
        if (activity == null || onGetDeviceType == null) {
            return;
        }
        getDeviceTypes(new OnGetDeviceTypes() {
            @Override
            public void getDeviceTypes(List<DeviceType> deviceTypes) {
                // getDeviceTypes in this class only delivers non-null lists, but a null list is
                // treated the same as no match.
                if (deviceTypes != null) {
                    boolean isFound = false;
                    for (DeviceType deviceType: deviceTypes) {
                        if (deviceType.ID == device_type) {
                            isFound = true;
                            onGetDeviceType.getDeviceType(deviceType);
                            break;
                        }
                    }
                    if (!isFound) {
                        onGetDeviceType.onError("Device type not found");
                    }
                } else {
                    onGetDeviceType.onError("Device type not found");
                }
            }

            @Override
            public void onError(String error) {
                // Load failures pass straight through, so the caller sees the connection message
                // rather than "not found".
                onGetDeviceType.onError(error);
            }
        });
    }

    public interface OnGetDeviceTypes {
        public void getDeviceTypes(List<DeviceType> deviceTypes);
        public void onError(String error);
    }

    public interface OnGetDeviceType {
        public void getDeviceType(DeviceType deviceType);
        public void onError(String error);
    }
}
