/*
 * Runs one deferred action chosen by kind: a step of SerialExecutor's queue, sending a request SMS
 * from one of two phone-number screens, handing a loaded typeface to its callback, revealing an
 * animated alert on the home screen, or handling an update-check response. SerialExecutor creates
 * the kind 0 tasks with itself as target and relies on this class calling scheduleNext when each
 * task ends. The SMS branches write shared state in AppUtils before they send.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;

import androidx.core.content.res.ResourcesCompat;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;
import com.talvitia.multivision45.controller.ActivityNumberPhone;
import com.talvitia.multivision45.controller.ActivityNumberPhone2;

import org.json.JSONException;
import org.json.JSONObject;

import model.UpdateInfo;
import app.multimode.MultiModeHandler;
import app.pins.SmsSimUtil;
import app.update.UpdateChecker;
import app.update.UpdateListener;
import utils.AppUtils;

/**
 * Dispatches on kind. Target and payload must have the types that branch casts them to, or a
 * ClassCastException is thrown. Kinds other than 0, 1, 3, 4 and 5 are update-check responses.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public CallbackTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The finally block calls scheduleNext whether the wrapped runnable returns or
                // throws, so an exception still propagates but the queue keeps moving.
                SerialExecutor serialExecutor = (SerialExecutor) target;
                Runnable runnable = (Runnable) payload;
                try {
                    runnable.run();
                    break;
                } finally {
                    serialExecutor.scheduleNext();
                }
            case 4:
                MultiModeHandler multiModeHandler = (MultiModeHandler) target;
                String smsNumber = (String) payload;

                // The handler's secondary object must be an ActivityNumberPhone. The body wraps
                // the lower-cased saved address, so a saved "AA:BB" gives "<d>(aa:bb)".
                ActivityNumberPhone activity = (ActivityNumberPhone) multiModeHandler.secondary;
                int defaultValue = ActivityNumberPhone.DEFAULT_VALUE;

                StringBuilder sb = new StringBuilder();
                sb.append("<d>(");
                sb.append(activity.savedMacAddress.toLowerCase());
                sb.append(")");

                // The flag is cleared and a new listener for this request is stored before the
                // message is sent, so whatever reacts to the send sees this request's state.
                AppUtils.smsHandled = false;
                AppUtils.smsListener = new MultiModeHandler(activity, sb, 19);
                String smsText = sb.toString();
                SmsSimUtil.selectSim(-1).sendMessage(activity, smsNumber, smsText);
                break;
            case 5:
                MultiModeHandler mhManual = (MultiModeHandler) target;
                String smsNumberManual = (String) payload;

                // Same steps as kind 4, but for ActivityNumberPhone2, and the listener handler is
                // built with 21 instead of 19.
                ActivityNumberPhone2 activityManual = (ActivityNumberPhone2) mhManual.secondary;

                StringBuilder sbManual = new StringBuilder();
                sbManual.append("<d>(");
                sbManual.append(activityManual.savedMacAddress.toLowerCase());
                sbManual.append(")");

                AppUtils.smsHandled = false;
                AppUtils.smsListener = new MultiModeHandler(activityManual, sbManual, 21);
                String smsTextManual = sbManual.toString();
                SmsSimUtil.selectSim(-1).sendMessage(activityManual, smsNumberManual,
                        smsTextManual);
                break;
            case 1:
                ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback) target;
                Typeface font = (Typeface) payload;
                fontCallback.onFontRetrieved(font);
                break;
            case 3:
                ActivityHome activityHome = (ActivityHome) target;
                Animation animation = (Animation) payload;
                // The layout is made visible before the animation starts on it.
                activityHome.layoutGuaranteeAlert.setVisibility(View.VISIBLE);
                activityHome.layoutGuaranteeAlert.startAnimation(animation);
                break;
            default:
                UpdateChecker checker = (UpdateChecker) target;
                String response = (String) payload;
                try {
                    // The response must hold a top-level "result" object. If it is missing or any
                    // required field is absent, a JSONException is thrown and handled by the catch
                    // below.
                    JSONObject result = new JSONObject(response).getJSONObject("result");
                    // A missing, null or nonzero "error" counts as a failed check.
                    if (!result.isNull("error") && result.getInt("error") == 0) {
                        if (result.getInt("has_update") == 1) {
                            JSONObject msg = result.getJSONObject("msg");
                            UpdateInfo info = new UpdateInfo();
                            msg.getInt("version_code");
                            info.versionName = msg.getString("version_name");
                            info.changeDesc = msg.getString("change_desc");
                            info.changeDescEn = msg.getString("change_desc_en");
                            // Installation is forced only when the value is exactly 1.
                            info.forced = msg.getInt("forced_installation") == 1;
                            info.downloadUrl = msg.getString("down_url");
                            checker.onUpdateAvailable(info);
                        }
                        else {
                            // Only in mode 2 is the loading indicator hidden and a "no update"
                            // toast shown. Other modes finish silently.
                            if (checker.mode == 2) {
                                AppUtils.hideLoading();
                                String message = checker.activity.getResources().getString(
                                        R.string.toast_for_not_has_update);
                                AppUtils.showToast(checker.appContext, message);
                            }
                            // apply() writes the preference in the background and does not wait
                            // for the write to finish.
                            SharedPreferences.Editor editor =
                                    G.getPrefs().edit();
                            editor.putBoolean("HAS_UPDATE", false);
                            editor.apply();
                            UpdateListener listener = checker.listener;
                            // The listener is optional. When present, it gets null info and false
                            // to mean there is no update.
                            if (listener != null) {
                                listener.onUpdateResult(null, false);
                            }
                        }
                    }
                    else {
                        checker.notifyError(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response is reported through the same notifyError(false) call as
                    // an error response.
                    checker.notifyError(false);
                }
        }
    }
}
