package ui.listeners;

import android.view.View;

import com.talvitia.multivision45.controller.ActivityActiveAppManual;
import com.talvitia.multivision45.controller.ActivityManageHome;

import permissions.PermissionUtils;
import utils.AppUtils;

/**
 * Delayed follow-up actions of the active-app screen.
 *
 * <p>Either opens the manage-home screen, or closes the progress dialog and
 * shows the confirmation check box.</p>
 */
public final class ActiveAppRunnable implements Runnable {

    public final int mode;
    public final ActivityActiveAppManual manual;

    /**
     * Creates a delayed runnable for the active-app screen.
     *
     * @param manual active-app activity whose dialog and controls will be updated.
     * @param mode action to execute after the delay.
     */
    public ActiveAppRunnable(ActivityActiveAppManual manual, int mode) {
        this.mode = mode;
        this.manual = manual;
    }

    /**
     * Runs the selected follow-up action for the active-app screen.
     */
    @Override
    public void run() {
        // Mode 0 leaves for the manage-home screen. Every other mode takes the same
        // dialog-and-check-box path.
        switch (mode) {
            case 0: {
                int defaultMode = ActivityActiveAppManual.DEFAULT_MODE;
                // Permission state is reset before switching screens.
                PermissionUtils.reset();
                AppUtils.openActivity(manual, ActivityManageHome.class);
                break;
            }
            case 1: {
                int defaultMode = ActivityActiveAppManual.DEFAULT_MODE;
                // The guard skips a missing dialog or one that is already closed; the check box is
                // shown either way.
                if (manual.progressDialog != null && manual.progressDialog.isShowing())
                    manual.progressDialog.dismiss();
                manual.confirmSendManualSmsCheckBox.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                int defaultMode = ActivityActiveAppManual.DEFAULT_MODE;
                if (manual.progressDialog != null && manual.progressDialog.isShowing())
                    manual.progressDialog.dismiss();
                manual.confirmSendManualSmsCheckBox.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

}
