/*
 * Asks for confirmation before a time entry is removed from a TimerFragment's list. The row
 * position is read from the label's tag at click time. That position, with the container and the
 * row view, goes to the TimerRemoveListener that the OK button runs.
 */
package app.settings2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import ui.listeners.DialogDismissListener;

public final class RemoveTimeClickListener implements View.OnClickListener {
    public final LinearLayout container;
    public final View view;
    public final AppCompatTextView label;
    public final TimerFragment timerFragment;

    public RemoveTimeClickListener(TimerFragment timerFragment, LinearLayout container, View view, AppCompatTextView label) {
        this.timerFragment = timerFragment;
        this.container = container;
        this.view = view;
        this.label = label;
    }

    @Override
    public final void onClick(final View v) {
        // The tag must hold an Integer; a missing tag fails on unboxing and another type fails the
        // cast, either one before any dialog appears.
        final int position = (Integer) label.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity, R.style.AlertDialogCustom);
        // Not cancelable, so the back key or a tap outside cannot close it; only OK or Cancel
        // does.
        builder.setCancelable(false);
        builder.setNegativeButton(timerFragment.getResources().getString(R.string.dialog_cancel), new DialogDismissListener(2));
        builder.setPositiveButton(timerFragment.getResources().getString(R.string.dialog_ok), new TimerRemoveListener(container, view, position));
        builder.setTitle(timerFragment.getResources().getString(R.string.dialog_title_remove_time));
        builder.setMessage(timerFragment.getResources().getString(R.string.dialog_message_remove_time));
        builder.show();
    }
}
