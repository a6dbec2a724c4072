/*
 * Stores a TimePicker's time as hour:minute text into the fragment's pending start (type 0) or
 * pending end (any other type).
 */
package app.settings2;

import android.widget.TimePicker;

public final class TimeChangeListener implements android.widget.TimePicker.OnTimeChangedListener {
    public final int type;
    public final TimerFragment fragment;

    public TimeChangeListener(TimerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onTimeChanged(final TimePicker timePicker, final int hour, final int minutes) {
        switch (type) {
            case 0:
                // Neither part is zero-padded: 9:05 is stored as 9:5, and 14:30 as 14:30.
                fragment.pendingStart = hour + ":" + minutes;
                break;

            default:
                fragment.pendingEnd = hour + ":" + minutes;
                break;
        }
    }
}
