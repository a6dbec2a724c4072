/*
 * Handles a dialog button by removing a timer row view from its layout. It then deletes the stored
 * timers of the current item whose title matches the type code 1 to 4, and finally calls
 * AppUtils.startServices.
 */
package app.settings2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import app.data.RealmManager;
import com.talvitia.multivision45.app.G;
import utils.AppUtils;

public final class TimerRemoveListener implements DialogInterface.OnClickListener {

    public final View view;
    public final int type;
    public final LinearLayout layout;

    public TimerRemoveListener(LinearLayout layout, View view, int type) {
        this.layout    = layout;
        this.view      = view;
        this.type      = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The view is removed before the type is checked, and `which` is never read. Any button
        // therefore removes the row, and a type outside 1 to 4 deletes nothing but still calls
        // startServices.
        layout.removeView(view);
        switch (type) {
            case 1:
                RealmManager.getInstance(G.appContext).deleteTimers("BUTTON_ON_OFF_1_V2", G.openHomeId);
                break;
            case 2:
                RealmManager.getInstance(G.appContext).deleteTimers("BUTTON_ON_OFF_2_V2", G.openHomeId);
                break;
            case 3:
                RealmManager.getInstance(G.appContext).deleteTimers("MOMENT_OUT_1_V2", G.openHomeId);
                break;
            case 4:
                RealmManager.getInstance(G.appContext).deleteTimers("MOMENT_OUT_2_V2", G.openHomeId);
                break;
        }
        AppUtils.startServices(G.currentActivity.getApplicationContext());
    }
}
