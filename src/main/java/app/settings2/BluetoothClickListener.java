/*
 * Handles clicks for BluetoothFragment. Index 0 is the send button: it builds an SMS command from
 * whichever box is checked, sends it to the open home and then resets the form. Any other index is
 * the toolbar navigation and goes back.
 */
package app.settings2;

import android.view.View;

import com.talvitia.multivision45.app.G;
import app.data.RealmManager;
import app.pins.SmsSimUtil;

import helpers.AlertHelper;
import utils.AppUtils;

public final class BluetoothClickListener implements View.OnClickListener {

    public final int itemIndex;
    public final BluetoothFragment fragment;


    public BluetoothClickListener(BluetoothFragment fragment, int itemIndex) {
        this.itemIndex = itemIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        switch (itemIndex) {
            case BluetoothFragment.DEFAULT_INDEX: {

                AppUtils.lockViews(fragment.sendButton);
                String  rawCommand = "";
                // checkEnBlue is tested first, so it wins if both boxes are checked. With neither
                // checked, rawCommand stays empty, no SMS is sent, and the form is still reset.
                if( fragment.checkEnBlue.isChecked() ) {
                    rawCommand = "<BB>";
                }
                else if( fragment.checkDsBlue.isChecked() ){
                    rawCommand = "<B>";
                }
                if (rawCommand.length() != 0) {
                    SmsSimUtil selectedSim = SmsSimUtil.selectSim(G.openHomeId);
                    AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, selectedSim, fragment.getActivity(), rawCommand );
                }
                // Clearing both boxes also runs BluetoothCheckListener, which keeps the send
                // button disabled until a box is checked again.
                fragment.sendButton.setEnabled(false);
                fragment.checkEnBlue.setChecked(false);
                fragment.checkDsBlue.setChecked(false);
                break;
            }
            default: {

                // This branch is reached from the toolbar icon, which BluetoothFragment wires with
                // index 1.
                fragment.getActivity().onBackPressed();
                break;
            }
        }
    }
}
