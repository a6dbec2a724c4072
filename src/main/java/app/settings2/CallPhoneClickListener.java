package app.settings2;

import android.view.View;

import helpers.AlertHelper;
import com.talvitia.multivision45.app.G;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import app.session.BluetoothConnector;
import com.talvitia.multivision45.controller.ActivityBase;
import permissions.PermissionUtils;
import utils.AppUtils;

/**
 * Click handler for RecordSoundFragment. Index 0 dials the number stored for the G.openHomeId item,
 * index 1 sends "<12>", and any other index navigates back.
 */
public final class CallPhoneClickListener implements View.OnClickListener {
    public final int index;
    public final RecordSoundFragment fragment;

    public CallPhoneClickListener(RecordSoundFragment recordSoundFragment, int i) {
        this.index = i;
        this.fragment = recordSoundFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        RecordSoundFragment recordSoundFragment = this.fragment;
        switch (i) {
            case 0:
                recordSoundFragment.fadeIn(recordSoundFragment.recordButton);
                // Without CALL_PHONE no call is placed on this click. Instead the permission is
                // requested with request code 9, which the result handling has to match.
                if (PermissionUtils.hasPermission(recordSoundFragment.getActivity(), "android.permission.CALL_PHONE")) {
                    RealmManager realmManager = RealmManager.getInstance(G.appContext);
                    // The cast requires the host activity to be an ActivityBase; any other host
                    // throws ClassCastException.
                    AppUtils.dialNumber((ActivityBase) recordSoundFragment.getActivity(), realmManager.getItemDescription(G.openHomeId));
                    return;
                }
                PermissionUtils.requestPermission(recordSoundFragment.getActivity(), null, new String[]{"android.permission.CALL_PHONE"}, 9);
                return;
            case 1:
                AppUtils.lockViews(recordSoundFragment.testRecordButton);
                recordSoundFragment.fadeIn(recordSoundFragment.testRecordButton);
                // The stored number is read before routing, but only the SMS route uses it.
                String itemDescription = RealmManager.getInstance(G.appContext).getItemDescription(G.openHomeId);
                int selectedSim = AppUtils.getSendMode();
                // SIM 0 skips modeCode. Only SIM type "2" sends by SMS, and every other case
                // goes over Bluetooth.
                if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2")) {
                    BluetoothConnector.getInstance().sendOrConnect(recordSoundFragment.getActivity(), "<12>");
                    return;
                } else {
                    SmsSimUtil.selectSim(G.openHomeId).sendMessage(recordSoundFragment.getActivity(), itemDescription, "<12>");
                    return;
                }
            default:
                int backId = RecordSoundFragment.DEFAULT_ID;
                recordSoundFragment.getActivity().onBackPressed();
        }
    }
}
