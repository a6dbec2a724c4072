package ui.listeners;

import android.content.DialogInterface;

import com.talvitia.multivision45.controller.ActivityManageHome;

import app.settings2.TimerFragment;

/**
 * Dismisses the dialog whose button was clicked.
 *
 * <p>Shared by several dialogs; the mode only tells the call sites apart.</p>
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final int mode;

    /**
     * Creates a dialog-close listener for a specific dialog variant.
     *
     * @param mode dialog variant that distinguishes different dismiss callsites.
     */
    public DialogDismissListener(int mode) {
        this.mode = mode;
    }

    /**
     * Dismisses the clicked dialog.
     *
     * @param di dialog being confirmed.
     * @param which clicked button identifier.
     */
    @Override
    public void onClick(DialogInterface di, int which) {
        // Every mode simply dismisses the dialog. The button id in which is ignored.
        switch (mode) {
            case 0: {
                int defaultValue = ActivityManageHome.DEFAULT_VALUE;
                di.dismiss();
                break;
            }
            case 1: {
                int defaultValue = ActivityManageHome.DEFAULT_VALUE;
                di.dismiss();
                break;
            }
            case 2: {
                int initialValue = TimerFragment.INITIAL_VALUE;
                di.dismiss();
                break;
            }
            case 3:
                di.dismiss();
                break;
            default:
                di.dismiss();
                break;
        }
    }
}
