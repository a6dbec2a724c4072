/*
 * Re-enables the confirm button of a phone-number activity when a dialog is cancelled, so the user
 * can try again after backing out of it.
 */
package ui.listeners;

import android.content.DialogInterface;

import com.talvitia.multivision45.controller.ActivityBase;
import com.talvitia.multivision45.controller.ActivityNumberPhone;
import com.talvitia.multivision45.controller.ActivityNumberPhone2;

// listener for ActivityNumberPhone or ActivityNumberPhone2
public final class DialogCancelListener
        implements DialogInterface.OnCancelListener {

    public final int mode;
    public final ActivityBase activity;

    public DialogCancelListener(final ActivityBase baseActivity, final int md) {
        mode = md;
        activity = baseActivity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Mode 0 expects an ActivityNumberPhone and any other mode an ActivityNumberPhone2;
        // pairing a mode with the wrong activity type throws ClassCastException.
        switch (mode) {
            case 0:
                ((ActivityNumberPhone) activity).confirmNumberButton.setEnabled(true);
                break;
            default:
                ((ActivityNumberPhone2) activity).confirmButton.setEnabled(true);
                break;
        }
    }
}
