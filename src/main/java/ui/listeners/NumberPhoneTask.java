/*
 * Runs the timed and background steps of ActivityNumberPhone, with one step chosen per mode. Mode
 * 0 is a one-second resend countdown that reposts itself on G.mainHandler. Mode 1 resets
 * permissions and opens ActivityManageHome. The default mode stores the phone number and MAC
 * address, starts the resend timer, and registers an SMS reply handler before sending the message.
 */
package ui.listeners;

import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityManageHome;
import com.talvitia.multivision45.controller.ActivityNumberPhone;

import app.multimode.MultiModeHandler;
import app.pins.SmsSimUtil;
import helpers.AlertHelper;
import permissions.PermissionUtils;
import utils.AppUtils;

import java.util.Objects;

// tasks for ActivityNumberPhone, the mode selects which one runs
public final class NumberPhoneTask
        implements Runnable {

    public final int mode;
    public final ActivityNumberPhone activity;

    public NumberPhoneTask(final ActivityNumberPhone activityNumberPhone, final int md) {
        mode = md;
        activity = activityNumberPhone;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0:
                // one tick of the resend countdown
                int mi = activity.resendSeconds / 60;
                int sc = activity.resendSeconds % 60;
                // Seconds under 10 get an extra zero. For example, 75 seconds splits into 1 and 15
                // and shows 01:15, while 65 shows 01:05.
                if (sc < 10) {
                    activity.resendTimerLabel.setText("0" + mi + ":0" + sc);
                } else {
                    activity.resendTimerLabel.setText("0" + mi + ":" + sc);
                }
                // While time remains, the counter is decremented and the activity's countdown task
                // is posted again one second later. At zero, the reset button is re-enabled at
                // full opacity.
                if (activity.resendSeconds > 0) {
                    activity.resendSeconds--;
                    G.mainHandler.postDelayed(
                            activity.countdownTask, 1000);
                } else {
                    activity.resetNumberButton.setEnabled(true);
                    activity.resetNumberButton.setAlpha(1.0f);
                }
                break;

            case 1:
                PermissionUtils.reset();
                AppUtils.openActivity(activity, ActivityManageHome.class);
                break;

            default:
                // A MAC address validated by the click listener takes priority; the device address
                // is read only when none is stored.
                if (activity.savedMacAddress == null) {
                    activity.savedMacAddress = AppUtils.getMacAddress();
                }
                if (activity.savedMacAddress != null && activity.savedMacAddress.length() > 0) {
                    // If preferences are unavailable, nothing is saved or sent.
                    if (G.getPrefs() != null) {
                        SharedPreferences.Editor myEdit = G.getPrefs().edit();
                        Editable text = activity.numberInput.getText();
                        Objects.requireNonNull(text);
                        // The first character of the normalized input is replaced by +98, so 0123
                        // becomes +98123. An empty field makes substring(1) throw.
                        String phoneNumber = "+98" + AppUtils.normalizeInput(text.toString()).substring(1);
                        myEdit.putString("PHONE_NUMBER", phoneNumber);
                        myEdit.putString("MAC_ADDRESS", activity.savedMacAddress);
                        myEdit.apply();
                        activity.showResendTimer(true);
                        String message = AlertHelper.concat("<d>[", phoneNumber, "]!9876#");
                        // The handled flag is cleared and a MultiModeHandler with code 18 is
                        // installed as AppUtils.smsListener before sendMessage, so the handler is
                        // already in place when the SMS goes out.
                        AppUtils.smsHandled = false;
                        AppUtils.smsListener = new MultiModeHandler(activity, phoneNumber, 18);
                        SmsSimUtil.selectSim(-1).sendMessage(activity, phoneNumber, message);
                    }
                } else {
                    // When no MAC address is available, the progress dialog is dismissed if it is
                    // showing, and the MAC input is revealed for the user to type an address.
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    activity.macLayout.setVisibility(View.VISIBLE);
                    AppUtils.showToast(G.appContext, activity.getResources().getString(R.string.toast_error_mac_address));
                }
                break;

        }
    }
}
