/*
 * Adapts the platform InputContentInfo to the InputContentInfoProvider interface. Every accessor
 * and requestPermission delegates straight to the wrapped platform object.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoImpl implements InputContentInfoProvider {
    public final InputContentInfo info;

    /**
     * Accepts an untyped object, such as the value returned by getContentInfo, and casts it;
     * anything that is not an InputContentInfo throws ClassCastException.
     */
    public InputContentInfoImpl(Object object) {
        this.info = (InputContentInfo) object;
    }

    public InputContentInfoImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public final Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public final void requestPermission() {
        info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return info.getLinkUri();
    }

    /**
     * Returns the wrapped platform object itself, so it can be handed back to framework calls that
     * expect InputContentInfo.
     */
    @Override
    public final Object getContentInfo() {
        return info;
    }
}
