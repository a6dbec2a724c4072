/*
 * Keeps the two economic check boxes of DSEconomicFragment from both being ticked, and enables the
 * send button whenever either box is ticked.
 */
package app.settings2;

import android.widget.CompoundButton;

public final class EconomicCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final DSEconomicFragment fragment;

    public EconomicCheckListener(DSEconomicFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Mode 0 handles the ds box; any other mode handles the en box. Ticking ds unticks en,
        // whose own listener then sees ds still ticked and leaves the button enabled.
        switch (mode) {
            case 0:
                final CompoundButton enCheckBox = fragment.enEconomicCheckBox;
                if (b) {
                    enCheckBox.setChecked(false);
                    fragment.sendButton.setEnabled(true);

                } else if (!enCheckBox.isChecked()) {
                    fragment.sendButton.setEnabled(false);
                }
                break;
            default:
                final CompoundButton dsCheckBox = fragment.dsEconomicCheckBox;
                if (b) {
                    dsCheckBox.setChecked(false);
                    fragment.sendButton.setEnabled(true);
                } else if (!dsCheckBox.isChecked()) {
                    fragment.sendButton.setEnabled(false);
                }
                break;
        }
    }
}
