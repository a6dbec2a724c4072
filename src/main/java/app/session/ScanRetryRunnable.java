/*
 * Main-handler task that decides what follows a connection attempt. In profile mode it advances to
 * the next paired Vision45 device or shows the failure dialog. In legacy mode it reposts itself
 * every 3 seconds to retry session.connect on the current device before advancing. It reads and
 * writes BluetoothConnector's deviceIndex, retryCount, retriesExhausted and task fields, and
 * BluetoothConnectionCallback cancels it on success.
 */
package app.session;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import app.bluetooth.BluetoothService;

public final class ScanRetryRunnable implements Runnable {
    // 0: move on after a failed profile connection, otherwise: retry the legacy connection
    public final int mode;
    public final BluetoothConnector connector;
    public final Activity activity;

    public ScanRetryRunnable(BluetoothConnector connector, Activity activity, int mode) {
        this.mode = mode;
        this.connector = connector;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int connectMode = this.mode;
        Activity activity = this.activity;
        BluetoothConnector connector = this.connector;

        switch (connectMode) {
            case 0:
                connector.loadBondedDevices();
                // Example: with two devices and deviceIndex 0, 0 + 1 < 2 moves to device 1; on the
                // next run 1 + 1 < 2 fails and the change-state error dialog is shown.
                if (connector.deviceIndex + 1 < connector.pairedDevices.size()) {
                    connector.deviceIndex++;
                    G.mainHandler.removeCallbacks(connector.timeoutTask);
                    G.mainHandler.removeCallbacks(connector.connectTask);
                    BluetoothConnector.bluetoothManager.connectionListener = null;
                    connector.connectToDevice(activity);
                    break;
                }
                connector.dismissProgress();
                connector.showErrorDialog(activity, activity.getResources().getString(R.string.dialog_message_show_bt_settings_not_connect), true);
                break;
            default:
                connector.loadBondedDevices();

                // retryCount starts at 0 and is raised before each attempt, so one device gets
                // four connects, at 0.5, 3.5, 6.5 and 9.5 s after connectLegacy. The run at 12.5 s
                // sees 4 > 3 and moves on.
                if (connector.retryCount > 3) {
                    if (connector.deviceIndex + 1 < connector.pairedDevices.size()) {
                        connector.deviceIndex++;
                        connector.retryCount = 0;
                        G.mainHandler.removeCallbacks(connector.retryTask);
                        BluetoothConnector.bluetoothManager.connectionListener = null;
                        BluetoothConnector.bluetoothManager.reset();
                        connector.connectLegacy(activity);
                    } else {
                        // Setting retriesExhausted lets BluetoothConnectionCallback report a later
                        // drop; nothing is reposted, so the loop ends here.
                        connector.retriesExhausted = true;
                        BluetoothConnector.bluetoothManager.reset();

                        connector.dismissProgress();
                        connector.showErrorDialog(activity, activity.getResources().getString(R.string.dialog_message_show_bt_settings_not_connect), true);
                    }
                } else {
                    connector.retryCount++;
                    // The next run is posted before the connect call, so an exception from connect
                    // still leaves the loop running.
                    G.mainHandler.postDelayed(connector.retryTask, 3000L);

                    try {
                        if (connector.deviceIndex < connector.pairedDevices.size()) {
                            BluetoothService bt = BluetoothConnector.bluetoothManager;

                            BluetoothDevice targetDevice = bt.adapter.getRemoteDevice(((BluetoothDevice) connector.pairedDevices.get(connector.deviceIndex)).getAddress());
                            bt.session.connect(targetDevice);
                        }
                    } catch (Exception exception) {
                        Log.e("LOG", "Error: " + exception.getMessage());
                    }
                }
                break;
        }
    }
}
