/*
 * Saves an edited button label for the open home after each text change, with index choosing which
 * ButtonMode the text is stored under through RealmManager.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvitia.multivision45.app.G;

import app.data.RealmManager;
import app.update.ButtonMode;

public final class SettingTextWatcher implements TextWatcher {
    public final int index;

    public SettingTextWatcher(int index) {
        this.index = index;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Indexes 0 to 2 pick ON_OFF_1, ON_OFF_2 and MOMENT_1; every other index, 3 included,
        // writes MOMENT_2.
        switch (index) {
            case 0:
                // Each change writes the whole current text, so clearing the field saves an empty
                // label.
                RealmManager.getInstance(G.appContext)
                        .setItemText(G.openHomeId, editable.toString(), ButtonMode.ON_OFF_1);
                return;
            case 1:
                RealmManager.getInstance(G.appContext)
                        .setItemText(G.openHomeId, editable.toString(), ButtonMode.ON_OFF_2);
                return;
            case 2:
                RealmManager.getInstance(G.appContext)
                        .setItemText(G.openHomeId, editable.toString(), ButtonMode.MOMENT_1);
                return;
            default:
                RealmManager.getInstance(G.appContext)
                        .setItemText(G.openHomeId, editable.toString(), ButtonMode.MOMENT_2);
                return;
        }
    }

    /**
     * Only the final text is stored, so the before and during callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
