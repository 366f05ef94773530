/*
 * Loads devices from a PHP backend and runs a three-step dialog picker that ends with one chosen
 * device. Each load runs on a worker thread and reports back on the UI thread. A null result
 * becomes onError, with the connection's response or a fallback message. selectDevice chains the
 * branch list, the device-type list and the device list, and each dialog's click handler opens the
 * next step. One shared ProgressDialog covers every load. The load methods only act when called on
 * the main thread; from any other thread they return without calling back.
 */
package leon.apps.poskazadmin.Utilities.Device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.List;

import leon.apps.poskazadmin.Utilities.Branch.Branch;
import leon.apps.poskazadmin.Utilities.Branch.BranchManager;
import leon.apps.poskazadmin.Utilities.Connection.PHP.Device.DevicePHPConnection;
import leon.apps.poskazadmin.Utilities.DeviceType.DeviceType;
import leon.apps.poskazadmin.Utilities.DeviceType.DeviceTypeManager;

public class DeviceManager {

    Activity activity;

    public DeviceManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Created on first use by showProgress and reused across every step of this manager's picker
     * flow.
     */
    ProgressDialog progressDialog;

    /**
     * branch_id and device_type go to the connection as filters exactly as given. The callback
     * fires once, on the UI thread, and only when this is called from the main thread.
     */
    public void getDevices(final OnGetDevice onGetDevice, final int branch_id, final int device_type) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                public void run() {

                    // The connection call blocks, which is why it runs off the main thread.
                    // response is read after it returns, so it holds whatever message the call
                    // left.
                    final DevicePHPConnection connection = new DevicePHPConnection();
                    final List<Device> devices = connection.getDevices(activity, branch_id, device_type);
                    final String response = connection.response;

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (devices == null) {
                                // A null list means failure, and a null response is reported as a
                                // connectivity problem.
                                onGetDevice.onError((response == null) ? "Check internet connection" : response);
                            } else {
                                onGetDevice.getDevice(devices);
                            }
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * Follows the same thread and callback pattern as getDevices, but for a single device looked
     * up by id.
     */
    public void getDeviceByID(final OnSelectDevice onSelectDevice, final int device_id) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                public void run() {

                    final DevicePHPConnection connection = new DevicePHPConnection();
                    final Device device = connection.getDeviceByID(activity, device_id);
                    final String response = connection.response;

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (device == null) {
                                onSelectDevice.onError((response == null) ? "Check internet connection" : response);
                            } else {
                                onSelectDevice.onSelectDevice(device);
                            }
                        }
                    });

                }
            }).start();
        }
    }

    //SEQUENCE: SELECT BRANCH THEN SELECT DEVICE TYPE THEN SELECT DEVICE NAME OR NUMBER
    public void selectDevice(final OnSelectDevice onSelectDevice) {
        // Without an activity there is nowhere to show dialogs, and without a callback the result
        // has nowhere to go, so the flow never starts.
        if (activity == null || onSelectDevice == null) {
            return;
        }
        // The spinner stays up until the branch list arrives or fails. A failure hides it and goes
        // to onSelectDevice's onError.
        showProgress(true);
        new BranchManager(activity).getBranches(new BranchManager.OnGetBranches() {
            @Override
            public void getBranches(final List<Branch> branches) {
                showProgress(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Names are copied in list order, so the dialog's which index maps straight back
                // to branches. For example, tapping the second row picks branches.get(1).
                final String[] branchNames = new String[branches.size()];
                for (int x = 0; x < branchNames.length; x++) {
                    branchNames[x] = branches.get(x).branch_name;
                }
                // The dialog cannot be dismissed with back or an outside touch, and this flow has
                // no cancel path, so the user must pick a row to move on.
                builder.setTitle("Select Branch")
                        .setItems(branchNames, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Branch branch = branches.get(which);
                                selectDeviceType(branch, onSelectDevice);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                onSelectDevice.onError(error);
            }
        });
    }

    /**
     * Second step. The chosen branch is only carried through here, until selectDeviceName needs
     * its ID.
     */
    private void selectDeviceType(final Branch branch, final OnSelectDevice onSelectDevice) {
        showProgress(true);
        new DeviceTypeManager(activity).getDeviceTypes(new DeviceTypeManager.OnGetDeviceTypes() {
            @Override
            public void getDeviceTypes(final List<DeviceType> deviceTypes) {
                showProgress(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                final String[] deviceTypeNames = new String[deviceTypes.size()];
                for (int x = 0; x < deviceTypeNames.length; x++) {
                    deviceTypeNames[x] = deviceTypes.get(x).device_type_name;
                }
                builder.setTitle("Select Device Type")
                        .setItems(deviceTypeNames, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                DeviceType deviceType = deviceTypes.get(which);
                                selectDeviceName(branch, deviceType, onSelectDevice);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                onSelectDevice.onError(error);
            }
        });
    }

    /**
     * Last step of the flow: the devices of the chosen branch and type. The chosen one goes to
     * onSelectDevice, and a failed load to its onError.
     */
    private void selectDeviceName(Branch branch, DeviceType deviceType, final OnSelectDevice onSelectDevice) {
        showProgress(true);
        // The branch ID and device type ID become the filters of getDevices.
        getDevices(new OnGetDevice() {
            @Override
            public void getDevice(final List<Device> devices) {
                showProgress(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                final String[] deviceNames = new String[devices.size()];
                for (int x = 0; x < deviceNames.length; x++) {
                    deviceNames[x] = devices.get(x).device_name;
                }
                builder.setTitle("Select Device")
                        .setItems(deviceNames, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The device object from the loaded list is handed over as is,
                                // with no further lookup by id.
                                onSelectDevice.onSelectDevice(devices.get(which));
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                onSelectDevice.onError(error);
            }
        }, branch.ID, deviceType.ID);
    }

    /**
     * Gets either the chosen device or an error message, from selectDevice or getDeviceByID.
     */
    public interface OnSelectDevice {
        public void onSelectDevice(Device device);
        public void onError(String error);
    }

    public interface OnGetDevice {
        public void getDevice(List<Device> devices);
        public void onError(String error);
    }

    /**
     * Idempotent toggle: showing a visible dialog or hiding a hidden one does nothing. The nested
     * show and hide calls across the three steps therefore never stack or dismiss twice.
     */
    private void showProgress(boolean isShow) {
        if (progressDialog == null) {
            // Built lazily, so even a first call that hides still has a dialog to check.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading");
        }
        if (progressDialog.isShowing() && isShow) {
            return;
        } else if (!progressDialog.isShowing() && !isShow) {
            return;
        }
        if (isShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

}
