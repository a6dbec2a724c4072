/*
 * Broadcast receiver registered by BluetoothConnector.connectBluetooth that keeps the adapter on
 * and resumes connecting. When the adapter turns off it enables it again, and when it turns on it
 * calls tryConnect.
 */
package app.session;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvitia.multivision45.app.G;

import app.bluetooth.BluetoothService;
import utils.AppUtils;
import androidx.appcompat.app.AppCompatActivity;

public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final BluetoothConnector connector;
    public final int mode;
    public final Activity activity;

    public BluetoothStateReceiver(BluetoothConnector connector, int mode, Activity activity) {
        this.connector = connector;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
            int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
            int btMode = this.mode;

            // States 10 and 12 are BluetoothAdapter.STATE_OFF and STATE_ON. A missing extra gives
            // Integer.MIN_VALUE, which matches neither, and other states or a mode other than 1 do
            // nothing.
            if (state != 10) {
                if (state == 12 && btMode == 1 && BluetoothConnector.bluetoothManager != null) {
                    // tryConnect receives the current foreground activity, not the one stored at
                    // registration.
                    AppCompatActivity activity = G.currentActivity;
                    this.connector.tryConnect(activity);
                }
            } else if (btMode == 1) {
                BluetoothService bluetoothManager = BluetoothConnector.bluetoothManager;

                if (bluetoothManager != null) {
                    bluetoothManager.adapter.enable();
                    AppUtils.notifyBluetoothEnabling(activity);
                }
            }
        }
    }
}
