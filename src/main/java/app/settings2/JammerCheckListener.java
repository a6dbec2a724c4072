/*
 * Keeps the jammer screen's enable and disable boxes mutually exclusive and ties the send button
 * to whether either is checked. Index 0, on the disable box, clears the enable box. Any other
 * index, 1 on the enable box, clears the disable box.
 */
package app.settings2;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class JammerCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final JammerFragment fragment;

    public JammerCheckListener(JammerFragment jammerFragment, int i) {
        this.index = i;
        this.fragment = jammerFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.index;
        JammerFragment jammerFragment = this.fragment;
        switch (i) {
            case 0:
                AppCompatCheckBox enableCheckBox = jammerFragment.enableCheckBox;
                if (isChecked) {
                    enableCheckBox.setChecked(false);
                    jammerFragment.sendButton.setEnabled(true);
                    return;
                }
                // Reached when this box is unchecked, either by the user or because its partner
                // was just checked. The button goes off only if the partner is unchecked too.
                if (!enableCheckBox.isChecked()) {
                    jammerFragment.sendButton.setEnabled(false);
                    return;
                }
                return;
            default:
                AppCompatCheckBox disableCheckBox = jammerFragment.disableCheckBox;
                if (isChecked) {
                    disableCheckBox.setChecked(false);
                    jammerFragment.sendButton.setEnabled(true);
                    return;
                }
                if (!disableCheckBox.isChecked()) {
                    jammerFragment.sendButton.setEnabled(false);
                    return;
                }
                return;
        }
    }
}
