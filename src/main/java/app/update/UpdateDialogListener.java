/*
 * Click handler for the update dialog, with behaviour fixed by the action value given at
 * construction. Both branches first save the "don't show again" choice when that option is
 * enabled. Action 0 then opens the download URL through an app chooser. Any other action dismisses
 * the dialog and, for a forced update, closes the app.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.talvitia.multivision45.app.G;

import model.UpdateInfo;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final boolean dontShowAgain;
    public final AppCompatCheckBox checkBox;
    public final UpdateInfo updateInfo;
    public final Activity activity;

    public UpdateDialogListener(boolean dontShowAgain, AppCompatCheckBox checkBox, UpdateInfo updateInfo, Activity activity, int num) {
        this.action = num;
        this.dontShowAgain = dontShowAgain;
        this.checkBox = checkBox;
        this.updateInfo = updateInfo;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            default: {
                // The preference is written only when the option was offered and a checkbox
                // exists. A ticked box stores CAN_SHOW_DIALOG as false, along with the versionName
                // the choice applies to.
                if (this.dontShowAgain && this.checkBox != null) {
                    boolean canShowDialog = !this.checkBox.isChecked();
                    String version = this.updateInfo.versionName;
                    SharedPreferences prefs = G.getPrefs();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("CAN_SHOW_DIALOG", canShowDialog);
                    editor.putString("CAN_SHOW_DIALOG_IN_VERSION", version);
                    // apply writes the preferences asynchronously, so the click is not blocked on
                    // disk.
                    editor.apply();
                }
                dialog.dismiss();
                // A forced update closes the app when declined
                if (this.updateInfo.forced) {
                    int api = Build.VERSION.SDK_INT;
                    Activity activity = this.activity;
                    // finishAndRemoveTask also removes the task from recents; finishAffinity, used
                    // on older versions, finishes this activity and those below it that share its
                    // affinity.
                    if (api >= 21) {
                        activity.finishAndRemoveTask();
                    } else activity.finishAffinity();
                    // The task is also moved to the background, so the app leaves the screen even
                    // before the finish calls complete.
                    activity.moveTaskToBack(true);
                }
            }
            break;
            case 0: {
                if (this.dontShowAgain && this.checkBox != null) {
                    boolean canShowDialog = !this.checkBox.isChecked();
                    String version = this.updateInfo.versionName;
                    SharedPreferences prefs = G.getPrefs();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("CAN_SHOW_DIALOG", canShowDialog);
                    editor.putString("CAN_SHOW_DIALOG_IN_VERSION", version);
                    editor.apply();
                }
                String url = this.updateInfo.downloadUrl;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The chooser titled "Browse with" lets the user pick which app opens the download
                // link each time.
                this.activity.startActivity(Intent.createChooser(intent, "Browse with"));
                dialog.dismiss();
            }
            break;
        }
    }
}
