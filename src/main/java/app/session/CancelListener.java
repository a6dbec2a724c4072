/*
 * Cancel handler for the connector's progress dialog; onCancel takes no action.
 */
package app.session;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public CancelListener(int mode) {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
