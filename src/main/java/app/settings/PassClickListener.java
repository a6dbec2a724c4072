/*
 * A single click listener type serves every tappable part of SetPassFragment, with action choosing
 * the response. Actions 0 and 1 start authentication through a new MultiModeHandler and hand the
 * same action to a PassAuthCallback, which finishes the step. Actions 2 to 4 open the password
 * dialog in set, change or remove mode, 5 goes back, and any other value dismisses the open
 * dialog.
 */
package app.settings;

import android.view.View;

import app.multimode.MultiModeHandler;

public final class PassClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final SetPassFragment fragment;

    public PassClickListener(SetPassFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SetPassFragment prefsFragment = this.fragment;
        int defaultCode;
        MultiModeHandler multiModeHandler;
        switch (action) {
            case 0:
                defaultCode = SetPassFragment.defaultCode;
                multiModeHandler = new MultiModeHandler(prefsFragment.getActivity());
                multiModeHandler.startAuthentication(new PassAuthCallback(prefsFragment, 0));
                return;
            case 1:
                defaultCode = SetPassFragment.defaultCode;
                multiModeHandler = new MultiModeHandler(prefsFragment.getActivity());
                multiModeHandler.startAuthentication(new PassAuthCallback(prefsFragment, 1));
                return;
            case 2:
                defaultCode = SetPassFragment.defaultCode;
                // fingerprintOn true here means saving a password does not also switch fingerprint
                // lock on, and in the remove mode the password itself is cleared rather than the
                // fingerprint flag.
                prefsFragment.showPassDialog(1, true);
                return;
            case 3:
                defaultCode = SetPassFragment.defaultCode;
                prefsFragment.showPassDialog(2, true);
                return;
            case 4:
                defaultCode = SetPassFragment.defaultCode;
                prefsFragment.showPassDialog(3, true);
                return;
            case 5:
                defaultCode = SetPassFragment.defaultCode;
                prefsFragment.getActivity().onBackPressed();
                return;
            default:
                // Relies on passDialog already being set by showPassDialog; SetPassFragment gives
                // action 6 to the dialog's cancel button.
                prefsFragment.passDialog.dismiss();
                return;
        }
    }
}
