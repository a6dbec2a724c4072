package ui.listeners;

import android.app.AlertDialog;
import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityManageHome;

import java.util.concurrent.atomic.AtomicInteger;

import app.data.RealmManager;
import helpers.AlertHelper;

/**
 * Saves the values entered in the save-item dialog.
 *
 * <p>This listener is attached to the OK button of the dialog; it stores the
 * entered text and the non-zero counter value for the item, reloads the list
 * and closes the dialog.</p>
 */
public final class SaveDialogClickListener implements View.OnClickListener {

    public final ActivityManageHome manager;
    public final AppCompatEditText input;
    public final int mode;
    public final AtomicInteger counter;
    public final AlertDialog dialog;

    /**
     * Creates a save action handler for the save-item dialog.
     *
     * @param mode identifier of the item being edited; nothing is stored unless positive.
     * @param dialog dialog instance that should close after saving.
     * @param input text input containing the entered value.
     * @param manager manage-home activity that owns persistence.
     * @param counter value stored when it is not zero.
     */
    public SaveDialogClickListener(int mode, AlertDialog dialog, AppCompatEditText input,
                                   ActivityManageHome manager, AtomicInteger counter)
    {
        this.manager = manager;
        this.input = input;
        this.mode = mode;
        this.counter = counter;
        this.dialog = dialog;
    }

    /**
     * Stores the entered text and counter value for the item.
     *
     * @param v clicked dialog button.
     */
    @Override
    public void onClick(View v) {
        int defaultValue = ActivityManageHome.DEFAULT_VALUE;
        ActivityManageHome manageHome = manager;
        manageHome.getClass();

        AppCompatEditText tmpInput = input;
        Editable editableText = tmpInput.getText();
        int tmpMode = mode;
        // Empty or null text stores nothing. The counter check below still runs.
        if (editableText != null && editableText.toString().length() > 0) {
            RealmManager.getInstance(G.appContext);
            String value = editableText.toString();
            // Both writes require a positive mode.
            if (tmpMode > 0)
                AlertHelper.updateItemString(RealmManager.getRealm(), tmpMode, value, 13);
        }

        AtomicInteger tmpCounter = this.counter;
        // The counter is stored as a decimal string. Example: 5 becomes "5". Zero stores nothing.
        if (tmpCounter.get() != 0) {
            RealmManager.getInstance(G.appContext);
            String value = String.valueOf(tmpCounter.get());
            if (tmpMode > 0)
                AlertHelper.updateItemString(RealmManager.getRealm(), tmpMode, value, 12);
        }

        // The list is reloaded and the dialog closed even when nothing was saved.
        manageHome.loadHomeItems();
        dialog.dismiss();
    }
}
