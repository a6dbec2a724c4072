package utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.data.Item;
import app.data.RealmManager;
import callbacks.ResultCallback;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivitySettingDevice;
import permissions.PermissionUtils;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.update.UpdateReceiver;
import com.talvitia.multivision45.service.ServiceTimer;

/** The app's shared helpers. */
public final class AppUtils {

    private AppUtils() {
    }

    /** Opens {@code cls} and finishes the caller. */
    public static void openActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    /** Opens {@code cls}; the caller is finished only when {@code finish} is true. */
    public static void openActivity(Activity activity, Class<?> cls, boolean finish) {
        activity.startActivity(new Intent(activity, cls));
        if (finish) activity.finish();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** True when the SMS inbox holds an unread message from number (needs READ_SMS). */
    public static boolean hasUnreadMessage(Activity activity, String number) {
        if (number == null || !PermissionUtils.hasPermission(activity, Manifest.permission.READ_SMS)) return false;
        try (android.database.Cursor cursor = activity.getContentResolver().query(android.provider.Telephony.Sms.Inbox.CONTENT_URI,
                null, "address = ? AND read = 0", new String[]{number}, null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }

    /** Lays the window out right to left for Farsi, left to right for English. */
    public static void applyBaseSettings(Activity activity) {
        boolean english = G.getPrefs() != null && "en".equals(G.getPrefs().getString("APP_LANG", "fa"));
        activity.getWindow().getDecorView().setLayoutDirection(english ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
    }

    /** The app's language (APP_LANG): 1 Farsi (right to left), 2 English, 0 not set. */
    public static int getAppLang() {
        String lang = G.getPrefs() == null ? null : G.getPrefs().getString("APP_LANG", null);
        return "fa".equals(lang) ? 1 : "en".equals(lang) ? 2 : 0;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The typed number trimmed, spaces dropped, Persian and Arabic digits made ASCII. */
    public static String normalizeInput(String text) {
        StringBuilder number = new StringBuilder();
        for (char c : text.trim().replace(" ", "").toCharArray()) {
            if (c >= '\u06F0' && c <= '\u06F9') c = (char) ('0' + c - '\u06F0');
            if (c >= '\u0660' && c <= '\u0669') c = (char) ('0' + c - '\u0660');
            number.append(c);
        }
        return number.toString();
    }

    /**
     * Fills field from the contacts: the picked number comes back to ActivitySettingDevice
     * (request 1), which hands it to pendingPhoneCallback. Without READ_CONTACTS it is asked first
     * (request 4), and the grant opens the picker.
     */
    public static void pickContact(EditText field) {
        ActivitySettingDevice.pendingPhoneCallback = new ResultCallback(0, field);
        if (PermissionUtils.hasPermission(G.currentActivity, Manifest.permission.READ_CONTACTS)) {
            G.currentActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        } else {
            PermissionUtils.requestPermission(G.currentActivity, Manifest.permission.READ_CONTACTS, null, 4);
        }
    }

    /** Press feedback on the tapped views: a short fade out and back. */
    public static void lockViews(View... views) {
        for (View view : views) {
            view.animate().alpha(0.5f).setDuration(100).withEndAction(() -> view.animate().alpha(1f).setDuration(100));
        }
    }

    /** The open home's transport (its Item.link): 1 Bluetooth ("1"), 2 SMS ("2"), 0 none. */
    public static int getSendMode() {
        Item item = RealmManager.getItem(G.openHomeId);
        String link = item == null ? null : item.getLink();
        return "1".equals(link) ? 1 : "2".equals(link) ? 2 : 0;
    }

    public static void removeFragment(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /** Calls number (needs CALL_PHONE). */
    public static void dialNumber(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    /** The one loading dialog (update check). */
    public static ProgressDialog loadingDialog;

    public static void showLoading(Activity activity) {
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's one Volley queue. */
    public static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Starts the timer service (ServiceTimer), which keeps the output timers running. */
    public static void startServices(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, ServiceTimer.class));
    }

    /**
     * The update_message receiver (UpdateReceiver): one instance, registered by each activity that
     * shows the update state and unregistered in its onDestroy.
     */
    public static BroadcastReceiver updateReceiver;

    public static void registerUpdateReceiver(Activity activity) {
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
        }
        IntentFilter filter = new IntentFilter("update_message");
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(updateReceiver, filter);
        }
    }

    /** Shows the activity again; ActivityBase applies the saved APP_LANG when it is created. */
    public static void changeLanguage(Activity activity, int lang, boolean recreate, boolean save) {
        activity.recreate();
    }

    /** The command as written to the Bluetooth link: with a line end when crlf is true. */
    public static String buildCommand(String command, boolean crlf) {
        return command == null || !crlf ? command : command + "\r\n";
    }

    /** How the Bluetooth link is opened (CONNECTION_MODE): 1 ask, 2 with the audio profiles, 3 direct. */
    public static int getConnectionMode() {
        return G.getPrefs() == null ? 1 : G.getPrefs().getInt("CONNECTION_MODE", 1);
    }

    /** Asks how to connect, saves the answer as CONNECTION_MODE (2 or 3), then runs callback. */
    public static void chooseConnectionMode(Activity activity, app.session.ActionCallback callback) {
        new androidx.appcompat.app.AlertDialog.Builder(activity, com.talvitia.multivision45.R.style.AlertDialogCustom)
                .setTitle(activity.getResources().getString(com.talvitia.multivision45.R.string.dialog_change_state))
                .setItems(activity.getResources().getStringArray(com.talvitia.multivision45.R.array.connection_mode), (dialog, which) -> {
                    G.getPrefs().edit().putInt("CONNECTION_MODE", which == 0 ? 2 : 3).apply();
                    dialog.dismiss();
                    callback.stopAndReset();
                })
                .show();
    }

    public static void notifyBluetoothEnabling(Activity activity) {
        showToast(activity, activity.getResources().getString(com.talvitia.multivision45.R.string.toast_bluetooth_enabling));
    }

    /** True when the phone has Bluetooth and (API 31+) may use it; otherwise asks the permission. */
    public static boolean canConnect(Activity activity) {
        if (Build.VERSION.SDK_INT >= 31 && !PermissionUtils.hasPermission(activity, "android.permission.BLUETOOTH_CONNECT")) {
            PermissionUtils.requestPermission(activity, null, new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"}, 4);
            return false;
        }
        return android.bluetooth.BluetoothAdapter.getDefaultAdapter() != null;
    }

    /** The phone's Bluetooth address, or "" without Bluetooth. */
    public static String getMacAddress() {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? "" : adapter.getAddress();
    }

    /**
     * The SMS session: the listener that hears the next SMS report and reply (SmsSimUtil,
     * app.pins.SmsReceiver), installed before each send, and the flag set false before a send and
     * true once its reply is taken.
     */
    public static app.pins.ResultListener smsListener;
    public static boolean smsHandled;

    /** True when SEND_SMS and RECEIVE_SMS are granted; otherwise asks them. */
    public static boolean isSmsAllowed(Activity activity) {
        if (PermissionUtils.hasPermissions(activity, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS)) return true;
        PermissionUtils.requestPermission(activity, null, new String[]{Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS}, 10);
        return false;
    }

    /** True when the phone's SIM is ready; otherwise says so. */
    public static boolean isSimReady(Activity activity) {
        android.telephony.TelephonyManager manager = (android.telephony.TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null && manager.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY) return true;
        showToast(activity, activity.getResources().getString(com.talvitia.multivision45.R.string.toast_error_sim_not_ready));
        return false;
    }

    /** True when the app's notifications are on (active true) or off (false). */
    public static boolean checkActiveState(boolean active) {
        return androidx.core.app.NotificationManagerCompat.from(G.appContext).areNotificationsEnabled() == active;
    }

    /** Says the app's notifications are off; OK asks for them (API 33+). */
    public static void showNotificationsOffDialog(Activity activity) {
        new androidx.appcompat.app.AlertDialog.Builder(activity, com.talvitia.multivision45.R.style.AlertDialogCustom)
                .setMessage(com.talvitia.multivision45.R.string.dialog_message_notification_off)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        PermissionUtils.requestPermission(activity, "android.permission.POST_NOTIFICATIONS", null, 11))
                .show();
    }

    /** True when Bluetooth may be used (API 31+ BLUETOOTH_CONNECT); otherwise asks it (request 260). */
    public static boolean isBluetoothReady(Activity activity) {
        if (Build.VERSION.SDK_INT < 31 || PermissionUtils.hasPermission(activity, "android.permission.BLUETOOTH_CONNECT")) return true;
        PermissionUtils.requestPermission(activity, "android.permission.BLUETOOTH_CONNECT", null, 260);
        return false;
    }

    /** True when ACCESS_FINE_LOCATION is granted; otherwise asks it (request 516). */
    public static boolean isLocationReady(Activity activity) {
        if (PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) return true;
        PermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, null, 516);
        return false;
    }
}
