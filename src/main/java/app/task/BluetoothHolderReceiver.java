package app.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's broadcast receiver dispatcher. Kind 2 is BluetoothHolder's receiver, which the
 * settings screens unregister on pause; nothing registers it, so it has nothing to handle.
 */
public final class BluetoothHolderReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object host;

    public BluetoothHolderReceiver(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
