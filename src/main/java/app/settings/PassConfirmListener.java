/*
 * Handles the OK button of the password dialog: it checks the typed fields and then saves,
 * replaces or clears the password in G.getPrefs(). Mode 1 needs two matching entries of at least
 * four characters. Mode 2 needs the old entry to match the saved password and a new one of four or
 * more. Any other mode checks a single entry against the saved password. Passwords are saved as
 * salted PBKDF2 strings from hashPass, and passMatches compares a typed value with a saved one in
 * either hashed or plain form. Only after a successful save does the activity go back and the
 * dialog close.
 */
package app.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class PassConfirmListener implements android.view.View.OnClickListener {
    public final AppCompatEditText firstEdit;
    public final AppCompatEditText secondEdit;
    /**
     * In mode 1, false also switches fingerprint lock on; in the remove mode, true clears the
     * password and false clears only the fingerprint flag; mode 2 ignores it.
     */
    public final boolean fingerprintOn;
    public final int mode;
    public final SetPassFragment fragment;

    public PassConfirmListener(SetPassFragment fragment, int i, AppCompatEditText appCompatEditText, AppCompatEditText appCompatEditText2, boolean fingerprintOn) {
        this.fragment = fragment;
        this.mode = i;
        this.firstEdit = appCompatEditText;
        this.secondEdit = appCompatEditText2;
        this.fingerprintOn = fingerprintOn;
    }

    @Override
    public final void onClick(View view) {
        int defaultCode = SetPassFragment.defaultCode;
        this.fragment.getClass();
        int i = this.mode;
        AppCompatEditText appCompatEditText = this.firstEdit;
        AppCompatEditText appCompatEditText2 = this.secondEdit;
        boolean fingerprintOn = this.fingerprintOn;
        String string;
        SharedPreferences.Editor edit;
        if (i == 1) {
            // When both are empty both fields get an error; the second field is marked only when
            // it is empty itself.
            if (TextUtils.isEmpty(appCompatEditText.getText()) || TextUtils.isEmpty(appCompatEditText2.getText())) {
                if (TextUtils.isEmpty(appCompatEditText.getText())) {
                    appCompatEditText.setError(this.fragment.getResources().getString(R.string.input_error_null));
                }
                if (!TextUtils.isEmpty(appCompatEditText2.getText())) {
                    return;
                }
                string = this.fragment.getResources().getString(R.string.input_error_null);
                appCompatEditText2.setError(string);
                return;
            }
            int length = appCompatEditText.getText().toString().length();
            SetPassFragment setPassFragment;
            String string2;
            // Length counts chars, so "123" is rejected and "1234" accepted.
            if (length < 4) {
                setPassFragment = this.fragment;
                string2 = setPassFragment.getResources().getString(R.string.input_error_lenght_pass);
                appCompatEditText.setError(string2);
                return;
            } else if (appCompatEditText2.getText().toString().length() < 4) {
                setPassFragment = this.fragment;
                string2 = setPassFragment.getResources().getString(R.string.input_error_lenght_pass);
                appCompatEditText2.setError(string2);
                return;
            } else if (appCompatEditText.getText().toString().equals(appCompatEditText2.getText().toString())) {
                // Without prefs nothing is saved and the method returns before closing, so the
                // dialog stays open.
                if (G.getPrefs() == null) {
                    return;
                }
                SharedPreferences.Editor edit2 = G.getPrefs().edit();
                edit2.putBoolean("IS_SET_INPUT_PASS", true);
                // A new random salt is drawn on every save, so the stored string differs each time
                // even for the same password.
                edit2.putString("INPUT_PASS", hashPass(appCompatEditText.getText().toString()));
                if (!fingerprintOn) {
                    edit2.putBoolean("USE_PASS_FINGER_PRINT", true);
                    this.fragment.cardRemoveFingerPass.setVisibility(0);
                }
                edit2.apply();
            } else {
                setPassFragment = this.fragment;
                string2 = setPassFragment.getResources().getString(R.string.input_error_not_equal);
                appCompatEditText2.setError(string2);
                return;
            }
        } else if (i == 2) {
            if (TextUtils.isEmpty(appCompatEditText.getText()) || TextUtils.isEmpty(appCompatEditText2.getText())) {
                if (TextUtils.isEmpty(appCompatEditText.getText())) {
                    appCompatEditText.setError(this.fragment.getResources().getString(R.string.input_error_null));
                }
                if (!TextUtils.isEmpty(appCompatEditText2.getText())) {
                    return;
                }
                string = this.fragment.getResources().getString(R.string.input_error_null);
                appCompatEditText2.setError(string);
                return;
            }
            String string3 = G.getPrefs().getString("INPUT_PASS", "");
            SetPassFragment setPassFragment;
            String string4;
            if (appCompatEditText.getText().toString().length() < 4) {
                setPassFragment = this.fragment;
                string4 = setPassFragment.getResources().getString(R.string.input_error_lenght_pass);
                appCompatEditText.setError(string4);
                return;
            } else if (appCompatEditText2.getText().toString().length() < 4) {
                setPassFragment = this.fragment;
                string4 = setPassFragment.getResources().getString(R.string.input_error_lenght_pass);
                appCompatEditText2.setError(string4);
                return;
            } else if (passMatches(appCompatEditText.getText().toString(), string3)) {
                if (G.getPrefs() == null) {
                    return;
                }
                edit = G.getPrefs().edit();
                edit.putBoolean("IS_SET_INPUT_PASS", true);
                edit.putString("INPUT_PASS", hashPass(appCompatEditText2.getText().toString()));
                edit.apply();
            } else {
                setPassFragment = this.fragment;
                string4 = setPassFragment.getResources().getString(R.string.input_error_not_equal_old_pass);
                appCompatEditText.setError(string4);
                return;
            }
        } else if (TextUtils.isEmpty(appCompatEditText.getText())) {
            string = this.fragment.getResources().getString(R.string.input_error_null);
            appCompatEditText.setError(string);
            return;
        } else {
            String string5 = G.getPrefs().getString("INPUT_PASS", "");
            if (appCompatEditText.getText().toString().length() < 4) {
                string = this.fragment.getResources().getString(R.string.input_error_lenght_pass);
                appCompatEditText.setError(string);
                return;
            } else if (passMatches(appCompatEditText.getText().toString(), string5)) {
                if (G.getPrefs() == null) {
                    return;
                }
                // true drops both the flag and the stored hash, so the screen again offers to set
                // a password; false leaves the password and turns off only fingerprint lock.
                if (fingerprintOn) {
                    edit = G.getPrefs().edit();
                    edit.putBoolean("IS_SET_INPUT_PASS", false);
                    edit.remove("INPUT_PASS");
                } else {
                    edit = G.getPrefs().edit();
                    edit.putBoolean("USE_PASS_FINGER_PRINT", false);
                }
                edit.apply();
            } else {
                string = this.fragment.getResources().getString(R.string.input_error_not_equal_old_pass);
                appCompatEditText.setError(string);
                return;
            }
        }
        // Reached only after a save; every failing check above returns earlier, leaving the dialog
        // open with an error on the field.
        this.fragment.getActivity().onBackPressed();
        this.fragment.passDialog.dismiss();
    }

    /** The stored form of an app password: "pbkdf2$", a random salt, "$" and the PBKDF2 hash, in Base64. */
    public static String hashPass(String pass) {
        // A fresh 16-byte salt per call means two hashes of one password never match as strings,
        // which is why passMatches rehashes with the saved salt instead.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashPass(pass, salt);
    }

    /**
     * PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key gives a 32-byte hash; 16 salt
     * bytes encode to 24 Base64 chars and 32 hash bytes to 44, so the stored string is 7 + 24 + 1
     * + 44 = 76 chars.
     */
    static String hashPass(String pass, byte[] salt) {
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(pass.toCharArray(), salt, 10000, 256)).getEncoded();
            return "pbkdf2$" + Base64.encodeToString(salt, Base64.NO_WRAP) + "$" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** True when typed is the saved password; one saved before passwords were hashed is compared as it is. */
    public static boolean passMatches(String typed, String saved) {
        // A saved value without the prefix is compared as plain text; with a null saved value this
        // gives false.
        if (saved == null || !saved.startsWith("pbkdf2$")) return typed.equals(saved);
        // Splitting on $ gives "pbkdf2", the salt and the hash; the salt at index 1 is decoded and
        // reused, so a correct password rebuilds exactly the saved string.
        return saved.equals(hashPass(typed, Base64.decode(saved.split("\\$")[1], Base64.NO_WRAP)));
    }
}
