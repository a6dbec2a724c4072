/*
 * Handles clicks for GuaranteeFragment. Index 0 is the toolbar and goes back. Index 1 requests a
 * warranty code by SMS, saves a flag for the home and shows the wait text. Any other index calls
 * requestWarranty to check the stored code with the server.
 */
package app.settings2;

import android.view.View;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import app.data.ItemBooleanUpdate;
import app.data.RealmManager;
import app.pins.SmsSimUtil;

import callbacks.ResultCallback;
import helpers.AlertHelper;
import io.realm.Realm;
import utils.AppUtils;

public final class GuaranteeClickListener implements View.OnClickListener {

    public final int itemIndex;
    public final GuaranteeFragment fragment;


    public GuaranteeClickListener(GuaranteeFragment fragment, int itemIndex) {
        this.itemIndex = itemIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (itemIndex) {
            // Reached from the toolbar icon, which is wired with index 0.
            case GuaranteeFragment.DEFAULT_INDEX: {

                fragment.getActivity().onBackPressed();
                break;
            }
            case GuaranteeFragment.DEFAULT_INDEX + 1: {

                // The callback is tagged DEFAULT_INDEX + 9 and stored in AppUtils.smsListener
                // before the SMS goes out.
                AppUtils.smsListener = new ResultCallback(GuaranteeFragment.DEFAULT_INDEX + 9, fragment);

                String  rawCommand1 = "<IM>";
                SmsSimUtil selectedSim = SmsSimUtil.selectSim(G.openHomeId);
                AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, selectedSim, fragment.getActivity(), rawCommand1);

                //======= Show toast for success sms operation. ========//
                AppUtils.showToast(G.appContext, fragment.getResources().getString( R.string.toast_sms_send_guarantee_success));

                //========= Save the flag for the current device to the database =========//
                RealmManager.getInstance(G.appContext);
                // The flag is written only when the open home id is positive; ids of 0 or below
                // skip the database write.
                int openHomeId = G.openHomeId;
                if (openHomeId > 0) {
                    Realm realm = RealmManager.getRealm();
                    // ItemBooleanUpdate runs inside a Realm transaction with the home id, true and
                    // 2.
                    realm.executeTransaction(new ItemBooleanUpdate(realm, openHomeId, true, 2));
                }

                //========= Wait for receive guarantee code =========//
                fragment.txtWait.setVisibility(View.VISIBLE);
                // After this, refreshView also shows txtWait while the Item's selected flag is set
                // and there is no code yet.
                break;
            }
            default: {

                // Reached from sendCodeButton, which is wired with index 2.
                fragment.requestWarranty();
                break;
            }
        }
    }
}
