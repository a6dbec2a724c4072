/*
 * Builds the password and fingerprint settings screen and the password dialog. onCreateView shows
 * or hides five cards based on the IS_SET_INPUT_PASS and USE_PASS_FINGER_PRINT flags and a
 * fingerprint hardware check. It then gives each card a PassClickListener with actions 0 to 4, and
 * gives action 5 to the toolbar. showPassDialog hands the dialog's OK button to a
 * PassConfirmListener and its cancel button to action 6. It keeps the shown dialog in passDialog,
 * which the listeners dismiss, while they and PassAuthCallback also show cardRemoveFingerPass.
 */
package app.settings;

import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import app.data.RealmManager;
import utils.AppUtils;
import androidx.appcompat.app.AlertDialog;

public class SetPassFragment extends Fragment {
    public static final int defaultCode;
    /**
     * Null until showPassDialog first runs and replaced by each new dialog, so only the latest one
     * can be dismissed through it.
     */
    public AlertDialog passDialog = null;
    public CardView cardSetFingerPrint;
    public CardView cardSetPass;
    public CardView cardChangePass;
    public CardView cardRemovePass;
    /**
     * Made visible again by PassConfirmListener and PassAuthCallback when fingerprint lock is
     * switched on.
     */
    public CardView cardRemoveFingerPass;
    public Toolbar toolbar;

    static {
        defaultCode = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_set_pass, viewGroup, false);
        this.cardSetFingerPrint = inflate.findViewById(R.id.cardSetFingerPrint);
        this.cardSetPass = inflate.findViewById(R.id.cardSetPass);
        this.cardChangePass = inflate.findViewById(R.id.cardChangePass);
        this.cardRemovePass = inflate.findViewById(R.id.cardRemovePass);
        this.cardRemoveFingerPass = inflate.findViewById(R.id.cardRemoveFingerPass);
        if (G.getPrefs() != null) {
            if (G.getPrefs().getBoolean("IS_SET_INPUT_PASS", false)) {
                // 8 is View.GONE and 0 View.VISIBLE: with a password saved only change and remove
                // are offered, otherwise only set.
                this.cardSetPass.setVisibility(8);
                this.cardRemovePass.setVisibility(0);
                this.cardChangePass.setVisibility(0);
            } else {
                this.cardSetPass.setVisibility(0);
                this.cardRemovePass.setVisibility(8);
                this.cardChangePass.setVisibility(8);
            }
            if (G.getPrefs().getBoolean("USE_PASS_FINGER_PRINT", false)) {
                this.cardRemoveFingerPass.setVisibility(0);
            } else {
                this.cardRemoveFingerPass.setVisibility(8);
            }
        }
        // fingerprint cards are shown only when the device has a fingerprint sensor, and the remove
        // card only while fingerprint lock is on
        this.cardRemoveFingerPass.setVisibility(8);
        // These two calls override the earlier choice for cardRemoveFingerPass, so its final state
        // rests only on the sensor check below.
        this.cardSetFingerPrint.setVisibility(8);
        // FingerprintManager exists only from API 23, so on older devices both fingerprint cards
        // stay hidden.
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService("fingerprint");
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                // Missing prefs count as fingerprint lock being off.
                this.cardRemoveFingerPass.setVisibility(G.getPrefs() != null && G.getPrefs().getBoolean("USE_PASS_FINGER_PRINT", false) ? 0 : 8);
                this.cardSetFingerPrint.setVisibility(0);
            }
        }
        this.cardSetFingerPrint.setOnClickListener(new PassClickListener(this, 0));
        this.cardRemoveFingerPass.setOnClickListener(new PassClickListener(this, 1));
        this.cardSetPass.setOnClickListener(new PassClickListener(this, 2));
        this.cardChangePass.setOnClickListener(new PassClickListener(this, 3));
        this.cardRemovePass.setOnClickListener(new PassClickListener(this, 4));
        this.toolbar = inflate.findViewById(R.id.toolbar);
        Toolbar toolbar = this.toolbar;
        toolbar.setTitle(getResources().getString(R.string.setting_change_pass));
        toolbar = this.toolbar;
        // Language 1 gets the forward arrow, matching the other settings screens.
        if (AppUtils.getAppLang() == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }
        this.toolbar.setNavigationOnClickListener(new PassClickListener(this, 5));
        new RealmManager(getActivity().getAssets()).applyTypeface(this.toolbar);
        return inflate;
    }

    // mode 1 sets a password, 2 changes it, 3 removes it
    public final void showPassDialog(int i, boolean fingerprintOn) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(G.currentActivity, R.style.AlertDialogCustom);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_pass, null);
        AppCompatEditText appCompatEditText = inflate.findViewById(R.id.edtPass1);
        AppCompatEditText appCompatEditText2 = inflate.findViewById(R.id.edtPass2);
        AppCompatButton appCompatButton = inflate.findViewById(R.id.btnOk);
        AppCompatButton appCompatButton2 = inflate.findViewById(R.id.btnCancel);
        // The set-password title is the default; modes 2 and 3 replace it, and any other mode
        // keeps both fields with their layout hints.
        dialogBuilder.setTitle(getResources().getString(R.string.card_set_input_pass));
        Resources resources;
        int titleRes;
        if (i == 2) {
            appCompatEditText.setHint(getResources().getString(R.string.insert_old_pass));
            appCompatEditText2.setHint(getResources().getString(R.string.insert_new_pass));
            resources = getResources();
            titleRes = R.string.card_change_input_pass;
            dialogBuilder.setTitle(resources.getString(titleRes));
        } else if (i == 3) {
            // The remove mode needs only the current password, so the second field is hidden and
            // PassConfirmListener reads just the first.
            appCompatEditText2.setVisibility(8);
            appCompatEditText.setHint(getResources().getString(R.string.insert_old_pass));
            resources = getResources();
            titleRes = R.string.card_remove_input_pass;
            dialogBuilder.setTitle(resources.getString(titleRes));
        }
        dialogBuilder.setView(inflate);
        // The same mode and fingerprintOn reach the listener, which picks its checks and side
        // effects from them.
        appCompatButton.setOnClickListener(new PassConfirmListener(this, i, appCompatEditText, appCompatEditText2, fingerprintOn));
        appCompatButton2.setOnClickListener(new PassClickListener(this, 6));
        // show() builds and displays the dialog in one step; keeping the result lets the confirm
        // and cancel listeners dismiss it.
        this.passDialog = dialogBuilder.show();
    }
}
