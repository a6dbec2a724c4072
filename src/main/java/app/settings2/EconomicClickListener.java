/*
 * Handles the economic screen's toolbar and send button: mode 0 goes back, and any other mode
 * sends a command for the ticked box and then resets the screen. Each command goes by SMS or
 * Bluetooth, depending on the send-mode value read through AppUtils and AlertHelper.
 */
package app.settings2;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import helpers.AlertHelper;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import app.session.BluetoothConnector;
import utils.AppUtils;

import com.talvitia.multivision45.app.G;

public final class EconomicClickListener implements View.OnClickListener {
    public final int mode;
    public final DSEconomicFragment fragment;

    public EconomicClickListener(DSEconomicFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                fragment.getActivity().onBackPressed();
                break;
            default:
                AppUtils.lockViews(fragment.sendButton);
                // The SMS path is taken only when this value is nonzero and AlertHelper.modeCode
                // maps it to "2"; a value of 0 always goes to Bluetooth without calling modeCode.
                int simSlot = AppUtils.getSendMode();
                // The en box is tested first, so it wins if both were ticked, though the check
                // listener normally prevents that. With neither ticked nothing is sent, but the
                // reset below still runs.
                if (fragment.enEconomicCheckBox.isChecked()) {
                    if (simSlot != 0 && AlertHelper.modeCode(simSlot).equals("2")) {
                        SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                        FragmentActivity activity = fragment.getActivity();
                        RealmManager realmManager = RealmManager
                                .getInstance(G.appContext);
                        AlertHelper.sendSms(realmManager, G.openHomeId, simUtil,
                                activity, "<77>");
                    } else {
                        BluetoothConnector.getInstance()
                                .sendOrConnect(fragment.getActivity(), "<77>");
                    }

                } else if (fragment.dsEconomicCheckBox.isChecked()) {
                    if (simSlot != 0 && AlertHelper.modeCode(simSlot).equals("2")) {
                        SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                        FragmentActivity activity = fragment.getActivity();
                        RealmManager realmManager = RealmManager
                                .getInstance(G.appContext);
                        AlertHelper.sendSms(realmManager, G.openHomeId, simUtil,
                                activity, "<78>");
                    } else {
                        BluetoothConnector.getInstance()
                                .sendOrConnect(fragment.getActivity(), "<78>");
                    }

                }
                CompoundButton temp1 = fragment.dsEconomicCheckBox;
                CompoundButton temp2 = fragment.enEconomicCheckBox;
                // The button is disabled before the boxes are unticked. The check listeners fired
                // by setChecked(false) only disable or do nothing, so the button ends disabled
                // until a box is ticked again.
                fragment.sendButton.setEnabled(false);
                temp1.setChecked(false);
                temp2.setChecked(false);
                break;
        }
    }
}
