package task;

import android.bluetooth.BluetoothDevice;

import com.talvitia.multivision45.app.G;

import app.session.BluetoothConnector;

/**
 * The app's runnable dispatcher. Kind 12 is BluetoothConnector's profile-path step, posted 2 s
 * after connectToDevice: it opens the serial link to the device being tried and posts connectTask,
 * which moves on to the next device unless the link comes up first.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object host;

    public DelayedTask(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                BluetoothConnector connector = (BluetoothConnector) host;
                if (connector.deviceIndex < connector.pairedDevices.size()) {
                    BluetoothConnector.bluetoothManager.session.connect((BluetoothDevice) connector.pairedDevices.get(connector.deviceIndex));
                }
                G.mainHandler.postDelayed(connector.connectTask, 3000L);
                break;
            }
            case 15:
                // 3 s after the first back press on the homes list: back asks again.
                ((com.talvitia.multivision45.controller.ActivityManageHome) host).backPressedOnce = false;
                break;
        }
    }
}
