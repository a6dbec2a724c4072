// The project's own small replacement of the Bluetooth SPP library, which isn't served by any registry.
package app.bluetooth;

/**
 * Told by {@link BluetoothService}'s handler, on the main thread, how the SPP link changes.
 */
public interface ConnectionListener {
    /** The session reached state 3 (connected); {@code name} is the device's name, or its address. */
    void onConnected(String name);

    /** A link that was connected (state 3) has ended, dropped or stopped. */
    void onDisconnected();

    /** A connect attempt (state 2) ended without a link. */
    void onError();
}
