/*
 * Continues a password-settings step in SetPassFragment once the AuthListener callback fires, with
 * action choosing what follows.
 */
package app.settings;

import android.content.SharedPreferences;

import com.talvitia.multivision45.app.G;

import app.update.AuthListener;

public final class PassAuthCallback implements AuthListener {
    public final int action;
    public final SetPassFragment fragment;

    public PassAuthCallback(SetPassFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onAuthResult() {
        int action = this.action;
        SetPassFragment prefsFragment = this.fragment;
        int defaultCode;
        // Action 0 turns fingerprint lock on; if no app password is saved yet it opens the
        // set-password dialog (mode 1) with fingerprintOn false, which in PassConfirmListener also
        // sets the fingerprint flag after saving. Any other action opens the remove dialog (mode
        // 3) with fingerprintOn false, which clears only the fingerprint flag.
        switch (action) {
            case 0:
                if (!G.getPrefs().getBoolean("IS_SET_INPUT_PASS", false)) {
                    defaultCode = SetPassFragment.defaultCode;
                    prefsFragment.showPassDialog(1, false);
                    return;
                }
                SharedPreferences.Editor edit = G.getPrefs().edit();
                edit.putBoolean("USE_PASS_FINGER_PRINT", true);
                edit.apply();
                // 0 is View.VISIBLE, so the card for turning fingerprint lock off appears at once.
                prefsFragment.cardRemoveFingerPass.setVisibility(0);
                return;
            default:
                defaultCode = SetPassFragment.defaultCode;
                prefsFragment.showPassDialog(3, false);
                return;
        }
    }
}
