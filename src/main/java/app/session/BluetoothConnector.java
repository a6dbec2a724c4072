/*
 * Drives the connection to bonded Bluetooth devices named Vision45 through a single static
 * instance. connectBluetooth checks the scan permission, registers a BluetoothStateReceiver and
 * calls tryConnect. tryConnect either enables the adapter or loads the bonded devices and calls
 * startConnection, which picks the profile path (connectToDevice) or the legacy path
 * (connectLegacy) from AppUtils.getConnectionMode(). Both paths install a
 * BluetoothConnectionCallback on the shared BluetoothService and post timeout or retry work on
 * G.mainHandler; those objects read and write this class's public fields. release tears everything
 * down and clears both statics, so getInstance must run again afterwards.
 */
package app.session;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHealth;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;

import app.bluetooth.BluetoothService;
import app.bluetooth.BluetoothSession;
import task.DelayedTask;
import utils.AppUtils;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import ui.listeners.HomeResetCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class BluetoothConnector {
    /**
     * Set by BluetoothConnectionCallback on success and cleared on disconnect, error or release;
     * while it is true, tryConnect only closes the progress dialog.
     */
    public boolean connected = false;
    /**
     * Profile-path runnable (mode 0) that steps to the next paired device; created once in
     * connectToDevice and reused.
     */
    public ScanRetryRunnable connectTask;
    /**
     * Legacy-path runnable (mode 1) that reposts itself every 3 seconds while retrying; created
     * once in connectLegacy.
     */
    public ScanRetryRunnable retryTask;
    public DelayedTask timeoutTask;
    public AlertDialog.Builder alertBuilder;
    public AlertDialog alertDialog;
    public BluetoothA2dp a2dpProfile;
    public BluetoothHeadset headsetProfile;
    public BluetoothHealth healthProfile;
    public BluetoothStateReceiver stateReceiver;
    public ProgressDialog progressDialog;
    /**
     * Legacy connect attempts made on the current device; ScanRetryRunnable moves on once it
     * exceeds 3.
     */
    public int retryCount;
    /**
     * True after the legacy path succeeds or gives up on the last device; legacy disconnects are
     * only reported while this or connected is set.
     */
    public boolean retriesExhausted;
    /**
     * BluetoothDevice objects rebuilt by loadBondedDevices in the adapter's set order; deviceIndex
     * points into this list.
     */
    public final ArrayList pairedDevices;
    public int deviceIndex;
    public static BluetoothConnector instance = null;
    /**
     * When set, failures call its restartService instead of showHomeState.
     */
    public HomeResetCallback callback;
    /**
     * Shared by the connector's methods; getInstance creates it and release nulls it, so the
     * methods that use it need getInstance to have run since the last release.
     */
    public static BluetoothService bluetoothManager = null;

    public BluetoothConnector() {
        this.stateReceiver = null;
        this.retryCount = 0;
        this.retriesExhausted = false;
        this.pairedDevices = new ArrayList();
        this.deviceIndex = 0;
        this.pairedDevices.clear();
        this.stateReceiver = null;
    }

    /**
     * Only an ActivityHome is updated, with updateSelection(2); other activities are left alone
     * and exceptions are ignored.
     */
    public static void showHomeState(Activity activity) {
        try {
            if (activity instanceof ActivityHome) {
                ActivityHome activityMain = (ActivityHome) activity;
                activityMain.updateSelection(2);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * The connector and the service are created separately, so after release nulls both, the next
     * call rebuilds both.
     */
    public static BluetoothConnector getInstance() {
        if (instance == null) {
            instance = new BluetoothConnector();
        }

        if (bluetoothManager == null) {
            bluetoothManager = new BluetoothService(G.appContext);
        }

        return instance;
    }

    public final void connectBluetooth(Activity activity) {
        // On API 33 and above, a missing BLUETOOTH_SCAN grant makes the whole method return
        // without any action.
        boolean needPermission = Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED;
        if (!needPermission) {
            // Only send mode 1 connects; any other value unregisters the state receiver instead.
            if (AppUtils.getSendMode() == 1) {
                int mode = AppUtils.getSendMode();
                // The receiver is registered at most once per connector, so repeated calls don't
                // stack duplicate broadcasts.
                if (this.stateReceiver == null) {
                    this.stateReceiver = new BluetoothStateReceiver(this, mode, activity);
                    IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
                    filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
                    activity.registerReceiver(this.stateReceiver, filter);
                }

                this.tryConnect(activity);
            } else {
                try {
                    if (this.stateReceiver != null) {
                        if (activity != null) {
                            activity.unregisterReceiver(this.stateReceiver);
                        }
                    }

                    this.stateReceiver = null;
                } catch (Exception ignored) {
                }
            }
        }

    }

    public final void tryConnect(Activity activity) {
        // A connected session only has its progress dialog closed.
        if (!this.connected) {
            try {
                this.showProgressDialog(activity);
                // If the adapter is off, it is enabled and the user is notified;
                // BluetoothStateReceiver calls tryConnect again when the adapter reports STATE_ON.
                if (bluetoothManager.adapter.isEnabled()) {
                    this.loadBondedDevices();
                    // With no bonded Vision45 device, the settings dialog appears without the
                    // change-state button and control goes to callback.restartService.
                    if (this.pairedDevices.size() > 0) {
                        this.startConnection(activity);
                    } else {
                        this.showErrorDialog(activity, activity.getResources().getString(R.string.dialog_message_show_bt_settings), false);
                        this.dismissProgress();
                        if (this.callback != null) {
                            this.callback.restartService();
                        }
                    }
                } else {
                    bluetoothManager.adapter.enable();
                    AppUtils.notifyBluetoothEnabling(activity);
                }
            } catch (Exception ignored) {
                this.dismissProgress();
            }
        } else {
            this.dismissProgress();
        }

    }

    public final void connectProfiles(Activity activity, BluetoothDevice device) {
        ProfileServiceListener listener = new ProfileServiceListener(this, device);
        // Proxies are requested only in connection mode 2; ProfileServiceListener receives each
        // one asynchronously and checks the mode again.
        if (AppUtils.getConnectionMode() == 2) {
            BluetoothAdapter adapter = bluetoothManager.adapter;

            // Profile ids 2, 1 and 3 are BluetoothProfile.A2DP, HEADSET and HEALTH, matching the
            // three branches in ProfileServiceListener.
            adapter.getProfileProxy(activity.getApplicationContext(), listener, 2);
            adapter.getProfileProxy(activity.getApplicationContext(), listener, 1);
            adapter.getProfileProxy(activity.getApplicationContext(), listener, 3);
        }

    }

    public final void startConnection(Activity activity) {
        this.dismissAlertDialog();
        // Mode 1 asks the user first, and ConnectCallback comes back here. Otherwise start from
        // the first paired device. A mode other than 2 or 3 starts nothing.
        if (AppUtils.getConnectionMode() != 1) {
            this.deviceIndex = 0;
            // Example: connection mode 2 gives modeIndex 1 and the profile path; mode 3 gives
            // modeIndex 2 and the legacy path.
            int modeIndex = AppUtils.getConnectionMode() - 1;
            switch (modeIndex) {
                case 1:
                    this.connectToDevice(activity);
                    break;
                case 2:
                    this.connectLegacy(activity);
                    break;
            }
        } else {
            AppUtils.chooseConnectionMode(activity, new ConnectCallback(this, activity, 0));
        }

    }

    public final void connectToDevice(Activity activity) {
        this.loadBondedDevices();
        // deviceIndex must fall inside the freshly reloaded list; otherwise no profile request is
        // made, but the timeout below is still posted.
        if (this.pairedDevices.size() > 0 && this.deviceIndex < this.pairedDevices.size()) {
            try {
                this.connectProfiles(activity, (BluetoothDevice) this.pairedDevices.get(this.deviceIndex));
            } catch (Exception e) {
                Log.e("LOG", "error connection: " + e.getMessage());
                e.printStackTrace();
            }
        }

        this.showProgressDialog(activity);
        BluetoothService manager = bluetoothManager;
        manager.removal = null;
        manager.connectionListener = new BluetoothConnectionCallback(this, activity, 0);
        // The tasks are created once and reused, so removeCallbacks on the same objects cancels an
        // earlier post before the timeout is posted again 2 seconds after the reset.
        if (this.timeoutTask == null) {
            this.timeoutTask = new DelayedTask(12, this);
        }

        if (this.connectTask == null) {
            this.connectTask = new ScanRetryRunnable(this, activity, 0);
        }

        G.mainHandler.removeCallbacks(this.timeoutTask);
        G.mainHandler.removeCallbacks(this.connectTask);
        if (manager.session == null) {
            manager.session = new BluetoothSession(manager.handler);
        }

        bluetoothManager.reset();
        G.mainHandler.postDelayed(this.timeoutTask, 2000L);
    }

    public final void connectLegacy(Activity activity) {
        bluetoothManager.adapter.cancelDiscovery();
        this.showProgressDialog(activity);
        BluetoothService manager = bluetoothManager;
        manager.removal = null;
        // Whether a session exists is read before the listener is swapped; startSession runs only
        // when a new session had to be created.
        boolean sessionActive = manager.session != null;
        manager.connectionListener = new BluetoothConnectionCallback(this, activity, 1);
        if (this.retryTask == null) {
            this.retryTask = new ScanRetryRunnable(this, activity, 1);
        }

        G.mainHandler.removeCallbacks(this.retryTask);
        if (!sessionActive) {
            manager.session = new BluetoothSession(manager.handler);
            bluetoothManager.startSession();
        }

        // Resetting both counters starts a fresh four-attempt cycle for the device at deviceIndex;
        // the first attempt is posted 0.5 s later.
        this.retryCount = 0;
        this.retriesExhausted = false;
        G.mainHandler.postDelayed(this.retryTask, 500L);
    }

    public final void showErrorDialog(Activity activity, String msg, boolean changeButton) {
        try {
            if (this.alertDialog != null && this.alertDialog.isShowing()) {
                this.alertDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        this.alertBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        this.alertBuilder.setTitle(activity.getResources().getString(R.string.dialog_title_show_bt_settings));
        this.alertBuilder.setMessage(msg);
        // Not cancelable, so the dialog closes only through one of its buttons, each a
        // BluetoothDialogClickListener.
        this.alertBuilder.setCancelable(false);
        // The change-state button (listener mode 0) is added only by ScanRetryRunnable after
        // failed attempts; the no-device case in tryConnect passes false.
        if (changeButton) {
            String changeText = activity.getResources().getString(R.string.dialog_change_state);
            BluetoothDialogClickListener changeListener = new BluetoothDialogClickListener(this, activity, 0);
            this.alertBuilder.setNeutralButton(changeText, changeListener);
        }

        String settingText = activity.getResources().getString(R.string.dialog_setting_bt);
        BluetoothDialogClickListener settingListener = new BluetoothDialogClickListener(this, activity, 1);
        this.alertBuilder.setPositiveButton(settingText, settingListener);
        this.alertBuilder.setNegativeButton(activity.getResources().getString(R.string.dialog_cancel), new BluetoothDialogClickListener(this, activity, 2));
        // The shown dialog is kept so that dismissAlertDialog and the next showErrorDialog can
        // close it.
        this.alertDialog = this.alertBuilder.show();
    }

    /**
     * The adapter is disabled before bluetoothManager is nulled, because it is only reached
     * through the service.
     */
    public final void release(Activity activity) {
        if (bluetoothManager != null) {
            try {
                bluetoothManager.reset();
                bluetoothManager.adapter.cancelDiscovery();
            } catch (Exception ignored) {
            }
        }

        instance = null;
        this.connected = false;
        if (this.retryTask != null) {
            G.mainHandler.removeCallbacks(this.retryTask);
        }

        if (this.connectTask != null) {
            G.mainHandler.removeCallbacks(this.connectTask);
        }

        if (this.timeoutTask != null) {
            G.mainHandler.removeCallbacks(this.timeoutTask);
        }

        this.dismissProgress();
        this.dismissAlertDialog();
        if (this.stateReceiver != null) {
            try {
                // unregisterReceiver throws if this is not the activity the receiver was
                // registered on; the exception is swallowed and stateReceiver stays set.
                activity.unregisterReceiver(this.stateReceiver);
                this.stateReceiver = null;
            } catch (Exception ignored) {
            }
        }

        if (bluetoothManager != null) {
            if (bluetoothManager.adapter != null) {
                bluetoothManager.adapter.disable();
            }
        }

        bluetoothManager = null;
    }

    public final void dismissAlertDialog() {
        try {
            if (this.alertDialog != null && this.alertDialog.isShowing()) {
                this.alertDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

    }

    public final void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    public final void loadBondedDevices() {
        // Clearing first makes the list reflect only current bonds, so a deviceIndex taken from an
        // earlier load may now point at a different device.
        this.pairedDevices.clear();
        Set pairedDevicesSet = bluetoothManager.adapter.getBondedDevices();
        if (pairedDevicesSet.size() > 0) {
            Iterator iterator = pairedDevicesSet.iterator();

            while (iterator.hasNext()) {
                BluetoothDevice bt = (BluetoothDevice) iterator.next();
                // Only devices named exactly Vision45 are kept; calling equals on the literal also
                // skips devices with a null name.
                if ("Vision45".equals(bt.getName())) {
                    this.pairedDevices.add(bt);
                }
            }
        }

    }

    public final void showProgressDialog(Activity activity) {
        // Any dialog already showing is replaced, so each connector keeps one progress dialog at a
        // time.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        this.progressDialog = new ProgressDialog(activity, R.style.AlertDialogCustom);
        this.progressDialog.setMessage(activity.getResources().getString(R.string.progress_dialog));
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = activity.getDrawable(R.drawable.progress);
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.progress);
        }
        this.progressDialog.setIndeterminateDrawable(drawable);

        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before show().
        this.progressDialog.requestWindowFeature(1);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setOnCancelListener(new CancelListener(0));
        this.progressDialog.show();
    }

    public final void sendOrConnect(Activity activity, String index) {
        if (this.connected) {
            BluetoothSession session = bluetoothManager.session;

            // Commands are sent only when the session reports state 3. If connected is set but the
            // session is in any other state, startConnection runs again, skipping
            // connectBluetooth's permission check and receiver setup.
            if (session != null && session.getState() == 3) {
                String command = AppUtils.buildCommand(index, false);
                // A null command from AppUtils.buildCommand is dropped, and the method returns
                // either way.
                if (command != null) {
                    bluetoothManager.sendCommand(command);
                }
                return;
            }

            this.startConnection(activity);
        } else {
            this.connectBluetooth(activity);
        }

    }
}
