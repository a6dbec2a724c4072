/*
 * Handles clicks for the alarm zone state screen. Mode 0 sends one fixed command when the check
 * box is ticked, over Bluetooth or by SMS depending on the send mode. It then disables the button
 * and clears the box. Any other mode goes back.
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

public final class ChangeAlarmSendClickListener implements View.OnClickListener {
    public final ChangeAlarmZoneFragment owner;
    public final int mode;

    public ChangeAlarmSendClickListener(final ChangeAlarmZoneFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                AppUtils.lockViews(owner.sendButton);

                final int smsState = AppUtils.getSendMode();
                // With the box unticked nothing is sent, but the button is still locked and reset
                // below.
                if (owner.stateCheckBox.isChecked()) {
                    // Routing matches AlertButtonClickListener: Bluetooth is used unless the send
                    // mode maps to code "2".
                    if (smsState == 0 || !AlertHelper.modeCode(smsState).equals("2")) {
                        BluetoothConnector.getInstance().sendOrConnect(owner.getActivity(),
                                "<dd2K>");
                    } else {
                        SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                        AlertHelper.sendSms(RealmManager.getInstance(G.appContext),
                                G.openHomeId, simUtil, owner.getActivity(),
                                "<dd2K>");
                    }
                }

                final CompoundButton checkBox = owner.stateCheckBox;
                owner.sendButton.setEnabled(false);
                checkBox.setChecked(false);
                break;
            }
            default: {
                // Mode 1 comes from the toolbar navigation icon.
                owner.getActivity().onBackPressed();
                break;
            }
        }
    }
}
