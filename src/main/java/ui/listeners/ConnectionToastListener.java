package ui.listeners;

import android.util.Log;
import android.widget.Toast;

import com.talvitia.multivision45.controller.AutoConnectActivity;

import app.bluetooth.ConnectionListener;

/**
 * Reports Bluetooth connection state changes of the auto-connect screen.
 */
public final class ConnectionToastListener implements ConnectionListener {

    public final AutoConnectActivity activity;

    /**
     * Creates a connection listener that reports Bluetooth state changes.
     *
     * @param activity auto-connect activity owning the listener.
     */
    public ConnectionToastListener(AutoConnectActivity activity) {
        this.activity = activity;
    }

    /**
     * Displays a connected message with the device name.
     *
     * @param name connected Bluetooth device name.
     */
    @Override
    public void onConnected(String name) {
        // Uses the application context, so the toast still shows if the activity is finishing when
        // the callback arrives.
        Toast.makeText(
                activity.getApplicationContext(),
                "Connected to " + name,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs a failed Bluetooth connection attempt.
     */
    @Override
    public void onError() {
        // A failed attempt is only logged under the tag "Check"; unlike the connect and disconnect
        // events, the user sees no message.
        Log.i("Check", "Unable to connect");
    }

    /**
     * Displays a lost-connection message.
     */
    @Override
    public void onDisconnected() {
        // Reported on every disconnect, whether the user ended the session or the link dropped.
        Toast.makeText(
                activity.getApplicationContext(),
                "Connection lost",
                Toast.LENGTH_SHORT).show();
    }
}
