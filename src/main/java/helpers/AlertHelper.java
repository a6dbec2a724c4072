package helpers;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import io.realm.Realm;
import io.realm.RealmQuery;

import app.data.ItemStringUpdate;
import app.data.RealmManager;
import app.pins.SmsSimUtil;

/**
 * The app's one AlertHelper: static helpers shared by the screens and the data layer.
 */
public final class AlertHelper
{
    /**
     * The first row whose int field equals v, or null. The query keeps the condition.
     */
    public static <E> E findByIntField(final int v, final RealmQuery<E> q, final String field)
    {
        q.equalTo(field, v);

        return q.findFirst();
    }

    /**
     * Writes one string field of the item, chosen by op as in ItemStringUpdate.
     */
    public static void updateItemString(final Realm r, final int id, final String v, final int op)
    {
        r.executeTransaction(new ItemStringUpdate(r, id, v, op));
    }

    /**
     * Shows the screen's title (a string resource) in the toolbar.
     */
    public static void setTitle(final Activity activity, final int resId, final Toolbar toolbar)
    {
        toolbar.setTitle(activity.getString(resId));
    }

    /**
     * The transport code of a send mode (AppUtils.getSendMode): 1 is Bluetooth "1", 2 is SMS "2".
     */
    public static String modeCode(final int mode)
    {
        return String.valueOf(mode);
    }

    /**
     * Sends cmd by SMS through sim to the item's number (its description).
     */
    public static void sendSms(final RealmManager rm, final int itemId, final SmsSimUtil sim, final Activity a, final String cmd)
    {
        sim.sendMessage(a, rm.getItemDescription(itemId), cmd);
    }

    /**
     * The three parts joined, e.g. the activation SMS "<d>[" + number + "]!9876#".
     */
    public static String concat(final String a, final String b, final String c)
    {
        return a + b + c;
    }
}
