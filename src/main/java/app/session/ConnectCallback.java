/*
 * Callback passed to AppUtils.chooseConnectionMode by startConnection (mode 0) and by the error
 * dialog's change-state button (mode 1). stopAndReset calls startConnection with the stored
 * activity in both modes, so the connection restarts under whatever connection mode is then set.
 */
package app.session;

import android.app.Activity;

public final class ConnectCallback implements ActionCallback {
    public final int mode;
    public final BluetoothConnector connector;
    public final Activity activity;

    public ConnectCallback(BluetoothConnector connector, Activity activity, int mode) {
        this.mode = mode;
        this.connector = connector;
        this.activity = activity;
    }

    @Override
    public final void stopAndReset() {
        int connectMode = this.mode;
        Activity activity = this.activity;
        BluetoothConnector connector = this.connector;
        switch (connectMode) {
            case 0:
                connector.startConnection(activity);
                break;
            default:
                connector.startConnection(activity);
                break;
        }
    }
}
