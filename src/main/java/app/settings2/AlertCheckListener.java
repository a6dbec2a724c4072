/*
 * Keeps the two alert check boxes mutually exclusive and enables the send button only while one of
 * them is ticked.
 */
package app.settings2;

import android.widget.CompoundButton;

public final class AlertCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AlertFragment owner;
    public final int mode;

    public AlertCheckListener(final AlertFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (this.mode) {
            // Mode 0 is attached to dsCheckBox, so it clears enCheckBox on a tick. Example:
            // ticking ds unchecks en; en's own listener then sees ds still ticked and leaves send
            // enabled.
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
