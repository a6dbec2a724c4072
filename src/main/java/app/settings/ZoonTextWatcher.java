/*
 * Saves one zoon name. Each instance is fixed to a position when it is built. Whenever its edit
 * box changes, it writes the box's full text to the matching ZoomLevel field of the current home
 * through the shared RealmManager instance. Only the after-change callback does any work.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

import app.data.RealmManager;
import app.update.ZoomLevel;
import com.talvitia.multivision45.app.G;

/**
 * Maps a fixed position index to one ZoomLevel name field and writes every edit to that field of
 * G.openHomeId. Indexes do not follow ZoomLevel order: 0 to 9 are EXTRA_ZOON_6 to
 * EXTRA_ZOON_15, 10 is ZOON_1, 11 is EXTRA_ZOON_16, 12 to 14 are ZOON_2 to ZOON_4, and 15 to 18
 * are EXTRA_ZOON_1 to EXTRA_ZOON_4.
 */
public final class ZoonTextWatcher implements TextWatcher {
    /**
     * Fixed for the watcher's lifetime and read only in afterTextChanged to pick the target field;
     * the constructor accepts any int.
     */
    public final    int             position;

    public ZoonTextWatcher(int position) {
        this.position = position;
    }

    /**
     * Left empty because only the final text matters; the write happens once per change in
     * afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // Stores the edited text as the name of the zoon selected by position.
    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change to the box, including each typed character and each setText
        // call, so the stored name follows the box as it is edited. s.toString() copies the
        // current contents because the Editable stays mutable. G.openHomeId is read at call time,
        // not when the watcher was built.
        switch (this.position) {
            case 0:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_6);
                break;
            case 1:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_7);
                break;
            case 2:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_8);
                break;
            case 3:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_9);
                break;
            case 4:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_10);
                break;
            case 5:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_11);
                break;
            case 6:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_12);
                break;
            case 7:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_13);
                break;
            case 8:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_14);
                break;
            case 9:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_15);
                break;
            // The ZOON positions are not a contiguous range: 10 is ZOON_1, but 11 is EXTRA_ZOON_16
            // and ZOON_2 resumes at 12.
            case 10:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.ZOON_1);
                break;
            case 11:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_16);
                break;
            case 12:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.ZOON_2);
                break;
            case 13:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.ZOON_3);
                break;
            case 14:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.ZOON_4);
                break;
            case 15:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_1);
                break;
            case 16:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_2);
                break;
            case 17:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_3);
                break;
            case 18:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_4);
                break;
            // Catches 19, which is how EXTRA_ZOON_5 is reached. It also catches any position
            // outside 0 to 18, including negatives, so an unlisted position still writes, and
            // always to EXTRA_ZOON_5.
            default:
                RealmManager.getInstance(G.appContext).setItemFieldText(G.openHomeId, s.toString(), ZoomLevel.EXTRA_ZOON_5);
        }
    }
}
