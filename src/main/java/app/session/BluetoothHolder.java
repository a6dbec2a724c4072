package app.session;

import app.task.i0_2;

public final class BluetoothHolder {
    public static BluetoothHolder instance = null;
    public final i0_2 receiver;

    /**
     * Hands i0_2 the value 2 and this holder; the constructor does not set instance.
     */
    public BluetoothHolder() {
        this.receiver = new i0_2(2, this);
    }
}
