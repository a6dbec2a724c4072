package ui.listeners;

import android.content.Intent;
import android.view.View;

import app.akexorcist.bluetotohspp.library.DeviceList;

import com.talvitia.multivision45.controller.AutoConnectActivity;

import app.bluetooth.BluetoothService;

/**
 * Handles the buttons of the auto-connect screen.
 *
 * <p>The first action disconnects an active connection or opens the Bluetooth
 * device list; the other sends the text "Text" over the connection.</p>
 */
public final class AutoConnectClickListener implements View.OnClickListener {

    public final int mode;
    public final AutoConnectActivity activity;

    /**
     * Creates an auto-connect click action handler.
     *
     * @param activity auto-connect activity owning the controller.
     * @param mode action type to execute for the clicked view.
     */
    public AutoConnectClickListener(AutoConnectActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Disconnects the active session when connected; otherwise opens the Bluetooth picker.
     *
     * @param v clicked view.
     */
    @Override
    public void onClick(View v) {
        // Mode 0 toggles the connection. Any other mode sends "Text" over the current connection.
        switch (mode) {
            case 0: {
                // Only session state 3 counts as connected here. A null session, or any other
                // state, opens the device list instead.
                if (activity.bluetoothController.session != null &&
                        activity.bluetoothController.session.getState() == 3) {
                    BluetoothService bluetoothService = activity.bluetoothController;
                    if (bluetoothService.session != null) {
                        // serviceRunning is cleared before stop() and set again only if the
                        // session then reports state 0 and is restarted with the stored startMode.
                        bluetoothService.serviceRunning = false;
                        bluetoothService.session.stop();
                        if (activity.bluetoothController.session.getState() == 0) {
                            activity.bluetoothController.serviceRunning = true;
                            activity.bluetoothController.session.start(
                                    activity.bluetoothController.startMode);
                        }
                    }
                } else {
                    // 384 is the request code the activity sees in its result callback for the
                    // picked device.
                    activity.startActivityForResult(
                            new Intent(
                                    activity.getApplicationContext(),
                                    DeviceList.class
                            ), 384
                    );
                }
                break;
            }
            default:
                activity.bluetoothController.sendCommand("Text");
                break;
        }
    }
}
