/*
 * Keeps Ds24hFragment's two check boxes mutually exclusive, and enables its send button only while
 * one of them is checked. The index picks whether this instance watches checkDs24h or checkEn24h.
 */
package app.settings2;

import android.widget.CompoundButton;

public final class Ds24hCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 (DEFAULT_INDEX) is wired to checkDs24h; any other value is the checkEn24h listener.
     */
    public final int itemIndex;
    public final Ds24hFragment fragment;


    public Ds24hCheckListener(Ds24hFragment fragment, int itemIndex) {
        this.itemIndex = itemIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (itemIndex) {
            case Ds24hFragment.DEFAULT_INDEX: {

                if( isChecked ) {
                    // Unchecking checkEn24h fires its listener with false. That listener sees
                    // checkDs24h already checked and so leaves the send button enabled.
                    fragment.checkEn24h.setChecked(false);
                    fragment.sendButton.setEnabled(true);
                }
                else if( !fragment.checkEn24h.isChecked() )
                    fragment.sendButton.setEnabled(false);

                break;
            }
            default: {

                if( isChecked ) {
                    // Same steps as the DEFAULT_INDEX branch, with the boxes swapped.
                    fragment.checkDs24h.setChecked(false);
                    fragment.sendButton.setEnabled(true);
                }
                else if( !fragment.checkDs24h.isChecked() )
                    fragment.sendButton.setEnabled(false);

                break;
            }
        }
    }
}
