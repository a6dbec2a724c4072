package ui.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.controller.ActivityManageHome;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Connects the positive button of the save dialog to its click behavior.
 *
 * <p>Once the dialog is shown, the OK button gets its text and its handler.</p>
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final ActivityManageHome manager;
    public final AlertDialog dialog;
    public final AppCompatEditText input;
    public final int mode;
    public final AtomicInteger counter;

    /**
     * Creates a show-listener for the save dialog.
     *
     * @param mode identifier of the item being edited.
     * @param dialog dialog instance whose positive button should be configured.
     * @param input text input shown in the dialog.
     * @param manager manage-home activity that executes save operations.
     * @param counter value saved when it is not zero.
     */
    public DialogShowListener(int mode, AlertDialog dialog, AppCompatEditText input,
                              ActivityManageHome manager, AtomicInteger counter)
    {
        this.manager = manager;
        this.dialog = dialog;
        this.input = input;
        this.mode = mode;
        this.counter = counter;
    }

    /**
     * Installs the positive button click listener once the dialog is shown.
     *
     * @param dialogInterface shown dialog instance.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        AppCompatEditText tmpInput = this.input;
        int tmpMode = this.mode;
        AtomicInteger tmpCounter = this.counter;

        int defaultValue = ActivityManageHome.DEFAULT_VALUE;
        ActivityManageHome manageHome = this.manager;
        manageHome.getClass();
        AlertDialog alert = this.dialog;
        Button btn = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setText(manageHome.getResources().getString(R.string.dialog_ok_button));
        // A listener set on the button replaces the dialog's own handler, so the dialog no longer
        // closes by itself. SaveDialogClickListener dismisses it after saving.
        btn.setOnClickListener(new SaveDialogClickListener(
                tmpMode, alert, tmpInput, manageHome, tmpCounter));
    }

}
