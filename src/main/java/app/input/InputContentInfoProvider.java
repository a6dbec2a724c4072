/*
 * Describes committed input content, with the raw platform object exposed as an untyped Object.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoProvider {
    Uri getContentUri();
    ClipDescription getDescription();
    void requestPermission();
    Uri getLinkUri();
    Object getContentInfo();
}
