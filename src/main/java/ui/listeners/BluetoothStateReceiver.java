package ui.listeners;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvitia.multivision45.controller.ActivityNumberPhone;
import com.talvitia.multivision45.controller.ActivityNumberPhone2;

/**
 * The registration screens' Bluetooth receiver (adapter state, discovery finished): when the
 * adapter comes on while the screen shows its address row (the phone's Bluetooth address could not
 * be read), the address is read again by pressing confirm.
 */
public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final Activity activity;

    public BluetoothStateReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                || intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) != BluetoothAdapter.STATE_ON) {
            return;
        }
        if (activity instanceof ActivityNumberPhone2) {
            ActivityNumberPhone2 screen = (ActivityNumberPhone2) activity;
            if (screen.macAddressLayout.getVisibility() == View.VISIBLE) {
                screen.savedMacAddress = null;
                screen.confirmButton.performClick();
            }
        } else if (activity instanceof ActivityNumberPhone) {
            ActivityNumberPhone screen = (ActivityNumberPhone) activity;
            if (screen.macLayout.getVisibility() == View.VISIBLE) {
                screen.savedMacAddress = null;
                screen.confirmNumberButton.performClick();
            }
        }
    }
}
