/*
 * Watches inputs of ActivityNumberPhone2 according to its mode. Mode 0 enables the receive-code
 * button once the text has 6 characters. Any other mode reformats typed MAC characters into pairs
 * joined by " : ". It keeps the raw characters in pendingCode and the compact form in
 * pendingNumber, and colours the field by completeness. The three callbacks share the activity's
 * autoRetry flag and waitCounter to stop re-entry and to detect deletions.
 */
package ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityNumberPhone2;

// listener for ActivityNumberPhone2
public final class NumberPhone2TextWatcher
        implements TextWatcher {

    public final int mode;
    public final ActivityNumberPhone2 activity;

    public NumberPhone2TextWatcher(final ActivityNumberPhone2 activityNumberPhone, final int md) {
        mode = md;
        activity = activityNumberPhone;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        switch (mode) {

            case 0:
                if (editable == null || editable.toString().length() < 6) {
                    activity.receiveCodeButton.setEnabled(false);
                } else {
                    activity.receiveCodeButton.setEnabled(true);
                }
                break;

            default:
                // Re-arms formatting after every change, including the nested change that setText
                // triggers inside onTextChanged.
                activity.autoRetry = true;
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            case 0:
                break;

            default:
                // Records the length before the edit so onTextChanged can recognise a deletion.
                activity.waitCounter = s.length();
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                break;

            default:
                // the flag prevents re-entry when the formatted text is set below
                if (!activity.autoRetry) return;
                activity.autoRetry = false;
                String input = s.toString().replaceAll(" ", "");
                input = input.replaceAll(":", "");
                // A deletion that leaves the raw characters unchanged removed only a separator, so
                // the last real character is dropped as well. For example, backspacing "AA : " to
                // "AA :" strips to AA, which equals pendingCode, and becomes A.
                if (s.length() < activity.waitCounter) {
                    if (s.length() != 0 && input.equals(activity.pendingCode)) {
                        input = input.substring(0,
                                input.length() - 1);
                    }
                }

                // Input longer than 12 characters, or containing anything other than letters and
                // digits, keeps the previous pendingCode, so the field is rewritten to the last
                // valid text. An empty field fails the pattern but has just been cleared.
                if (s.length() == 0) activity.pendingCode = "";
                if (input.length() > 12 || !input.matches("^[a-zA-Z0-9]+$")) {
                } else {
                    activity.pendingCode = input;
                }

                // insert " : " after every second character, up to the last pair
                StringBuilder result = new StringBuilder();
                // AABBCCDDEEFF gets separators after positions 2, 4, 6, 8 and 10 but not after 12.
                // This gives "AA : BB : CC : DD : EE : FF", and without spaces it is the
                // 17-character form the click listener checks.
                for (int i = 0; i < activity.pendingCode.length(); i++) {

                    if ((i + 1) % 2 == 0 && (i + 1) < 12) {
                        result.append(activity.pendingCode.charAt(i)).append(" : ");
                    } else {
                        result.append(activity.pendingCode.charAt(i));
                    }
                }

                activity.pendingNumber = result.toString();
                activity.pendingNumber = activity.pendingNumber.replaceAll(" ", "");

                activity.macAddressEdit.setText(result.toString());
                // Moves the cursor to the end after the whole text is replaced.
                activity.macAddressEdit.setSelection(activity.macAddressEdit.getText().length());

                String savedLanguage = G.getPrefs().getString("APP_LANG", null);
                // Any saved language other than en, or none at all, puts the icon in the right
                // slot; en puts it in the left slot.
                boolean isRtlLanguage = savedLanguage == null || !savedLanguage.equals("en");

                // Fewer than 12 raw characters shows the error background and icon; 12 characters
                // shows the success ones.
                if (activity.pendingCode.length() < 12) {
                    activity.macAddressEdit.setBackgroundResource(R.drawable.back_input_phone_error);
                    if (isRtlLanguage) {
                        activity.macAddressEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.ic_baseline_error_24, 0
                        );
                    } else {
                        activity.macAddressEdit.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_baseline_error_24, 0, 0, 0
                        );
                    }
                } else {
                    activity.macAddressEdit.setBackgroundResource(R.drawable.back_input_phone_success);
                    if (isRtlLanguage) {
                        activity.macAddressEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.ic_baseline_check_circle_24, 0
                        );
                    } else {
                        activity.macAddressEdit.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_baseline_check_circle_24, 0, 0, 0
                        );
                    }

                }
                break;

        }
    }
}
