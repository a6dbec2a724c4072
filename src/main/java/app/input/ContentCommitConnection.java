/*
 * Forwards each content commit (such as an image from the keyboard) to a listener first, and
 * passes it to the wrapped connection only when the listener does not handle it. The constructor
 * fixes the target, and commitContent converts the platform content info into its compat form for
 * the listener.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Input connection that hands committed content to a callback before the wrapped connection.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {

    public final InputConnectionCompat.OnCommitContentListener callback;

    /**
     * Passing false as the mutable flag fixes the wrapped target for the lifetime of this wrapper,
     * so setTarget cannot swap it later.
     */
    public ContentCommitConnection(InputConnection target, InputConnectionCompat.OnCommitContentListener callback) {
        super(target, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        InputContentInfoCompat infoProvider;
        // Content info is only wrapped on API 25 and newer
        if ((inputContentInfo == null) || (Build.VERSION.SDK_INT < 25))
            infoProvider = null;
        else
            infoProvider = InputContentInfoCompat.wrap(inputContentInfo);
        // The short-circuit means a listener that returns true consumes the commit, and the
        // wrapped connection never sees it; returning false lets the default handling run.
        return callback.onCommitContent(infoProvider, flags, opts) || super.commitContent(inputContentInfo, flags, opts);
    }
}
