/*
 * Sends the jammer command "<J>" when the enable box is checked or "<JJ>" when the disable box is,
 * then resets the jammer screen; index 0 navigates back instead. AppUtils.getSendMode and
 * AlertHelper.modeCode choose the transport. Bluetooth goes through BluetoothConnector, and SMS
 * goes through AlertHelper.sendSms for the G.openHomeId item.
 */
package app.settings2;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import helpers.AlertHelper;
import com.talvitia.multivision45.app.G;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import app.session.BluetoothConnector;
import utils.AppUtils;

public final class JammerClickListener implements View.OnClickListener {
    public final int index;
    public final JammerFragment fragment;

    public JammerClickListener(JammerFragment jammerFragment, int i) {
        this.index = i;
        this.fragment = jammerFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        JammerFragment jammerFragment = this.fragment;
        switch (i) {
            // Here the toolbar has index 0, the reverse of DingDongClickListener, where 0 is the
            // send button.
            case 0:
                int backId = JammerFragment.BACK_ID;
                jammerFragment.getActivity().onBackPressed();
                return;
            default:
                AppUtils.lockViews(jammerFragment.sendButton);
                int selectedSim = AppUtils.getSendMode();
                String str;
                SmsSimUtil selectSim;

                // The enable box is tested first. With neither box checked, nothing is sent, yet
                // the reset below still runs.
                if (jammerFragment.enableCheckBox.isChecked()) {
                    str = "<J>";
                    // SIM 0 is tested first, so modeCode is never asked about it. Only SIM type
                    // "2" sends by SMS for the G.openHomeId item; everything else goes over
                    // Bluetooth.
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(jammerFragment.getActivity(), str);
                    } else {
                        selectSim = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, selectSim, jammerFragment.getActivity(), str);
                    }
                } else if (jammerFragment.disableCheckBox.isChecked()) {
                    str = "<JJ>";
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(jammerFragment.getActivity(), str);
                    } else {
                        selectSim = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, selectSim, jammerFragment.getActivity(), str);
                    }
                }
                // Disabling the button and clearing both boxes returns the screen to its start
                // state. Each box that was checked fires JammerCheckListener with false, which
                // keeps the button off since both end unchecked.
                AppCompatCheckBox enableCheckBox = jammerFragment.enableCheckBox;
                AppCompatCheckBox disableCheckBox = jammerFragment.disableCheckBox;
                jammerFragment.sendButton.setEnabled(false);
                enableCheckBox.setChecked(false);
                disableCheckBox.setChecked(false);
        }
    }
}
