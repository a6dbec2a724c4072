/*
 * Acts on G.currentActivity rather than a stored activity, so one listener works on whatever
 * screen is in front, with the mode fixed at construction. Modes 0 and 1 bounce the clicked view
 * and open a settings screen. Modes 2 and 3 run the same steps. When READ_CONTACTS is granted they
 * open the contact picker with request code 1; otherwise they request that permission with code 4.
 * Any other mode acts as the Back button.
 */
package ui.listeners;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;
import com.talvitia.multivision45.controller.ActivityNumberPhone;
import com.talvitia.multivision45.controller.ActivityNumberPhone2;
import com.talvitia.multivision45.controller.ActivitySettingApp;
import com.talvitia.multivision45.controller.ActivitySettingDevice;

import app.settings2.TimerFragment;
import permissions.PermissionUtils;
import utils.AppUtils;

/**
 * Handles clicks that act on the current activity.
 *
 * <p>Opens the settings screens, picks a contact (asking for the contacts
 * permission first when needed), or goes back.</p>
 */
public final class HomeMenuClickListener implements View.OnClickListener {

    /**
     * The values are 0 device settings, 1 app settings, 2 and 3 contact picker, and any other
     * value Back.
     */
    public final int mode;

    /**
     * Creates a click action handler.
     *
     * @param mode action resolved for the pressed button.
     */
    public HomeMenuClickListener(int mode) {
        this.mode = mode;
    }

    /**
     * Executes the selected action.
     *
     * @param v clicked button.
     */
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                int defaultMode = ActivityHome.DEFAULT_MODE;
                // The bounce is loaded with the application context and starts on the clicked view
                // in the same step that opens the next screen.
                v.startAnimation(AnimationUtils.loadAnimation(
                        G.appContext, R.anim.bounce_click));
                AppUtils.openActivity(
                        G.currentActivity, ActivitySettingDevice.class, false);
                break;
            }
            case 1: {
                int defaultMode = ActivityHome.DEFAULT_MODE;
                v.startAnimation(AnimationUtils.loadAnimation(
                        G.appContext, R.anim.bounce_click));
                AppUtils.openActivity(G.currentActivity, ActivitySettingApp.class, false);
                break;
            }
            case 2: {
                int defaultValue = ActivityNumberPhone.DEFAULT_VALUE;
                // Without the permission no picker opens here, and only the request with code 4 is
                // sent.
                if (PermissionUtils.hasPermission(
                        G.currentActivity, Manifest.permission.READ_CONTACTS))
                {
                    // The chosen contact comes back to the current activity's onActivityResult
                    // under request code 1.
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    G.currentActivity.startActivityForResult(intent, 1);
                } else
                    PermissionUtils.requestPermission(
                            G.currentActivity,
                            Manifest.permission.READ_CONTACTS, null, 4);
                break;
            }
            case 3: {
                // This branch repeats case 2 step for step, so a change to one should be matched
                // in the other.
                int defaultValue = ActivityNumberPhone2.DEFAULT_VALUE;
                if (PermissionUtils.hasPermission(
                        G.currentActivity, Manifest.permission.READ_CONTACTS))
                {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    G.currentActivity.startActivityForResult(intent, 1);
                } else
                    PermissionUtils.requestPermission(
                            G.currentActivity,
                            Manifest.permission.READ_CONTACTS, null, 4);
                break;
            }
            default: {
                int initialValue = TimerFragment.INITIAL_VALUE;
                // Back goes to the current activity, which may be a different screen from the one
                // that created this listener.
                G.currentActivity.onBackPressed();
                break;
            }
        }
    }
}
