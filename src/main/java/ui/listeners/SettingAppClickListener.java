/*
 * Handles three buttons of ActivitySettingApp according to its mode. Mode 0 goes back. Mode 1
 * shows a KeyNameFragment, and any other mode shows a ZoonNameFragment, both through
 * showSettingFragment.
 */
package ui.listeners;

import android.view.View;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivitySettingApp;

import app.settings.KeyNameFragment;
import app.settings.ZoonNameFragment;

// listener for ActivitySettingApp
public final class SettingAppClickListener
        implements View.OnClickListener {

    public final int mode;
    public final ActivitySettingApp activity;

    public SettingAppClickListener(final ActivitySettingApp activitySettingApp, final int md) {
        mode = md;
        activity = activitySettingApp;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0:
                activity.onBackPressed();
                break;

            case 1:
                // G.recreateOnResume is set before the fragment is shown, in both fragment branches.
                G.recreateOnResume = true;
                // The second argument differs per fragment, 2 for key names and 3 for zone names.
                // Mode 0 leaves G.recreateOnResume untouched.
                activity.showSettingFragment(new KeyNameFragment(), 2);
                break;

            default:
                G.recreateOnResume = true;
                activity.showSettingFragment(new ZoonNameFragment(), 3);
                break;

        }
    }
}
