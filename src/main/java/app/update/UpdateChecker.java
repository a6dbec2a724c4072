/*
 * Checks a server for a newer app version, stores the outcome in shared preferences and, when
 * built from an Activity, shows an update dialog. The Context constructor sets mode 1, which only
 * reports to the listener. The Activity constructor sets mode 2, which also drives the loading
 * indicator, toasts and the dialog. checkUpdate queues an HTTP request whose handlers take this
 * instance, and onUpdateAvailable and notifyError report results. checkForcedUpdate can later
 * decide from the stored preferences alone, even offline, whether a pending update still applies.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import model.UpdateInfo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import requests.HttpRequest;
import utils.AppUtils;

public final class UpdateChecker {
    /**
     * Static, so shared by every instance; showDialog dismisses a still-showing currentDialog
     * before building a new one, so only the latest dialog stays open.
     */
    public static AlertDialog.Builder dialogBuilder;
    public static AlertDialog currentDialog;
    public RequestQueue requestQueue;
    public Activity activity;
    public UpdateListener listener;
    public final Context appContext;
    /**
     * 1 means no UI and activity stays null; 2 means activity is set, and every UI branch tests
     * mode == 2 before touching it.
     */
    public final int mode;

    public UpdateChecker(final Context context) {
        this.appContext = context;
        mode = 1;
    }

    public UpdateChecker(final Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        mode = 2;
    }

    /**
     * A forced update always shows. Otherwise the skip applies only when showDontShowMeResult is
     * true, e.g. CAN_SHOW_DIALOG false with CAN_SHOW_DIALOG_IN_VERSION "2.1" hides an update named
     * "2.1" but still shows "2.2".
     */
    public static void showDialog(Activity ac, UpdateInfo info, boolean showDontShowMeResult) {
        // skip the dialog when the user asked not to see it again for this version
        if (!info.forced && showDontShowMeResult) {
            final String version = info.versionName;
            final boolean canShow = G.getPrefs().getBoolean("CAN_SHOW_DIALOG", true);
            final String canShowIn = G.getPrefs().getString("CAN_SHOW_DIALOG_IN_VERSION", "");
            if (!canShow && version.equals(canShowIn)) {
                return;
            }
        }
        try {
            // Dismissing can throw if the old dialog's window is gone; that is ignored so the new
            // dialog still shows.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        dialogBuilder = new AlertDialog.Builder(ac, R.style.AlertDialogCustom);
        dialogBuilder.setTitle(ac.getResources().getString(R.string.title_dialog_update_app));
        View v = ac.getLayoutInflater().inflate(R.layout.view_alert_dont_show, null);
        final AppCompatCheckBox chk = v.findViewById(R.id.chkDontShow);
        final String descQuery = info.changeDesc;
        final AppCompatTextView txtDescQuery = v.findViewById(R.id.txtDescUpdate);
        final AppCompatTextView txtTitleLastChange = v.findViewById(R.id.txtTitleLastChange);
        final AppCompatTextView txtDescLastChange = v.findViewById(R.id.txtLastChange);
        // Visibility depends only on changeDesc: null or at most one character hides both views.
        // The text shown is changeDescEn when getAppLang() returns 2, otherwise changeDesc.
        if (descQuery == null || descQuery.length() <= 1) {
            txtTitleLastChange.setVisibility(View.GONE);
            txtDescLastChange.setVisibility(View.GONE);
        } else {
            txtTitleLastChange.setVisibility(View.VISIBLE);
            txtDescLastChange.setVisibility(View.VISIBLE);
            txtDescLastChange.setText(Html.fromHtml(AppUtils.getAppLang() == 2 ? info.changeDescEn : info.changeDesc));
        }

        // The "don't show" checkbox appears only for a non-forced update with showDontShowMeResult
        // true.
        if (!showDontShowMeResult || info.forced) {
            chk.setVisibility(View.GONE);
        }
        dialogBuilder.setView(v);
        String strRun = ac.getResources().getString(R.string.dialog_update);
        // Both buttons share one listener class; the last argument is 0 for the update button and
        // 1 for the close button.
        final UpdateDialogListener updateButtonListener = new UpdateDialogListener(showDontShowMeResult, chk, info, ac, 0);
        dialogBuilder.setPositiveButton(strRun, updateButtonListener);
        strRun = ac.getResources().getString(R.string.dialog_close);
        dialogBuilder.setNegativeButton(strRun, new UpdateDialogListener(showDontShowMeResult, chk, info, ac, 1));
        currentDialog = dialogBuilder.show();
    }

    /**
     * Returns true when an update is pending. Offline in mode 2, a stored forced update whose
     * stored version differs from the installed version name returns true, and shows the dialog
     * only if isAutomaticCheck is true. In every other case the result is HAS_UPDATE and the same
     * version test.
     */
    public final boolean checkForcedUpdate(boolean isAutomaticCheck) {
        if (!AppUtils.isNetworkAvailable(appContext) && mode == 2) {
            if (G.getPrefs().getBoolean("IS_FORCED_INSTALL", false)
                    && G.getPrefs().getBoolean("HAS_UPDATE", false)
                    && !G.getPrefs().getString("CAN_SHOW_DIALOG_IN_VERSION", "")
                    .equals(AppUtils.getVersionName(appContext))) {
                if (isAutomaticCheck) {
                    UpdateInfo info = new UpdateInfo();
                    info.forced = G.getPrefs().getBoolean("IS_FORCED_INSTALL", false);
                    try {
                        int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The dialog is rebuilt from stored values only, so no change description is
                    // available offline.
                    info.versionName = G.getPrefs().getString("CAN_SHOW_DIALOG_IN_VERSION", "");
                    info.changeDesc = "";
                    info.changeDescEn = "";
                    info.downloadUrl = G.getPrefs().getString("DOWNLOAD_URL", null);
                    // False hides the checkbox and skips the "don't show" test.
                    showDialog(activity, info, false);
                }
                return true;
            }
        }
        return G.getPrefs().getBoolean("HAS_UPDATE", false)
                && !G.getPrefs().getString("CAN_SHOW_DIALOG_IN_VERSION", "")
                .equals(AppUtils.getVersionName(appContext));
    }

    /**
     * True shows the network message and false the receive failure message. The listener gets null
     * and false in either mode.
     */
    public final void notifyError(boolean checkConnection) {
        if (mode == 2) {
            AppUtils.hideLoading();
            AppUtils.showToast(appContext, checkConnection ? activity.getResources().getString(R.string.alert_network_conn) :
                    activity.getResources().getString(R.string.alert_recive_info));
        }
        if (listener != null) {
            listener.onUpdateResult(null, false);
        }
    }

    public final void onUpdateAvailable(UpdateInfo info) {
        // HAS_UPDATE is set true here and nothing in this class sets it false.
        SharedPreferences.Editor editor = G.getPrefs().edit();
        editor.putBoolean("HAS_UPDATE", true);
        editor.apply();
        final boolean isForcedInstall = info.forced;
        editor = G.getPrefs().edit();
        editor.putBoolean("IS_FORCED_INSTALL", isForcedInstall);
        editor.putString("DOWNLOAD_URL", info.downloadUrl);
        editor.apply();

        // Mode 2 ends the loading indicator started in checkUpdate before showing the dialog.
        if (mode == 2) {
            AppUtils.hideLoading();
            showDialog(activity, info, false);
        }
        if (listener != null) {
            listener.onUpdateResult(info, true);
        }
    }

    public final void checkUpdate() {
        if (mode == 2) {
            // The loading indicator starts first so that notifyError(true) on the offline path can
            // hide it again.
            AppUtils.showLoading(activity);
        }
        if (!AppUtils.isNetworkAvailable(appContext)) {
            notifyError(true);
            return;
        }
        requestQueue = AppUtils.getRequestQueue(appContext);

        HttpRequest request = new UpdateCheckRequest(this,
                new UpdateResponseHandler(this),
                new UpdateResponseHandler(this));
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
}
