/*
 * Runs one of the home screen actions, chosen by the mode fixed at construction. Several branches
 * find the open item through G.openHomeId in RealmManager and use its description as the SMS
 * recipient. Modes 1 and 4 bounce the guarantee alert away, and HideViewAnimationListener sets it
 * to GONE when the animation ends. Modes 5 and 6 start and cancel the Bluetooth connection through
 * the BluetoothConnector singleton, and mode 6 also removes the connector's pending retry task
 * from G.mainHandler.
 */
package ui.listeners;

import android.content.Intent;
import android.os.Build;
import android.transition.Fade;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;
import com.talvitia.multivision45.controller.ActivitySettingDevice;

import app.data.RealmManager;
import app.settings2.TimerFragment;
import app.session.BluetoothConnector;
import app.pins.SmsSimUtil;
import ui.action.AnimationTransitionSet;
import utils.AppUtils;

/**
 * Handles primary interactions on the main home screen.
 *
 * <p>This listener dispatches guarantee-alert dismissal, timer access, opening
 * the SMS app, sending messages, and Bluetooth connect and cancel actions.</p>
 */
public final class HomeClickListener implements View.OnClickListener {

    /**
     * The values are 0 forward, 1 guarantee, 2 timer, 3 SMS app, 4 hide alert, 5 connect and 6
     * cancel, and any other value sends "<S>".
     */
    public final int mode;
    public final ActivityHome home;

    /**
     * Creates a home screen action handler.
     *
     * @param home home activity owning the UI state.
     * @param mode action type to execute for the clicked view.
     */
    public HomeClickListener(ActivityHome home, int mode) {
        this.mode = mode;
        this.home = home;
    }

    /**
     * Routes the click to the configured home action.
     *
     * @param v clicked view.
     */
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // This reuses whatever click listener layoutGetSms has, so this view does the same
                // thing as that one.
                home.layoutGetSms.performClick();
                break;
            case 1: {
                int openHomeId = G.openHomeId;
                // Only a favorite item opens the device settings at the guarantee section, but the
                // alert animates away in both cases.
                if (RealmManager.isItemFavorite(openHomeId)) {
                    Intent intent = new Intent(home, ActivitySettingDevice.class);
                    intent.putExtra("EXTRA_GO_GUARANTEE", true);
                    home.startActivity(intent);
                }
                Animation animation = AnimationUtils.loadAnimation(
                        home, R.anim.bounce_alert_from_top);
                // The 700 ms duration replaces the one set in the animation resource.
                animation.setDuration(700L);
                // The view is set to GONE only when the animation ends, so it stays in the layout
                // while it plays.
                animation.setAnimationListener(new HideViewAnimationListener(home));
                home.layoutGuaranteeAlert.startAnimation(animation);
                break;
            }
            case 2: {
                Fragment fragment = new TimerFragment();
                // The transition classes from android.transition exist only from API 21, so older
                // devices get the fragment without animations.
                if (Build.VERSION.SDK_INT >= 21) {
                    fragment.setSharedElementEnterTransition(new AnimationTransitionSet());
                    fragment.setEnterTransition(new Fade());
                    fragment.setExitTransition(new Fade());
                    fragment.setSharedElementReturnTransition(new AnimationTransitionSet());
                }
                // The fragment manager comes from G.currentActivity, not from home, so the
                // transaction runs on whichever activity is current.
                FragmentManager manager =
                        G.currentActivity.getSupportFragmentManager();
                FragmentTransaction transaction =
                        manager.beginTransaction();
                if (manager.getFragments().contains(fragment))
                    transaction.remove(fragment);
                // replace removes the fragments in frameHome and adds the timer under the tag
                // "FragmentTimer", and commit schedules the change rather than running it at once.
                transaction.replace(R.id.frameHome, fragment, "FragmentTimer");
                transaction.commit();
                break;
            }
            case 3: {
                try {
                    int openHomeId = G.openHomeId;
                    String desc = RealmManager.getItemDescription(openHomeId);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // This MIME type together with the "address" extra asks a messaging app to
                    // open a conversation with the item's description as recipient.
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.putExtra("address", desc);

                    // When no app can handle the intent, an error toast is shown instead of
                    // letting startActivity throw.
                    if (intent.resolveActivity(home.getPackageManager()) != null)
                        home.startActivity(intent);
                    else
                        AppUtils.showToast(
                                G.appContext,
                                home.getResources().getString(R.string.toast_error_open_sms_app)
                        );
                } catch (Exception ignored) {
                    // Any failure in the lookup or the start shows the same toast as when no app
                    // is found.
                    AppUtils.showToast(
                            G.appContext,
                            home.getResources().getString(R.string.toast_error_open_sms_app)
                    );
                }
                break;
            }
            case 4: {
                Animation animation = AnimationUtils.loadAnimation(
                        home, R.anim.bounce_alert_from_top);
                animation.setDuration(700L);
                animation.setAnimationListener(new HideViewAnimationListener(home));
                home.layoutGuaranteeAlert.startAnimation(animation);
                break;
            }
            case 5: {
                // When canConnect returns false, neither the selection nor the connection changes.
                if (AppUtils.canConnect(home)) {
                    home.updateSelection(1);
                    BluetoothConnector.getInstance().connectBluetooth(home);
                }
                break;
            }
            case 6: {
                home.updateSelection(2);
                BluetoothConnector connector =
                        BluetoothConnector.getInstance();
                // Removing the retry task keeps a scheduled retry from reconnecting after the user
                // has cancelled.
                if (connector.retryTask != null)
                    G.mainHandler.removeCallbacks(connector.retryTask);
                connector.dismissProgress();
                connector.dismissAlertDialog();
                break;
            }
            default: {
                int openHomeId = G.openHomeId;
                String desc = RealmManager.getItemDescription(openHomeId);

                // The SIM is picked by G.openHomeId, the same value used to look up the recipient.
                SmsSimUtil.selectSim(G.openHomeId)
                        .sendMessage(home, desc, "<S>");
                break;
            }
        }
    }

}
