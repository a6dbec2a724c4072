/*
 * Click handler whose effect is fixed by the action value given at construction, not by the button
 * that was pressed. Action 0 opens this app's details page in system settings and finishes the
 * activity. Any other value dismisses the dialog and finishes the activity.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Activity activity;

    public SettingsDialogListener(Activity activity, int num) {
        this.action = num;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored; the same listener class is built with a different action
        // for each button.
        switch (this.action) {
            default: {
                dialog.dismiss();
                this.activity.finish();
            }
            break;
            case 0: {
                // Open this app's system settings page
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addFlags(268435456);
                Activity activity = this.activity;
                // The "package" scheme with this app's package name tells the settings screen
                // which app's details to show.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
                activity.finish();
            }
            break;
        }
    }
}
