/*
 * Mirrors a check box state onto one send button of an AddUserFragment, enabling it when checked
 * and disabling it when unchecked. Types 0 to 2 pick sendButton1 to sendButton3; every other value
 * goes to sendButton4, so this listener covers four rows.
 */
package app.settings2;

import android.view.View;
import android.widget.CompoundButton;

public final class EnableRecipientOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final AddUserFragment fragment;

    public EnableRecipientOnCheckListener(AddUserFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (type) {
            case 0:
                // Read at event time, so the fragment must have assigned its button fields before
                // the box can change.
                View sendButton1 = fragment.sendButton1;
                if (z) {
                    sendButton1.setEnabled(true);
                    return;
                } else {
                    sendButton1.setEnabled(false);
                    return;
                }

            case 1:
                View sendButton2 = fragment.sendButton2;
                if (z) {
                    sendButton2.setEnabled(true);
                    return;
                } else {
                    sendButton2.setEnabled(false);
                    return;
                }

            case 2:
                View sendButton3 = fragment.sendButton3;
                if (z) {
                    sendButton3.setEnabled(true);
                    return;
                } else {
                    sendButton3.setEnabled(false);
                    return;
                }

            default:
                View sendButton4 = fragment.sendButton4;
                if (z) {
                    sendButton4.setEnabled(true);
                    return;
                } else {
                    sendButton4.setEnabled(false);
                    return;
                }
        }
    }
}
