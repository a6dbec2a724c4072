package app.update;

import model.UpdateInfo;

/** Told the result of an update check: the release (or null) and whether it is newer. */
public interface UpdateListener {
    void onUpdateResult(UpdateInfo info, boolean hasUpdate);
}
