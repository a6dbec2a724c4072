/*
 * Handles clicks for the alert screen: mode 0 sends a command for whichever of the two alert check
 * boxes is ticked, and any other mode goes back. The command travels over Bluetooth or by SMS
 * through a chosen SIM, depending on the app's send mode. Afterwards the screen is reset, so the
 * button stays disabled until a box is ticked again.
 */
package app.settings2;

import android.view.View;
import android.widget.CompoundButton;

import app.data.RealmManager;
import app.pins.SmsSimUtil;
import app.session.BluetoothConnector;
import com.talvitia.multivision45.app.G;
import utils.AppUtils;
import helpers.AlertHelper;

public final class AlertButtonClickListener implements View.OnClickListener {
    public final AlertFragment owner;
    /**
     * AlertFragment passes 0 for the send button and 1 for the toolbar navigation icon.
     */
    public final int mode;

    public AlertButtonClickListener(final AlertFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                AppUtils.lockViews(owner.sendButton);

                final int smsState = AppUtils.getSendMode();

                // enCheckBox is tested first, so it wins if both boxes were ticked; with neither
                // ticked nothing is sent, but the lock and the reset below still run.
                if (owner.enCheckBox.isChecked()) {
                    // Bluetooth is used unless the SMS state is nonzero and its code is "2". Only
                    // then is the command sent by SMS through the selected SIM. Checking 0 first
                    // keeps modeCode from ever being called with 0.
                    if (smsState == 0 || !AlertHelper.modeCode(smsState).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(owner.getActivity(),
                                "<A>");
                    } else {
                        SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext),
                                G.openHomeId, simUtil, owner.getActivity(),
                                "<A>");
                    }
                } else if (owner.dsCheckBox.isChecked()) {
                    if (smsState == 0 || !AlertHelper.modeCode(smsState).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(owner.getActivity(),
                                "<AA>");
                    } else {
                        SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext),
                                G.openHomeId, simUtil, owner.getActivity(),
                                "<AA>");
                    }
                }

                // The button is disabled before both boxes are cleared. Each uncheck fires
                // AlertCheckListener, which finds neither box ticked and keeps the button
                // disabled.
                final CompoundButton checkBox1 = owner.enCheckBox;
                final CompoundButton checkBox2 = owner.dsCheckBox;
                owner.sendButton.setEnabled(false);
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                break;
            }
            default: {
                // Mode 1 comes from the toolbar navigation icon and acts like the system back key.
                owner.getActivity().onBackPressed();
                break;
            }
        }
    }
}
