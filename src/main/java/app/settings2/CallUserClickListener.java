/*
 * Sends the chosen enable or disable command for one of the four call-user rows and then clears
 * that row, or navigates back when used on the toolbar. Index 0 to 3 picks row 1 to 4. The enable
 * box sends "<3>", "<4>", "<5>" or "<6>", and the disable box sends the doubled form such as
 * "<33>". The transport depends on AppUtils.getSendMode and AlertHelper.modeCode: either Bluetooth
 * through BluetoothConnector, or SMS through SmsSimUtil to CallUsersFragment.getRecipientNumber.
 */
package app.settings2;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import helpers.AlertHelper;
import com.talvitia.multivision45.app.G;
import app.pins.SmsSimUtil;
import app.session.BluetoothConnector;
import utils.AppUtils;

/**
 * Attached by CallUsersFragment to the four send buttons with indices 0 to 3, and to the toolbar
 * navigation with index 4.
 */
public final class CallUserClickListener implements View.OnClickListener {
    public final int index;
    public final CallUsersFragment fragment;

    public CallUserClickListener(CallUsersFragment callUsersFragment, int i) {
        this.index = i;
        this.fragment = callUsersFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        CallUsersFragment callUsersFragment = this.fragment;
        // Declared outside the switch so the same pair of locals serves every case; each case
        // assigns them before use.
        String str;
        int selectedSim;
        // Cases are laid out from row 4 down to row 1 but behave the same. Only the checkboxes,
        // the send button and the command strings differ.
        switch (i) {
            case 3:
                AppUtils.lockViews(callUsersFragment.sendButton4);
                selectedSim = AppUtils.getSendMode();
                // The enable box is tested first, so if both boxes were checked the enable command
                // would win. CallUserCheckListener keeps that from happening through the UI. With
                // neither box checked, nothing is sent, but the row is still reset below.
                if (callUsersFragment.enableCheckBox4.isChecked()) {
                    str = "<6>";
                    // Because selectedSim 0 short-circuits, modeCode is only asked about a
                    // non-zero SIM. Only a SIM whose type is "2" sends by SMS; every other case
                    // goes over Bluetooth.
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(callUsersFragment.getActivity(), str);
                    } else {
                        // The SMS recipient is the number stored for the current G.openHomeId item,
                        // and it is looked up again on every click.
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(callUsersFragment.getActivity(), CallUsersFragment.getRecipientNumber(), str);
                    }
                } else if (callUsersFragment.disableCheckBox4.isChecked()) {
                    str = "<66>";
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(callUsersFragment.getActivity(), str);
                    } else {
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(callUsersFragment.getActivity(), CallUsersFragment.getRecipientNumber(), str);
                    }
                }
                // Resetting runs whether or not a command was sent. Unchecking each checked box
                // fires its CallUserCheckListener with false, and since both end unchecked the
                // button stays disabled. Disabling it here first covers the case where no box was
                // checked and no event fires.
                AppCompatCheckBox disableCheckBox4 = callUsersFragment.disableCheckBox4;
                AppCompatCheckBox enableCheckBox4 = callUsersFragment.enableCheckBox4;
                callUsersFragment.sendButton4.setEnabled(false);
                disableCheckBox4.setChecked(false);
                enableCheckBox4.setChecked(false);
                return;
            // Row 3: "<5>" to enable and "<55>" to disable, with the same flow as row 4 above.
            case 2:
                AppUtils.lockViews(callUsersFragment.sendButton3);
                selectedSim = AppUtils.getSendMode();
                if (callUsersFragment.enableCheckBox3.isChecked()) {
                    str = "<5>";
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(callUsersFragment.getActivity(), str);
                    } else {
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(callUsersFragment.getActivity(), CallUsersFragment.getRecipientNumber(), str);
                    }
                } else if (callUsersFragment.disableCheckBox3.isChecked()) {
                    str = "<55>";
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(callUsersFragment.getActivity(), str);
                    } else {
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(callUsersFragment.getActivity(), CallUsersFragment.getRecipientNumber(), str);
                    }
                }
                AppCompatCheckBox disableCheckBox3 = callUsersFragment.disableCheckBox3;
                AppCompatCheckBox enableCheckBox3 = callUsersFragment.enableCheckBox3;
                callUsersFragment.sendButton3.setEnabled(false);
                disableCheckBox3.setChecked(false);
                enableCheckBox3.setChecked(false);
                return;
            // Row 2: "<4>" or "<44>", with the same flow.
            case 1:
                AppUtils.lockViews(callUsersFragment.sendButton2);
                selectedSim = AppUtils.getSendMode();
                if (callUsersFragment.enableCheckBox2.isChecked()) {
                    str = "<4>";
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(callUsersFragment.getActivity(), str);
                    } else {
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(callUsersFragment.getActivity(), CallUsersFragment.getRecipientNumber(), str);
                    }
                } else if (callUsersFragment.disableCheckBox2.isChecked()) {
                    str = "<44>";
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(callUsersFragment.getActivity(), str);
                    } else {
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(callUsersFragment.getActivity(), CallUsersFragment.getRecipientNumber(), str);
                    }
                }
                AppCompatCheckBox disableCheckBox2 = callUsersFragment.disableCheckBox2;
                AppCompatCheckBox enableCheckBox2 = callUsersFragment.enableCheckBox2;
                callUsersFragment.sendButton2.setEnabled(false);
                disableCheckBox2.setChecked(false);
                enableCheckBox2.setChecked(false);
                return;
            // Row 1: "<3>" or "<33>", with the same flow.
            case 0:
                AppUtils.lockViews(callUsersFragment.sendButton1);
                selectedSim = AppUtils.getSendMode();
                if (callUsersFragment.enableCheckBox1.isChecked()) {
                    str = "<3>";
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(callUsersFragment.getActivity(), str);
                    } else {
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(callUsersFragment.getActivity(), CallUsersFragment.getRecipientNumber(), str);
                    }
                } else if (callUsersFragment.disableCheckBox1.isChecked()) {
                    str = "<33>";
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(callUsersFragment.getActivity(), str);
                    } else {
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(callUsersFragment.getActivity(), CallUsersFragment.getRecipientNumber(), str);
                    }
                }
                AppCompatCheckBox disableCheckBox1 = callUsersFragment.disableCheckBox1;
                AppCompatCheckBox enableCheckBox1 = callUsersFragment.enableCheckBox1;
                callUsersFragment.sendButton1.setEnabled(false);
                disableCheckBox1.setChecked(false);
                enableCheckBox1.setChecked(false);
                return;
            // Any index outside 0–3, which here is 4 from the toolbar, breaks out to the back
            // navigation below. Every send case returns before reaching it.
            default:
                break;
        }
        int backId = CallUsersFragment.BACK_ID;
        // Needs the fragment to be attached, because getActivity() returns null otherwise.
        callUsersFragment.getActivity().onBackPressed();

    }
}
