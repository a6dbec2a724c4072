/*
 * Watches the lock screen's password field and, after every edit, compares the whole typed text
 * with the saved INPUT_PASS value. A match opens the homes list without any confirm button.
 */
package app.multimode;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityInputPass;
import com.talvitia.multivision45.controller.ActivityManageHome;

import app.settings.PassConfirmListener;
import utils.AppUtils;

/** Kind 2: the lock screen's password field; the saved INPUT_PASS (PassConfirmListener.hashPass) typed opens the homes list. */
public final class PassTextWatcher implements TextWatcher {
    public final ActivityInputPass host;
    public final int kind;

    public PassTextWatcher(ActivityInputPass host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The saved value is read on each edit, so a password saved elsewhere takes effect at
        // once. With none saved, nothing opens.
        String pass = G.getPrefs().getString("INPUT_PASS", null);
        // PassConfirmListener.passMatches does the comparison. The screen opens on the keystroke
        // that makes the text match.
        if (pass != null && PassConfirmListener.passMatches(s.toString(), pass)) {
            AppUtils.openActivity(host, ActivityManageHome.class);
        }
    }
}
