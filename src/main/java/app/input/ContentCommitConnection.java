package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.task.x0_2;

import z.f_2;

/**
 * Input connection that hands committed content to a callback before the wrapped connection.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {

    public final f_2 callback;

    public ContentCommitConnection(InputConnection target, f_2 callback) {
        super(target, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        // Stays null for null content and on older platforms, so the callback has to accept a null
        // first argument.
        x0_2 infoProvider;
        // Content info is only wrapped on API 25 and newer
        if ((inputContentInfo == null) || (Build.VERSION.SDK_INT < 25))
            infoProvider = null;
        else
            infoProvider = new x0_2(17, new InputContentInfoImpl(inputContentInfo));
        // The callback gets first claim on the content. Only when it returns false does the commit
        // reach the wrapped connection.
        return callback.d(infoProvider, flags, opts) || super.commitContent(inputContentInfo, flags, opts);
    }
}
