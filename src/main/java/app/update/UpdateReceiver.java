/*
 * Reacts to the "update_message" broadcast. If HAS_UPDATE is true, it shows the update dialog for
 * the UpdateInfo in the "message" extra; otherwise it runs a forced-update check. It then rebuilds
 * the options menu and, on the global settings screen, refreshes the badge. All of this acts on
 * G.currentActivity.
 */
package app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivitySettingGlobal;

import model.UpdateInfo;

public final class UpdateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("update_message")) {
            if (intent.getBooleanExtra("HAS_UPDATE", false)) {
                // The extra must hold a serialized UpdateInfo, or the cast throws.
                UpdateInfo updateInfo = (UpdateInfo) intent.getSerializableExtra("message");
                UpdateChecker.showDialog( G.currentActivity,updateInfo,true);
            } else new UpdateChecker( G.currentActivity).checkForcedUpdate(true);
            // Invalidating the menu makes it rebuild, so menu items reflect the new update state.
            G.currentActivity.invalidateOptionsMenu();
            if (G.currentActivity instanceof ActivitySettingGlobal)
                ((ActivitySettingGlobal) G.currentActivity).updateBadgeVisibility();
        }
    }
}
