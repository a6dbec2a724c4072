/*
 * Handles four per-user send buttons and a back action on the users screen. Each of modes 0 to 3
 * first updates a stored item for the open home with its own index. It then sends a fixed command
 * by SMS through the SIM chosen for that home, and finally disables that user's button and clears
 * its box. Unlike the alert listeners there is no Bluetooth path and no send-mode check. Any other
 * mode goes back.
 */
package app.settings2;

import android.view.View;
import android.widget.CompoundButton;

import app.data.RealmManager;
import app.pins.SmsSimUtil;
import com.talvitia.multivision45.app.G;
import helpers.AlertHelper;

public final class DsStateClickListener implements View.OnClickListener {
    public final DsUsersFragment owner;
    public final int mode;

    public DsStateClickListener(final DsUsersFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        switch (mode) {
            // Mode 0 pairs index 2 with checkUser1 and sendButton1.
            case 0: {
                final RealmManager realmManager = RealmManager.getInstance(G.appContext);
                final int system = G.openHomeId;
                // The stored update is skipped unless the open home id is above zero, but the SMS
                // below is still sent with that id.
                if (system > 0) {
                    AlertHelper.updateItemString(realmManager.getRealm(), system, null, 2);
                }

                SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                AlertHelper.sendSms(RealmManager.getInstance(G.appContext),
                        G.openHomeId, simUtil, owner.getActivity(),
                        "<dddddd>");

                // Clearing the box fires EnableToggleListener with false, which disables the same
                // button again.
                final CompoundButton checkBox = owner.checkUser1;
                owner.sendButton1.setEnabled(false);
                checkBox.setChecked(false);
                break;
            }

            // Mode 1 pairs index 11 with checkUser2 and sendButton2.
            case 1: {
                final RealmManager realmManager = RealmManager.getInstance(G.appContext);
                final int system = G.openHomeId;
                if (system > 0) {
                    AlertHelper.updateItemString(realmManager.getRealm(), system, null, 11);
                }

                SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                AlertHelper.sendSms(RealmManager.getInstance(G.appContext),
                        G.openHomeId, simUtil, owner.getActivity(),
                        "<ddddddd>");

                final CompoundButton checkBox = owner.checkUser2;
                owner.sendButton2.setEnabled(false);
                checkBox.setChecked(false);
                break;
            }

            // Mode 2 pairs index 8 with checkUser3 and sendButton3.
            case 2: {
                final RealmManager realmManager = RealmManager.getInstance(G.appContext);
                final int system = G.openHomeId;
                if (system > 0) {
                    AlertHelper.updateItemString(realmManager.getRealm(), system, null, 8);
                }

                SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                AlertHelper.sendSms(RealmManager.getInstance(G.appContext),
                        G.openHomeId, simUtil, owner.getActivity(),
                        "<dddddddd>");

                final CompoundButton checkBox = owner.checkUser3;
                owner.sendButton3.setEnabled(false);
                checkBox.setChecked(false);
                break;
            }

            // Mode 3 pairs index 7 with checkUser4 and sendButton4.
            case 3: {
                final RealmManager realmManager = RealmManager.getInstance(G.appContext);
                final int system = G.openHomeId;
                if (system > 0) {
                    AlertHelper.updateItemString(realmManager.getRealm(), system, null, 7);
                }

                SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                AlertHelper.sendSms(RealmManager.getInstance(G.appContext),
                        G.openHomeId, simUtil, owner.getActivity(),
                        "<ddddddddd>");

                final CompoundButton checkBox = owner.checkUser4;
                owner.sendButton4.setEnabled(false);
                checkBox.setChecked(false);
                break;
            }
            // Every mode outside 0 to 3 goes back.
            default: {
                owner.getActivity().onBackPressed();
                break;
            }

        }
    }
}
