/*
 * Handles the send buttons of a RecipientAlertFragment that tell the device to drop a recipient
 * slot. For actions 0 to 4, it writes null into one stored string of the open item, texts the
 * device that slot's command, and then resets the row. The reset disables the row's send button
 * and unchecks its box. Any other action performs back navigation for the fragment's activity.
 */
package app.settings2;

import android.view.View;
import android.widget.CompoundButton;

import helpers.AlertHelper;
import com.talvitia.multivision45.app.G;
import app.data.RealmManager;
import app.pins.SmsSimUtil;

public final class RecipientActionListener implements View.OnClickListener {
    public final int action;
    public final RecipientAlertFragment fragment;

    public RecipientActionListener(RecipientAlertFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                RealmManager.getInstance(G.appContext);
                // The store is only written when a home is open (id above zero); the message below
                // is sent either way. Null is written to the field with code 6 here, and each slot
                // uses its own code: 6, 4, 9, 5 and 3 for slots 1 to 5.
                if (G.openHomeId > 0) {
                    AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, null, 6);
                }
                // Each slot has its own command string, whose number of D characters matches the
                // slot number. The message is sent through the SIM chosen for G.openHomeId.
                SmsSimUtil.selectSim(G.openHomeId).sendMessage(fragment.getActivity(), RecipientAlertFragment.currentDevicePhone(), "<D>");
                CompoundButton recipientCheck1 = fragment.recipientCheck1;
                // Disabling the button and unchecking the box locks the row until the user checks
                // the box again. setChecked(false) also notifies any change listener on the box
                // when the state actually changes.
                fragment.sendButton1.setEnabled(false);
                recipientCheck1.setChecked(false);
                break;
            case 1:
                RealmManager.getInstance(G.appContext);
                if (G.openHomeId > 0) {
                    AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, null, 4);
                }
                SmsSimUtil.selectSim(G.openHomeId).sendMessage(fragment.getActivity(), RecipientAlertFragment.currentDevicePhone(), "<DD>");
                CompoundButton recipientCheck2 = fragment.recipientCheck2;
                fragment.sendButton2.setEnabled(false);
                recipientCheck2.setChecked(false);
                break;
            case 2:
                RealmManager.getInstance(G.appContext);
                if (G.openHomeId > 0) {
                    AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, null, 9);
                }
                SmsSimUtil.selectSim(G.openHomeId).sendMessage(fragment.getActivity(), RecipientAlertFragment.currentDevicePhone(), "<DDD>");
                CompoundButton recipientCheck3 = fragment.recipientCheck3;
                fragment.sendButton3.setEnabled(false);
                recipientCheck3.setChecked(false);
                break;
            case 3:
                RealmManager.getInstance(G.appContext);
                if (G.openHomeId > 0) {
                    AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, null, 5);
                }
                SmsSimUtil.selectSim(G.openHomeId).sendMessage(fragment.getActivity(), RecipientAlertFragment.currentDevicePhone(), "<DDDD>");
                CompoundButton recipientCheck4 = fragment.recipientCheck4;
                fragment.sendButton4.setEnabled(false);
                recipientCheck4.setChecked(false);
                break;
            case 4:
                RealmManager.getInstance(G.appContext);
                if (G.openHomeId > 0) {
                    AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, null, 3);
                }
                SmsSimUtil.selectSim(G.openHomeId).sendMessage(fragment.getActivity(), RecipientAlertFragment.currentDevicePhone(), "<DDDDD>");
                CompoundButton recipientCheck5 = fragment.recipientCheck5;
                fragment.sendButton5.setEnabled(false);
                recipientCheck5.setChecked(false);
                break;
            default:
                // Unknown actions store nothing and send no message; they only hand a back press
                // to the activity.
                fragment.getActivity().onBackPressed();
                return;
        }
    }
}
