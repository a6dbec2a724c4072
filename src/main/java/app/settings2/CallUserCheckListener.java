/*
 * Keeps each of the four call-user rows in CallUsersFragment to at most one checked box. It also
 * ties that row's send button to whether either box is checked. Checking a box unchecks its
 * partner and enables the button. Unchecking disables the button unless the partner is still
 * checked. The index chosen in CallUsersFragment.onCreateView picks the partner and button, so the
 * two switch tables must stay in step.
 */
package app.settings2;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * One instance is made per checkbox, and its index is fixed at construction. The fragment's views
 * must already be bound before any change event arrives.
 */
public final class CallUserCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final CallUsersFragment fragment;

    public CallUserCheckListener(CallUsersFragment callUsersFragment, int i) {
        this.index = i;
        this.fragment = callUsersFragment;
    }


    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Index to row: 2 and 6 serve row 1, 3 and the default (7) serve row 2, 4 and 0 serve row
        // 3, and 5 and 1 serve row 4. Each case names the box it will uncheck, which is the
        // opposite box of the one this listener is attached to. For example, the listener on
        // disableCheckBox1 has index 2 and clears enableCheckBox1.
        int i = this.index;
        CallUsersFragment callUsersFragment = this.fragment;
        switch (i) {
            case 0:
                AppCompatCheckBox disableCheckBox3 = callUsersFragment.disableCheckBox3;
                // setChecked(false) on the partner fires the partner's own listener with false.
                // That listener finds this box already checked and returns without disabling, so
                // the button ends enabled. If the partner was already unchecked, no event fires.
                if (isChecked) {
                    disableCheckBox3.setChecked(false);
                    callUsersFragment.sendButton3.setEnabled(true);
                    return;
                }
                // Reached when the user unchecks a box or when the partner clears it. The button
                // goes off only when both boxes of the row are now unchecked.
                if (!disableCheckBox3.isChecked()) {
                    callUsersFragment.sendButton3.setEnabled(false);
                    return;
                }
                return;
            case 1:
                AppCompatCheckBox disableCheckBox4 = callUsersFragment.disableCheckBox4;
                if (isChecked) {
                    disableCheckBox4.setChecked(false);
                    callUsersFragment.sendButton4.setEnabled(true);
                    return;
                }
                if (!disableCheckBox4.isChecked()) {
                    callUsersFragment.sendButton4.setEnabled(false);
                    return;
                }
                return;
            case 2:
                AppCompatCheckBox enableCheckBox1 = callUsersFragment.enableCheckBox1;
                if (isChecked) {
                    enableCheckBox1.setChecked(false);
                    callUsersFragment.sendButton1.setEnabled(true);
                    return;
                }
                if (!enableCheckBox1.isChecked()) {
                    callUsersFragment.sendButton1.setEnabled(false);
                    return;
                }
                return;
            case 3:
                AppCompatCheckBox enableCheckBox2 = callUsersFragment.enableCheckBox2;
                if (isChecked) {
                    enableCheckBox2.setChecked(false);
                    callUsersFragment.sendButton2.setEnabled(true);
                    return;
                }
                if (!enableCheckBox2.isChecked()) {
                    callUsersFragment.sendButton2.setEnabled(false);
                    return;
                }
                return;
            case 4:
                AppCompatCheckBox enableCheckBox3 = callUsersFragment.enableCheckBox3;
                if (isChecked) {
                    enableCheckBox3.setChecked(false);
                    callUsersFragment.sendButton3.setEnabled(true);
                    return;
                }
                if (!enableCheckBox3.isChecked()) {
                    callUsersFragment.sendButton3.setEnabled(false);
                    return;
                }
                return;
            case 5:
                AppCompatCheckBox enableCheckBox4 = callUsersFragment.enableCheckBox4;
                if (isChecked) {
                    enableCheckBox4.setChecked(false);
                    callUsersFragment.sendButton4.setEnabled(true);
                    return;
                }
                if (!enableCheckBox4.isChecked()) {
                    callUsersFragment.sendButton4.setEnabled(false);
                    return;
                }
                return;
            case 6:
                AppCompatCheckBox disableCheckBox1 = callUsersFragment.disableCheckBox1;
                if (isChecked) {
                    disableCheckBox1.setChecked(false);
                    callUsersFragment.sendButton1.setEnabled(true);
                    return;
                }
                if (!disableCheckBox1.isChecked()) {
                    callUsersFragment.sendButton1.setEnabled(false);
                    return;
                }
                return;
            // Any index outside 0–6 lands here, which in the fragment is only 7, the listener on
            // enableCheckBox2.
            default:
                AppCompatCheckBox disableCheckBox2 = callUsersFragment.disableCheckBox2;
                if (isChecked) {
                    disableCheckBox2.setChecked(false);
                    callUsersFragment.sendButton2.setEnabled(true);
                    return;
                }
                if (!disableCheckBox2.isChecked()) {
                    callUsersFragment.sendButton2.setEnabled(false);
                    return;
                }
                return;
        }
    }
}
