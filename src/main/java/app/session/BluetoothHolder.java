package app.session;

import app.task.BluetoothHolderReceiver;

public final class BluetoothHolder {
    public static BluetoothHolder instance = null;
    public final BluetoothHolderReceiver receiver;

    /**
     * Hands BluetoothHolderReceiver the value 2 and this holder; the constructor does not set instance.
     */
    public BluetoothHolder() {
        this.receiver = new BluetoothHolderReceiver(2, this);
    }
}
