/*
 * Starts ServiceCheckUpdate with the action "ACTION_START_SERVICE" whenever this receiver gets a
 * broadcast while the network is available; without a network nothing happens.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvitia.multivision45.service.ServiceCheckUpdate;

import utils.AppUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent's action is never read, so any broadcast delivered here counts.
        if (AppUtils.isNetworkAvailable(context.getApplicationContext())) {
            Context appContext = context.getApplicationContext();
            Intent serviceIntent = new Intent(appContext, ServiceCheckUpdate.class);
            serviceIntent.setAction("ACTION_START_SERVICE");
            appContext.startService(serviceIntent);
        }
    }

}
