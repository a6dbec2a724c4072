/*
 * Keeps the two check boxes of BluetoothFragment mutually exclusive, and keeps the fragment's send
 * button enabled only while one of them is checked. Each box gets its own instance, and the index
 * picks which box it watches.
 */
package app.settings2;

import android.widget.CompoundButton;

public final class BluetoothCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 (DEFAULT_INDEX) is wired to checkDsBlue; any other value is treated as the checkEnBlue
     * listener.
     */
    public final int itemIndex;
    public final BluetoothFragment fragment;


    public BluetoothCheckListener(BluetoothFragment fragment, int itemIndex) {
        this.itemIndex = itemIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (itemIndex) {
            case BluetoothFragment.DEFAULT_INDEX: {

                if( isChecked ) {
                    // Clearing the other box fires its listener with isChecked false. This box is
                    // already checked at that point, so that listener leaves the send button
                    // enabled.
                    fragment.checkEnBlue.setChecked(false);
                    fragment.sendButton.setEnabled(true);
                }
                else if( !fragment.checkEnBlue.isChecked() )
                    fragment.sendButton.setEnabled(false);

                break;
            }
            default: {

                if( isChecked ) {
                    // This mirrors the DEFAULT_INDEX branch with the two boxes swapped.
                    fragment.checkDsBlue.setChecked(false);
                    fragment.sendButton.setEnabled(true);
                }
                else if( !fragment.checkDsBlue.isChecked() )
                    fragment.sendButton.setEnabled(false);

                break;
            }
        }
    }
}
