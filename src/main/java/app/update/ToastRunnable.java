/*
 * Shows a message as a long toast when run, so the toast can be posted to a handler or thread as a
 * Runnable.
 */
package app.update;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final int type;
    public final Context context;
    public final String message;

    public ToastRunnable(int type, Context context, String message) {
        this.type = type;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        // Type 0 and every other type produce the same long toast, so the type value does not
        // change what is shown.
        switch (type) {
            case 0: {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            break;
            default: {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            break;
        }
    }
}
