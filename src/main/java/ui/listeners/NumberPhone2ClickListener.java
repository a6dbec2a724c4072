/*
 * Handles the buttons of ActivityNumberPhone2, with the action fixed per instance by its mode. It
 * can open the device info settings, open manual activation, check a typed MAC address, start
 * sending the number after SMS and SIM checks, submit a received code, or reset the screen. Every
 * branch works directly on the activity's public fields, including the MAC text that
 * NumberPhone2TextWatcher builds and the ready flag that steers the send flow.
 */
package ui.listeners;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.view.View;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityActiveAppManual;
import com.talvitia.multivision45.controller.ActivityNumberPhone2;

import actions.ActionListener;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import utils.AppUtils;

import java.util.Objects;

// listener for ActivityNumberPhone2
public final class NumberPhone2ClickListener
        implements View.OnClickListener {

    /**
     * Modes 0 to 4 each have their own action; any other value runs the reset branch.
     */
    public final int mode;
    public final ActivityNumberPhone2 activity;

    public NumberPhone2ClickListener(final ActivityNumberPhone2 activityNumberPhone, final int md) {
        mode = md;
        activity = activityNumberPhone;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
                break;

            case 1:
                AppUtils.openActivity(activity, ActivityActiveAppManual.class, false);
                break;

            // pendingNumber comes from the watcher with spaces removed, so a full address such as
            // AA:BB:CC:DD:EE:FF is 12 characters plus 5 colons, 17 in all. Any other length gets
            // the MAC-address error, and 17 characters outside letters, digits, dots, colons and
            // spaces get the language error.
            case 2:
                // validate the entered MAC address before confirming
                if (activity.pendingNumber != null && activity.pendingNumber.length() == 17) {
                    if (activity.pendingNumber.matches("^[A-Za-z0-9.: ]+$")) {
                        activity.savedMacAddress = activity.pendingNumber;
                        activity.savedMacAddress = AppUtils.normalizeInput(activity.savedMacAddress);
                        activity.macAddressLayout.setVisibility(View.GONE);
                        // NumberPhone2Task reads the device address only when savedMacAddress is
                        // null, so the normalized value stored here is the one saved and sent once
                        // performClick runs the confirm button's handler.
                        activity.confirmButton.performClick();
                    } else {
                        activity.macAddressEdit.setError(activity.getResources().getString(R.string.error_input_number_lang));
                        AppUtils.showToast(G.appContext, activity.getResources().getString(R.string.toast_error_input_number_lang));
                    }
                } else {
                    activity.macAddressEdit.setError(activity.getResources().getString(R.string.error_input_mac_address));
                    AppUtils.showToast(G.appContext, activity.getResources().getString(R.string.toast_error_input_mac_address));
                }
                break;

            case 3:
                // Nothing happens unless SMS use is allowed and a SIM is ready.
                if (AppUtils.isSmsAllowed(activity) && AppUtils.isSimReady(activity)) {
                    // On API 33 and later, with no enabled item stored and checkActiveState(true)
                    // false, the notifications-off dialog is shown instead of the send flow.
                    if (!RealmManager.getInstance(G.appContext).hasEnabledItem() && !AppUtils.checkActiveState(true) && Build.VERSION.SDK_INT >= 33) {
                        AppUtils.showNotificationsOffDialog(activity);
                    } else {
                        // 255 is the default when SIM_CARD_NUM is absent. With a stored SIM and
                        // ready false the number is confirmed directly; otherwise the user picks a
                        // SIM first and ActionListener mode 5 continues the flow.
                        if (G.getPrefs().getInt("SIM_CARD_NUM", 255) != 255 && !activity.ready) {
                            activity.onConfirmNumber();
                        } else {
                            SmsSimUtil.selectSim(-1).chooseSimAndRun(activity, new ActionListener(5, activity));
                        }
                    }
                }
                break;

            case 4:
                Editable text = activity.receiveCodeEdit.getText();
                // This throws if the field has no Editable. A normalized code shorter than 6
                // characters only produces a toast.
                Objects.requireNonNull(text);
                String code = AppUtils.normalizeInput(text.toString());
                if (code.length() >= 6) {
                    activity.handleReceivedSms(code);
                } else {
                    AppUtils.showToast(G.appContext, activity.getResources().getString(R.string.toast_error_input_receive_code));
                }

                break;

            default:
                // ready true and the removed SIM_CARD_NUM key both send the next confirm through
                // SIM selection. The reset button stays dimmed and disabled until the countdown in
                // NumberPhone2Task re-enables it.
                activity.ready = true;
                activity.receiveCodeLayout.setVisibility(View.GONE);
                activity.macAddressLayout.setVisibility(View.GONE);
                activity.confirmButton.setEnabled(true);
                activity.resetNumberButton.setAlpha(0.2f);
                activity.resetNumberButton.setEnabled(false);
                G.getPrefs().edit().remove("WAIT_TO_RECEIVE_CODE").apply();
                G.getPrefs().edit().remove("SIM_CARD_NUM").apply();
                break;

        }

    }
}
