package listeners;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.settings2.ChangeAlarmZoneFragment;
import app.settings2.FactoryFragment;
import app.settings2.InfoZoneFragment;

/**
 * The single gate box of a settings screen: its send button is enabled exactly while the box is
 * ticked. Kind 2 is the alarm-state screen, 3 the factory screen, 4 the info-zone screen.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Fragment fragment;

    public SwitchListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 2:
                ((ChangeAlarmZoneFragment) fragment).sendButton.setEnabled(isChecked);
                return;
            case 3:
                ((FactoryFragment) fragment).sendButton.setEnabled(isChecked);
                return;
            default:
                ((InfoZoneFragment) fragment).sendButton.setEnabled(isChecked);
                return;
        }
    }
}
