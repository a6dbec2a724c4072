package ui.listeners;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;

import app.data.Item;
import app.data.RealmManager;
import app.session.ActionCallback;
import app.session.BluetoothConnector;

/**
 * Callback used to restart the Bluetooth connection from the home screen.
 *
 * <p>When the current item's link is "1", this callback stops pending work,
 * clears the cached connection state and connects again.</p>
 */
public final class HomeResetCallback implements ActionCallback {

    public final ActivityHome home;

    /**
     * Creates a reset callback for the provided home activity.
     *
     * @param home home activity.
     */
    public HomeResetCallback(ActivityHome home) {
        this.home = home;
    }

    /**
     * Stops the current Bluetooth connection and connects again.
     */
    @Override
    public void stopAndReset() {
        int openHomeId = G.openHomeId;

        Item item = RealmManager.getItem(openHomeId);
        String link = null;
        if (item != null)
            link = item.getLink();

        // The reset runs only when the current item exists and its link is exactly "1". Otherwise
        // the call does nothing.
        if (link != null && link.equals("1")) {
            BluetoothConnector connector = BluetoothConnector.getInstance();
            // Stop failures are ignored so the rest of the cleanup and the reconnect still run.
            try {
                if (BluetoothConnector.bluetoothManager != null) {
                    BluetoothConnector.bluetoothManager.reset();
                    BluetoothConnector.bluetoothManager.adapter.cancelDiscovery();
                }
            } catch (Exception ignored) { }

            // The static instance is cleared, but the old connector is still cleaned up through
            // the local reference below.
            BluetoothConnector.instance = null;
            connector.connected = false;
            // All three pending tasks are removed so none of them fires after the new connect
            // starts.
            if (connector.retryTask != null)
                G.mainHandler.removeCallbacks(connector.retryTask);
            if (connector.connectTask != null)
                G.mainHandler.removeCallbacks(connector.connectTask);
            if (connector.timeoutTask != null)
                G.mainHandler.removeCallbacks(connector.timeoutTask);

            connector.dismissProgress();
            connector.dismissAlertDialog();

            if (connector.stateReceiver != null) {
                try {
                    home.unregisterReceiver(connector.stateReceiver);
                    // Cleared only after a successful unregister. If unregister throws, the field
                    // keeps the receiver.
                    connector.stateReceiver = null;
                } catch (Exception ignored) { }
            }

            BluetoothConnector.getInstance().connectBluetooth(home);
        }
    }

    /**
     * Sets the home screen selection to 2, ignoring any error.
     */
    public void restartService() {
        try {
            // Any exception from updateSelection is swallowed, so callers never see it.
            home.updateSelection(2);
        } catch (Exception ignored) { }
    }
}
