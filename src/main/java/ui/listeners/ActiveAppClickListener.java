/*
 * Sends the activation messages by SMS, leaves for the phone number screen, or checks the receive
 * code, depending on the mode fixed at construction. The two send branches read the stored values
 * from G.getPrefs(), show the activity's progress dialog and install a MultiModeHandler in the
 * static AppUtils.smsListener. They then post an ActiveAppRunnable on G.mainHandler for 10 seconds
 * later and send the text through SmsSimUtil.selectSim(-1). Because smsListener is one static
 * field, each send replaces the handler set by the one before.
 */
package ui.listeners;

import android.content.Intent;
import android.text.Editable;
import android.view.View;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityActiveAppManual;
import com.talvitia.multivision45.controller.ActivityNumberPhone2;

import java.util.Objects;

import helpers.AlertHelper;
import app.multimode.MultiModeHandler;
import app.pins.SmsSimUtil;
import utils.AppUtils;

/**
 * Handles the buttons of the manual app activation screen.
 *
 * <p>Sends the activation messages by SMS, returns to the phone number screen,
 * or checks the entered receive code.</p>
 */
public final class ActiveAppClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 and 1 send messages, 2 goes back to the number screen, and
     * any other value checks the typed code.
     */
    public final int mode;
    /**
     * Supplies the progress dialog, the code input and handleReceiveCode used by the branches.
     */
    public final ActivityActiveAppManual activity;

    /**
     * Creates an active-app action handler.
     *
     * @param activity active-app activity that owns the action methods.
     * @param mode action type to execute for the clicked view.
     */
    public ActiveAppClickListener(ActivityActiveAppManual activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Dispatches the click to the configured active-app action.
     *
     * @param v clicked view.
     */
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                int defaultMode = ActivityActiveAppManual.DEFAULT_MODE;
                // Without preferences nothing happens: no dialog, no handler and no send.
                if (G.getPrefs() != null) {
                    String number = G.getPrefs().getString("PHONE_NUMBER", null);
                    activity.showProgressDialog();
                    // The stored number is placed between fixed markers, so a number of 12345
                    // gives the text "<d>[12345]!9876#", which goes to that same number.
                    String text = AlertHelper.concat("<d>[", number, "]!9876#");
                    // AppUtils.smsListener is replaced before the send, so any action set earlier is
                    // dropped.
                    AppUtils.smsHandled = false;
                    AppUtils.smsListener = new MultiModeHandler(activity, text, 15);
                    // ActiveAppRunnable mode 1 dismisses the dialog if it is showing and reveals
                    // the confirm check box after 10000 ms, whether or not a reply came.
                    G.mainHandler.postDelayed(
                            new ActiveAppRunnable(activity, 1), 10000L);
                    // The handler and the delayed runnable are set up before this call, so both
                    // are in place when the send starts.
                    SmsSimUtil.selectSim(-1).sendMessage(activity, number, text);
                }
                break;
            }
            case 1: {
                int defaultMode = ActivityActiveAppManual.DEFAULT_MODE;
                if (G.getPrefs() != null) {
                    String number = G.getPrefs().getString("PHONE_NUMBER", null);
                    String data = G.getPrefs().getString("MAC_ADDRESS", null);

                    // The stored MAC_ADDRESS value is lowercased inside parentheses, so "AA:BB"
                    // becomes "<d>(aa:bb)".
                    StringBuilder builder = new StringBuilder();
                    builder.append("<d>(");
                    builder.append(data.toLowerCase());
                    builder.append(")");

                    activity.showProgressDialog();
                    // The builder itself is handed to the handler, while the send below uses its
                    // string form.
                    AppUtils.smsListener = new MultiModeHandler(activity, builder, 16);

                    // Runnable mode 2 takes the default branch of ActiveAppRunnable, which does
                    // the same as mode 1.
                    G.mainHandler.postDelayed(
                            new ActiveAppRunnable(activity, 2), 10000L);

                    SmsSimUtil.selectSim(-1).sendMessage(activity, number, builder.toString());
                }
                break;
            }
            case 2: {
                int defaultMode = ActivityActiveAppManual.DEFAULT_MODE;
                // The wait flag is cleared before leaving, and the extra below tells the number
                // screen to reset its timer.
                G.getPrefs().edit().putBoolean("WAIT_TO_RECEIVE_CODE", false).apply();
                Intent intent = new Intent(activity, ActivityNumberPhone2.class);
                intent.putExtra("EXTRA_RESET_AGAIN_TIMER", true);
                activity.startActivity(intent);
                // Finishing removes this screen, so Back from the number screen does not return
                // here.
                activity.finish();
                break;
            }
            default: {
                Editable data = activity.receiveCodeEditText.getText();
                // A null text object stops here with a NullPointerException instead of failing
                // later.
                Objects.requireNonNull(data);
                String code = AppUtils.normalizeInput(data.toString());
                int length = code.length();
                // Length is counted after normalizeInput, so "123456" reaches handleReceiveCode
                // while "12345" shows the error toast.
                if (length >= 6)
                    activity.handleReceiveCode(code);
                else
                    AppUtils.showToast(
                            G.appContext,
                            activity.getResources().getString(
                                    R.string.toast_error_input_receive_code)
                    );
                break;
            }
        }
    }
}
