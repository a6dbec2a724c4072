/*
 * Handles a click for a SecureMeFragment, with a fixed position chosen when the listener is built.
 * Position 0 sends one of two command strings, picked by which check box is checked. The string
 * goes by SMS when the send mode maps to "2", and over Bluetooth otherwise. Afterwards the
 * fragment's controls are reset. Any other position just goes back.
 */
package app.settings2;

import android.view.View;

import app.data.RealmManager;
import app.pins.SmsSimUtil;
import app.session.BluetoothConnector;
import com.talvitia.multivision45.app.G;
import utils.AppUtils;
import helpers.AlertHelper;

public final class ActionClickListener implements View.OnClickListener {

    public final SecureMeFragment secureMeFragment;
    public final int position;

    public ActionClickListener(SecureMeFragment secureMeFragment, int position) {
        this.position = position;
        this.secureMeFragment = secureMeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (position) {
            case 0:
                AppUtils.lockViews(secureMeFragment.sendButton);
                SmsSimUtil smsSimUtil;
                // The send mode is read on each click, so a change to it applies to the next send
                // without rebuilding the listener.
                int simCount = AppUtils.getSendMode();
                // The "en" box is checked first, so if both boxes are ticked only "<18>" is sent
                // and "<88>" is skipped.
                if (secureMeFragment.enCheckBox.isChecked()) {
                    // AlertHelper.modeCode is consulted only for a non-zero mode. A mode of 0
                    // always takes the Bluetooth branch.
                    if (simCount != 0 && AlertHelper.modeCode(simCount).equals("2")) { // users default is sim2
                        smsSimUtil = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, smsSimUtil, secureMeFragment.getActivity(), "<18>");

                    } else {
                        BluetoothConnector.getInstance().sendOrConnect(secureMeFragment.getActivity(), "<18>");
                    }
                } else if (secureMeFragment.dsCheckBox.isChecked()) {
                    if (simCount != 0 && AlertHelper.modeCode(simCount).equals("2")) { // users default is sim2
                        smsSimUtil = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, smsSimUtil, secureMeFragment.getActivity(), "<88>");
                    } else {
                        BluetoothConnector.getInstance().sendOrConnect(secureMeFragment.getActivity(), "<88>");
                    }
                }
                // This reset runs even when neither box was checked and nothing was sent. The user
                // must tick a box again before sending.
                secureMeFragment.sendButton.setEnabled(false);
                secureMeFragment.enCheckBox.setChecked(false);
                secureMeFragment.dsCheckBox.setChecked(false);
                break;
            // Every position except 0, including negative values, backs out of the fragment's
            // activity.
            default:
                secureMeFragment.getActivity().onBackPressed();
                break;
        }
    }
}
