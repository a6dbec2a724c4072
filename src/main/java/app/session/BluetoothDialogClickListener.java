/*
 * Handles the buttons of the error dialog built by BluetoothConnector.showErrorDialog, picking the
 * action from the mode given at construction and dismissing the dialog in each case.
 */
package app.session;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import utils.AppUtils;

public final class BluetoothDialogClickListener implements DialogInterface.OnClickListener {
    // 0: change state, 1: open Bluetooth settings, otherwise: cancel
    public final int mode;
    public final BluetoothConnector connector;
    public final Activity activity;

    public BluetoothDialogClickListener(BluetoothConnector BluetoothConnector, Activity activity, int mode) {
        this.mode = mode;
        this.connector = BluetoothConnector;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int dialogMode = this.mode;
        Activity activity = this.activity;
        BluetoothConnector connector = this.connector;
        switch (dialogMode) {
            case 0:
                // Lets the user pick a connection mode again; ConnectCallback then calls
                // startConnection with the new choice.
                AppUtils.chooseConnectionMode(activity, new ConnectCallback(connector, activity, 1));
                dialog.dismiss();
                break;
            case 1:
                Intent intentOpenBluetoothSettings = new Intent();
                intentOpenBluetoothSettings.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                activity.startActivity(intentOpenBluetoothSettings);
                // After the system settings screen opens, the home screen moves to its failure
                // state, as it does for cancel.
                BluetoothConnector.showHomeState(activity);
                dialog.dismiss();
                break;
            default:
                // Cancel also closes any progress dialog left open by the attempt.
                connector.dismissProgress();
                BluetoothConnector.showHomeState(activity);
                dialog.dismiss();
                break;
        }
    }
}
