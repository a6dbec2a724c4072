package callbacks;

import android.widget.EditText;

import app.data.RealmManager;
import app.pins.ResultListener;
import app.settings2.GuaranteeFragment;
import com.talvitia.multivision45.app.G;
import helpers.AlertHelper;
import utils.AppUtils;

/**
 * The app's result callbacks, told apart by kind. Kind 0 takes the number picked from the contacts
 * (execute). As the SMS session listener (AppUtils.smsListener) a kind hears that its SMS went out
 * (onSmsSent) and the SMS that comes in (onSmsReceived).
 */
public final class ResultCallback implements ResultListener {
    public final int kind;
    public final Object host;

    public ResultCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Kind 0: the picked number lands in the host field, "+98" turned to "0" and spaces dropped.
     */
    public final void execute(String number) {
        switch (kind) {
            case 0:
                if (number != null) {
                    ((EditText) host).setText(number.replace("+98", "0").replace(" ", ""));
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSmsSent() {
        switch (kind) {
            // Kind 7, ActivitySendMessage: its SMS went out, so the screen closes.
            case 7:
                ((android.app.Activity) host).finish();
                return;
            // Kind 8, the factory reset (FactoryClickListener): the device forgets its users and
            // alert recipients, so their stored numbers (tags A to I) are cleared.
            case 8:
                AppUtils.smsListener = null;
                if (G.openHomeId > 0) {
                    for (int op : new int[]{2, 11, 8, 7, 6, 4, 9, 5, 3}) {
                        AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, null, op);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSmsReceived(String body) {
        switch (kind) {
            // Kind 9, the warranty request (GuaranteeClickListener): the device's reply is the
            // warranty code, stored for the open home (altLink) and shown on the warranty screen.
            case 9:
                AppUtils.smsListener = null;
                if (G.openHomeId > 0) {
                    AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, body, 10);
                }
                ((GuaranteeFragment) host).refreshView();
                return;
            // The other kinds ignore incoming SMS.
            default:
                return;
        }
    }
}
