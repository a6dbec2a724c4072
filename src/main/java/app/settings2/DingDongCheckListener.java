/*
 * Keeps the ding-dong screen's enable and disable boxes mutually exclusive, with the send button
 * enabled only while one of them is checked. Index 0 is attached to the disable box and clears the
 * enable box. Any other index is attached to the enable box and clears the disable box;
 * DingDongFragment uses 1.
 */
package app.settings2;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class DingDongCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final DingDongFragment fragment;

    public DingDongCheckListener(DingDongFragment dingDongFragment, int i) {
        this.index = i;
        this.fragment = dingDongFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.index;
        DingDongFragment dingDongFragment = this.fragment;
        switch (i) {
            case 0:
                AppCompatCheckBox enableCheckBox = dingDongFragment.enableCheckBox;
                // Clearing the partner triggers the partner's listener with false. That listener
                // sees this box checked and leaves the button enabled.
                if (isChecked) {
                    enableCheckBox.setChecked(false);
                    dingDongFragment.sendButton.setEnabled(true);
                    return;
                }
                if (!enableCheckBox.isChecked()) {
                    dingDongFragment.sendButton.setEnabled(false);
                    return;
                }
                return;
            default:
                AppCompatCheckBox disableCheckBox = dingDongFragment.disableCheckBox;
                if (isChecked) {
                    disableCheckBox.setChecked(false);
                    dingDongFragment.sendButton.setEnabled(true);
                    return;
                }
                if (!disableCheckBox.isChecked()) {
                    dingDongFragment.sendButton.setEnabled(false);
                    return;
                }
                return;
        }
    }
}
