/*
 * Handles the call-time screen's toolbar and send button: mode 0 goes back, and any other mode
 * sends one SMS command chosen by the first ticked duration box and then clears the screen. Each
 * send looks up the SIM for G.openHomeId and the RealmManager instance afresh. It then calls
 * AlertHelper.sendSms with the home id, SIM, activity and command.
 */
package app.settings2;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import helpers.AlertHelper;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import utils.AppUtils;

import com.talvitia.multivision45.app.G;

public final class StateClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The screen whose public check boxes and send button this listener reads and resets; it is
     * held for the listener's whole lifetime.
     */
    public final CallTimeFragment fragment;
    public StateClickListener(CallTimeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                fragment.getActivity().onBackPressed();
                break;
            default:
                // Called with the send button before any command is chosen, so it runs even when
                // no box is ticked.
                AppUtils.lockViews(fragment.sendButton);
                // The slot is not read here. This screen always sends by SMS and has no Bluetooth
                // branch.
                // Boxes are tested in the order 15, 30, 60, 120, and the first ticked one wins. If
                // none is ticked, nothing is sent.
                if (fragment.checkBox15.isChecked()) {
                    SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                    FragmentActivity activity = fragment.getActivity();
                    RealmManager realmManager = RealmManager.getInstance(G.appContext);
                    AlertHelper.sendSms(realmManager, G.openHomeId,
                            simUtil, activity, "<dd2G>");
                } else if (fragment.checkBox30.isChecked()) {
                    SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                    FragmentActivity activity = fragment.getActivity();
                    RealmManager realmManager = RealmManager.getInstance(G.appContext);
                    AlertHelper.sendSms(realmManager, G.openHomeId,
                            simUtil, activity, "<dd2H>");
                } else if (fragment.checkBox60.isChecked()) {
                    SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                    FragmentActivity activity = fragment.getActivity();
                    RealmManager realmManager = RealmManager.getInstance(G.appContext);
                    AlertHelper.sendSms(realmManager, G.openHomeId,
                            simUtil, activity, "<dd2I>");
                } else if (fragment.checkBox120.isChecked()) {
                    SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                    FragmentActivity activity = fragment.getActivity();
                    RealmManager realmManager = RealmManager.getInstance(G.appContext);
                    AlertHelper.sendSms(realmManager, G.openHomeId,
                            simUtil, activity, "<dd2J>");
                }
                CompoundButton temp1 = fragment.checkBox15;
                CompoundButton temp2 = fragment.checkBox30;
                CompoundButton temp3 = fragment.checkBox60;
                CompoundButton temp4 = fragment.checkBox120;
                // The reset runs whether or not a command was sent: the button is disabled and all
                // four boxes are unticked, so each send starts from a cleared screen.
                fragment.sendButton.setEnabled(false);
                temp1.setChecked(false);
                temp2.setChecked(false);
                temp3.setChecked(false);
                temp4.setChecked(false);
                break;
        }
    }
}
