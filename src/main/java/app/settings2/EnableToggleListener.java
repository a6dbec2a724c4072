/*
 * Enables a user's send button on the users screen while its check box is ticked, and disables it
 * when the box is unticked. The mode picks the button: 0 to 2 map to sendButton1 to sendButton3,
 * and every other value, including negatives, maps to sendButton4.
 */
package app.settings2;

import android.view.View;
import android.widget.CompoundButton;

public final class EnableToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DsUsersFragment owner;
    public final int mode;

    public EnableToggleListener(final DsUsersFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (mode) {
            case 0: {
                final View button = owner.sendButton1;
                // This is the same as setEnabled(b): the button follows its own box exactly, with
                // no cross-box rule like on the alert screen.
                if (b) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
                break;
            }

            case 1: {
                final View button = owner.sendButton2;
                if (b) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
                break;
            }

            case 2: {
                final View button = owner.sendButton3;
                if (b) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
                break;
            }
            // The default covers mode 3 and any other value.
            default: {
                final View button = owner.sendButton4;
                if (b) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
            }
        }
    }
}
