/*
 * Handles clicks for FactoryFragment. Index 0 is the send button: it registers a ResultCallback as
 * AppUtils.smsListener and sends a fixed command by SMS to the open home. Any other index is the
 * toolbar and goes back.
 */
package app.settings2;

import android.view.View;

import com.talvitia.multivision45.app.G;
import app.data.RealmManager;
import app.pins.SmsSimUtil;

import callbacks.ResultCallback;
import helpers.AlertHelper;
import utils.AppUtils;

public final class FactoryClickListener implements View.OnClickListener {

    public final int itemIndex;
    public final FactoryFragment fragment;


    public FactoryClickListener(FactoryFragment fragment, int itemIndex) {
        this.itemIndex = itemIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (itemIndex) {
            // This branch is reached from sendButton, which FactoryFragment wires with index 0.
            case FactoryFragment.DEFAULT_INDEX: {
                String  rawCommand1 = "<dddddddddd>";
                // The pending callback, tagged DEFAULT_INDEX+8, is set before sendSms, so it
                // already exists when the command is issued.
                AppUtils.smsListener = new ResultCallback(FactoryFragment.DEFAULT_INDEX+8, fragment);
                // The SIM is chosen per home from G.openHomeId.
                SmsSimUtil selectedSim = SmsSimUtil.selectSim(G.openHomeId);
                AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, selectedSim, fragment.getActivity(), rawCommand1);

                // Nothing in this class enables the send button again after this; checkIgnore is
                // also cleared.
                fragment.sendButton.setEnabled(false);
                fragment.checkIgnore.setChecked(false);
                break;
            }
            default: {

                // Reached from the toolbar icon, which is wired with index 1.
                fragment.getActivity().onBackPressed();
                break;
            }
        }
    }
}
