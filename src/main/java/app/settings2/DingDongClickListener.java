/*
 * Sends the ding-dong enable command "<14>" or disable command "<16>" from DingDongFragment and
 * then clears the screen, or goes back when used on the toolbar. Unlike the call-user rows, the
 * SMS path goes through AlertHelper.sendSms. It passes RealmManager, the G.openHomeId item and the
 * SIM picked by SmsSimUtil.selectSim.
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

public final class DingDongClickListener implements View.OnClickListener {
    public final int index;
    public final DingDongFragment fragment;

    public DingDongClickListener(DingDongFragment dingDongFragment, int i) {
        this.index = i;
        this.fragment = dingDongFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        DingDongFragment dingDongFragment = this.fragment;
        switch (i) {
            // Index 0 is the send button. DingDongFragment gives the toolbar index 1, which lands
            // in default.
            case 0:
                AppUtils.lockViews(dingDongFragment.sendButton);
                int selectedSim = AppUtils.getSendMode();
                String str;
                SmsSimUtil selectSim;

                // The enable box wins if both are checked. With neither checked, nothing is sent,
                // but the reset below still runs.
                if (dingDongFragment.enableCheckBox.isChecked()) {
                    str = "<14>";
                    // modeCode is only consulted for a non-zero SIM. Only type "2" uses SMS for
                    // the G.openHomeId item; otherwise the command goes over Bluetooth.
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(dingDongFragment.getActivity(), str);
                    } else {
                        selectSim = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, selectSim, dingDongFragment.getActivity(), str);
                    }
                } else if (dingDongFragment.disableCheckBox.isChecked()) {
                    str = "<16>";
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(dingDongFragment.getActivity(), str);
                    } else {
                        selectSim = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, selectSim, dingDongFragment.getActivity(), str);
                    }
                }
                // Unchecking fires DingDongCheckListener with false for any box that was checked.
                // With both now unchecked, the button stays disabled.
                AppCompatCheckBox disableCheckBox = dingDongFragment.disableCheckBox;
                AppCompatCheckBox enableCheckBox = dingDongFragment.enableCheckBox;
                dingDongFragment.sendButton.setEnabled(false);
                disableCheckBox.setChecked(false);
                enableCheckBox.setChecked(false);
                return;
            // Any index other than 0 navigates back, which requires the fragment to be attached to
            // an activity.
            default:
                int backId = DingDongFragment.BACK_ID;
                dingDongFragment.getActivity().onBackPressed();
        }
    }
}
