/*
 * Handles clicks for Ds24hFragment. Index 0 is the toolbar and goes back. Any other index is the
 * send button: it picks "<Z24>" or "<Z0>" from the checked box, sends it over Bluetooth or by SMS
 * depending on the send mode, and then resets the form.
 */
package app.settings2;

import android.view.View;

import com.talvitia.multivision45.app.G;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import app.session.BluetoothConnector;

import helpers.AlertHelper;
import utils.AppUtils;

public final class Ds24hClickListener implements View.OnClickListener {

    public final int itemIndex;
    public final Ds24hFragment fragment;


    public Ds24hClickListener(Ds24hFragment fragment, int itemIndex) {
        this.itemIndex = itemIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (itemIndex) {
            case Ds24hFragment.DEFAULT_INDEX: {

                fragment.getActivity().onBackPressed();
                break;
            }
            default: {

                AppUtils.lockViews(fragment.sendButton);

                String goalCmd = "";
                // simSlot decides the route. Mode 0, or any mode whose AlertHelper.modeCode is not
                // "2", uses BluetoothConnector.sendOrConnect. Only code "2" sends an SMS through
                // the SIM selected for the open home.
                int simSlot = AppUtils.getSendMode();
                // checkEn24h is tested first, so it wins if both are checked. With neither
                // checked, nothing is sent but the form is still reset.
                if( fragment.checkEn24h.isChecked() ){
                    goalCmd = "<Z24>";
                    if (simSlot == 0 || !AlertHelper.modeCode(simSlot).equals("2") ) {
                        BluetoothConnector.getInstance().sendOrConnect(fragment.getActivity(), goalCmd);
                    }
                    else {
                        SmsSimUtil selectedSim = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, selectedSim, fragment.getActivity(), goalCmd);
                    }
                }
                else if( fragment.checkDs24h.isChecked() ){
                    goalCmd = "<Z0>";
                    if (simSlot == 0 || !AlertHelper.modeCode(simSlot).equals("2") ) {
                        BluetoothConnector.getInstance().sendOrConnect(fragment.getActivity(), goalCmd);
                    }
                    else {
                        SmsSimUtil selectedSim = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, selectedSim, fragment.getActivity(), goalCmd);
                    }
                }

                // Clearing both boxes runs Ds24hCheckListener for each, which leaves the send
                // button disabled.
                fragment.sendButton.setEnabled(false);
                fragment.checkEn24h.setChecked(false);
                fragment.checkDs24h.setChecked(false);
                break;
            }
        }
    }
}
