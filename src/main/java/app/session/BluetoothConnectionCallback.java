/*
 * Reacts to the outcome of a Bluetooth session on behalf of BluetoothConnector. onConnected,
 * onDisconnected and onError set the connector's connected and retriesExhausted flags, cancel its
 * pending main-handler tasks, close its dialogs and toast the result. The connector installs a
 * fresh instance as the service's connectionListener before each attempt: mode 0 from
 * connectToDevice and mode 1 from connectLegacy. On a reported drop, control passes to the
 * connector's HomeResetCallback if one is set, otherwise to showHomeState.
 */
package app.session;

import android.app.Activity;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;

import app.bluetooth.ConnectionListener;
import utils.AppUtils;

public final class BluetoothConnectionCallback implements ConnectionListener {
    // 0: profile connection, otherwise: legacy connection
    public final int mode;
    public final BluetoothConnector connector;
    public final Activity activity;

    public BluetoothConnectionCallback(BluetoothConnector BluetoothConnector, Activity activity, int mode) {
        this.mode = mode;
        this.connector = BluetoothConnector;
        this.activity = activity;
    }

    @Override
    public final void onConnected(String device) {
        int connectionMode = this.mode;
        BluetoothConnector connector = this.connector;

        switch (connectionMode) {
            // In profile mode both connectTask and timeoutTask are cancelled so neither runs after
            // success; connectTask would otherwise step to the next paired device or show the
            // failure dialog.
            case 0:
                AppUtils.showToast(G.appContext, G.currentActivity.getResources().getString(R.string.success_in_connect_blue));
                connector.connected = true;
                if (connector.connectTask != null) {
                    G.mainHandler.removeCallbacks(connector.connectTask);
                }

                if (connector.timeoutTask != null) {
                    G.mainHandler.removeCallbacks(connector.timeoutTask);
                }

                connector.dismissProgress();
                connector.dismissAlertDialog();
                break;
            default:
                AppUtils.showToast(G.appContext, G.currentActivity.getResources().getString(R.string.success_in_connect_blue));
                connector.connected = true;
                // retriesExhausted stays true until connectLegacy clears it, so any later legacy
                // disconnect or error is reported even after connected has gone back to false.
                connector.retriesExhausted = true;
                // Cancelling retryTask stops ScanRetryRunnable's 3-second loop from issuing
                // another session.connect.
                if (connector.retryTask != null) {
                    G.mainHandler.removeCallbacks(connector.retryTask);
                }

                try {
                    // Success moves the home screen with updateSelection(1), while showHomeState
                    // uses 2 on failure; exceptions are ignored so the dialogs below still get
                    // dismissed.
                    if (this.activity instanceof ActivityHome) {
                        ((ActivityHome) this.activity).updateSelection(1);
                    }
                } catch (Exception ignored) {
                }

                connector.dismissProgress();
                connector.dismissAlertDialog();
        }
    }

    @Override
    public final void onDisconnected() {
        int connectionMode = this.mode;
        Activity activity = this.activity;
        BluetoothConnector connector = this.connector;

        switch (connectionMode) {
            // In profile mode every drop is reported, whatever the flags say.
            case 0:
                AppUtils.showToast(G.appContext, G.currentActivity.getResources().getString(R.string.bluetooth_disconnect));
                connector.dismissProgress();
                if (connector.callback != null) {
                    connector.callback.restartService();
                } else {
                    BluetoothConnector.showHomeState(activity);
                }

                connector.connected = false;
                break;
            default:
                // In a legacy retry cycle started while disconnected, both flags are false, so a
                // failed attempt's drop stays silent and ScanRetryRunnable keeps retrying. Only a
                // drop after success, or after the last device failed, is shown.
                if (connector.retriesExhausted || connector.connected) {
                    AppUtils.showToast(G.appContext, G.currentActivity.getResources().getString(R.string.bluetooth_disconnect));
                    connector.dismissProgress();
                    if (connector.callback != null) {
                        connector.callback.restartService();
                    } else {
                        BluetoothConnector.showHomeState(activity);
                    }
                }

                // connected is cleared in every case so that sendOrConnect goes back through
                // connectBluetooth.
                connector.connected = false;
        }
    }

    /**
     * Errors follow the same rules as onDisconnected, including silence during legacy retries.
     */
    @Override
    public final void onError() {
        int connectionMode = this.mode;
        Activity activity = this.activity;
        BluetoothConnector connector = this.connector;

        switch (connectionMode) {
            case 0:
                AppUtils.showToast(G.appContext, G.currentActivity.getResources().getString(R.string.bluetooth_disconnect));
                connector.dismissProgress();
                if (connector.callback != null) {
                    connector.callback.restartService();
                } else {
                    BluetoothConnector.showHomeState(activity);
                }

                connector.connected = false;
                break;
            default:
                if (connector.retriesExhausted || connector.connected) {
                    AppUtils.showToast(G.appContext, G.currentActivity.getResources().getString(R.string.bluetooth_disconnect));
                    connector.dismissProgress();
                    if (connector.callback != null) {
                        connector.callback.restartService();
                    } else {
                        BluetoothConnector.showHomeState(activity);
                    }
                }

                connector.connected = false;
        }
    }
}
