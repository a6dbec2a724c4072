/*
 * Sends "<dd2L>" for the info-zone screen when its enable box is checked, then unchecks the box
 * and disables the send button. Index 0 navigates back instead. There is no disable command here,
 * so an unchecked box sends nothing but still runs the reset.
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

public final class InfoZoneClickListener implements View.OnClickListener {
    public final int index;
    public final InfoZoneFragment fragment;

    public InfoZoneClickListener(InfoZoneFragment infoZoneFragment, int i) {
        this.index = i;
        this.fragment = infoZoneFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        InfoZoneFragment infoZoneFragment = this.fragment;
        switch (i) {
            // InfoZoneFragment gives the toolbar index 0. The send button uses 1, which lands in
            // default.
            case 0:
                int backId = InfoZoneFragment.BACK_ID;
                infoZoneFragment.getActivity().onBackPressed();
                return;
            default:
                AppUtils.lockViews(infoZoneFragment.sendButton);
                int selectedSim = AppUtils.getSendMode();
                if (infoZoneFragment.enableCheckBox.isChecked()) {
                    // SIM 0, or any SIM type other than "2", sends over Bluetooth. Type "2" goes
                    // through AlertHelper.sendSms for the G.openHomeId item.
                    if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(infoZoneFragment.getActivity(), "<dd2L>");
                    } else {
                        SmsSimUtil selectSim = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, selectSim, infoZoneFragment.getActivity(), "<dd2L>");
                    }
                }
                // The reset runs after either transport path, and also when the box was unchecked
                // and nothing was sent.
                AppCompatCheckBox enableCheckBox = infoZoneFragment.enableCheckBox;
                infoZoneFragment.sendButton.setEnabled(false);
                enableCheckBox.setChecked(false);
        }
    }
}
