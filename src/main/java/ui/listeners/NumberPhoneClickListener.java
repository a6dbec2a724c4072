/*
 * Handles the buttons of ActivityNumberPhone, with the action fixed per instance by its mode. It
 * can open the device info settings, check a typed MAC address, start sending the number after SMS
 * and SIM checks, submit a received code, or reset the screen. The branches read and write the
 * activity's public fields, including the MAC text that NumberPhoneTextWatcher builds and the
 * firstRun flag that steers the send flow.
 */
package ui.listeners;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.view.View;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityNumberPhone;

import actions.ActionListener;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import utils.AppUtils;

import java.util.Objects;

//  listener for ActivityNumberPhone
public final class NumberPhoneClickListener
        implements View.OnClickListener {

    /**
     * Modes 0 to 3 each have their own action; any other value runs the reset branch.
     */
    public final int mode;
    public final ActivityNumberPhone activity;

    public NumberPhoneClickListener(final ActivityNumberPhone activityNumberPhone, final int md) {
        mode = md;
        activity = activityNumberPhone;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
                break;

            // macAddressText is the watcher's output with spaces removed, so AA:BB:CC:DD:EE:FF is
            // 12 characters plus 5 colons, 17 in all. Any other length gets the MAC-address error,
            // and wrong characters get the language error.
            case 1:
                // validate the entered MAC address before confirming
                if (activity.macAddressText != null && activity.macAddressText.length() == 17) {
                    if (activity.macAddressText.matches("^[A-Za-z0-9.: ]+$")) {
                        activity.savedMacAddress = activity.macAddressText;
                        activity.savedMacAddress = AppUtils.normalizeInput(activity.savedMacAddress);
                        activity.macLayout.setVisibility(View.GONE);
                        // NumberPhoneTask reads the device address only when savedMacAddress is
                        // null, so the value stored here is the one sent once performClick runs
                        // the confirm button's handler.
                        activity.confirmNumberButton.performClick();
                    } else {
                        activity.macInput.setError(activity.getResources().getString(R.string.error_input_number_lang));
                        AppUtils.showToast(G.appContext, activity.getResources().getString(R.string.toast_error_input_number_lang));
                    }
                } else {
                    activity.macInput.setError(activity.getResources().getString(R.string.error_input_mac_address));
                    AppUtils.showToast(G.appContext, activity.getResources().getString(R.string.toast_error_input_mac_address));
                }
                break;

            case 2:
                if (AppUtils.isSmsAllowed(activity) && AppUtils.isSimReady(activity)) {
                    // Runs only with SMS allowed and a SIM ready. On API 33 and later, with no
                    // enabled item and checkActiveState(true) false, the notifications-off dialog
                    // is shown instead of the send flow.
                    if (!RealmManager.getInstance(G.appContext).hasEnabledItem() && !AppUtils.checkActiveState(true) && Build.VERSION.SDK_INT >= 33) {
                        AppUtils.showNotificationsOffDialog(activity);
                    } else {
                        // 255 is the default for an absent SIM_CARD_NUM. With a stored SIM and
                        // firstRun false the number is submitted directly; otherwise the user
                        // picks a SIM and ActionListener mode 4 continues.
                        if (G.getPrefs().getInt("SIM_CARD_NUM", 255) != 255 && !activity.firstRun) {
                            activity.submitNumber();
                        } else {
                            SmsSimUtil.selectSim(-1).chooseSimAndRun(activity, new ActionListener(4, activity));
                        }
                    }
                }
                break;

            case 3:
                Editable text = activity.receiveCodeInput.getText();
                // This throws if the field has no Editable. A normalized code under 6 characters
                // only shows a toast.
                Objects.requireNonNull(text);
                String code = AppUtils.normalizeInput(text.toString());
                if (code.length() >= 6) {
                    activity.verifyReceivedCode(code);
                } else {
                    AppUtils.showToast(G.appContext, activity.getResources().getString(R.string.toast_error_input_receive_code));
                }
                break;

            default:
                // firstRun true and the removed SIM_CARD_NUM key both route the next confirm
                // through SIM selection. The reset button stays dimmed and disabled until the
                // countdown in NumberPhoneTask re-enables it.
                activity.firstRun = true;
                activity.receiveCodeLayout.setVisibility(View.GONE);
                activity.macLayout.setVisibility(View.GONE);
                activity.confirmNumberButton.setEnabled(true);
                activity.resetNumberButton.setAlpha(0.2f);
                activity.resetNumberButton.setEnabled(false);
                G.getPrefs().edit().remove("WAIT_TO_RECEIVE_CODE").apply();
                G.getPrefs().edit().remove("SIM_CARD_NUM").apply();
                break;

        }

    }
}
