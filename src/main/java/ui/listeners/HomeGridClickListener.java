package ui.listeners;

import android.view.View;

import com.talvitia.multivision45.controller.ActivityHome;

import utils.AppUtils;

/**
 * Handles the control buttons shown on the home screen.
 *
 * <p>Each button passes all the given views to {@link AppUtils#lockViews(View[])}
 * and forwards its control number to the home screen.</p>
 */
public final class HomeGridClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivityHome home;
    public final View[] views;

    /**
     * Creates a control click handler for the home screen.
     *
     * @param home home activity that will process the generated action.
     * @param views views handed to {@link AppUtils#lockViews(View[])} on click.
     * @param mode button index associated with this listener.
     */
    public HomeGridClickListener(ActivityHome home, View[] views, int mode) {
        this.mode = mode;
        this.home = home;
        this.views = views;
    }

    /**
     * Passes the views to AppUtils and forwards the control number to home.
     *
     * @param v clicked view.
     */
    @Override
    public void onClick(View v) {
        // Modes map to control numbers: 0, 1, 2 send 7, 8, 9; 3, 4, 5, 6 send 1, 2, 3, 4; any
        // other mode sends 5.
        switch (mode) {
            case 0: {
                // The views are passed to lockViews before the control number is forwarded, in
                // every mode.
                AppUtils.lockViews(views);
                home.handleControlClick(7);
                break;
            }
            case 1: {
                AppUtils.lockViews(views);
                home.handleControlClick(8);
                break;
            }
            case 2: {
                AppUtils.lockViews(views);
                home.handleControlClick(9);
                break;
            }
            case 3: {
                AppUtils.lockViews(views);
                home.handleControlClick(1);
                break;
            }
            case 4: {
                AppUtils.lockViews(views);
                home.handleControlClick(2);
                break;
            }
            case 5: {
                AppUtils.lockViews(views);
                home.handleControlClick(3);
                break;
            }
            case 6: {
                AppUtils.lockViews(views);
                home.handleControlClick(4);
                break;
            }
            default: {
                AppUtils.lockViews(views);
                home.handleControlClick(5);
                break;
            }
        }
    }

}
