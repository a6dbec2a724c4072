/*
 * Makes the two SecureMe check boxes mutually exclusive and keeps the send button enabled only
 * while one is ticked, in the same way as AlertCheckListener but for SecureMeFragment.
 */
package app.settings2;

import android.widget.CompoundButton;

public final class SecureMeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SecureMeFragment owner;
    public final int mode;

    public SecureMeCheckListener(final SecureMeFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (this.mode) {
            // Mode 0 sits on dsCheckBox and clears enCheckBox when ticked. That uncheck re-enters
            // the other listener, which sees ds still ticked and leaves send enabled.
            case 0: {
                final CompoundButton checkBox = owner.enCheckBox;
                if (b) {
                    checkBox.setChecked(false);
                    owner.sendButton.setEnabled(true);
                } else if (!checkBox.isChecked()) {
                    owner.sendButton.setEnabled(false);
                }
                break;
            }
            default: {
                final CompoundButton checkBox = owner.dsCheckBox;
                if (b) {
                    checkBox.setChecked(false);
                    owner.sendButton.setEnabled(true);
                } else if (!checkBox.isChecked()) {
                    owner.sendButton.setEnabled(false);
                }
                break;
            }
        }
    }
}
