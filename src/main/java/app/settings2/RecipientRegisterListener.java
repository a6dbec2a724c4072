/*
 * Handles clicks on the four user rows of an AddUserFragment. Actions 6, 7, 1 and 2 bounce the row
 * image and start contact picking into inputs 1 to 4. Actions 0, 3, 4 and 5 register rows 1 to 4,
 * but only when the stored item has no value in tag A, B, C or D. For such a row, a valid number
 * is passed to the store and sent to the device by SMS, and then the row is reset. A row that
 * already holds a value only shows a toast, and any other action goes back.
 */
package app.settings2;

import android.view.View;
import android.widget.CompoundButton;

import helpers.AlertHelper;
import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import app.data.Item;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import utils.AppUtils;

public final class RecipientRegisterListener implements View.OnClickListener {
    public final int action;
    public final AddUserFragment fragment;

    public RecipientRegisterListener(AddUserFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // The action codes are not in row order: 6 and 7 are rows 1 and 2, while 1 and 2 are
            // rows 3 and 4.
            case 6:
                AddUserFragment.playBounceAnimation(fragment.userImage1);
                AppUtils.pickContact(fragment.userInput1);
                break;

            case 7:
                AddUserFragment.playBounceAnimation(fragment.userImage2);
                AppUtils.pickContact(fragment.userInput2);
                break;

            case 1:
                AddUserFragment.playBounceAnimation(fragment.userImage3);
                AppUtils.pickContact(fragment.userInput3);
                break;

            case 2:
                AddUserFragment.playBounceAnimation(fragment.userImage4);
                AppUtils.pickContact(fragment.userInput4);
                break;

            case 0: {
                // A missing item counts the same as an empty tag A, so row 1 can still be
                // registered. A stored value blocks registration and shows the already-registered
                // toast instead.
                Item item = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
                if ((item != null ? item.getTagA() : null) == null) {
                    // When the number fails validation, nothing is stored or sent and the row
                    // stays as it is.
                    if (fragment.validatePhoneNumber(fragment.userInput1)) {
                        RealmManager.getInstance(G.appContext);
                        String recipient = AppUtils.normalizeInput(fragment.userInput1.getText().toString());
                        // Stores the normalized local number, not the +98 form sent below, under
                        // field code 2; rows 2 to 4 use codes 11, 8 and 7. No write happens unless
                        // a home is open, but the message is still sent.
                        if (G.openHomeId > 0) {
                            AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, recipient, 2);
                        }
                        // The message is a slot-specific prefix followed by the number in
                        // brackets. For example, slot 1 with "09123456789" sends
                        // "<dd>[+989123456789]" to the item description of G.openHomeId.
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(fragment.getActivity(), RealmManager.getInstance(G.appContext).getItemDescription(G.openHomeId), "<dd>[" + AddUserFragment.toInternationalNumber(fragment.userInput1) + "]");
                        CompoundButton userCheck1 = fragment.userCheck1;
                        // The row is locked after sending: its button is disabled and its box
                        // cleared, so another send needs the box checked again.
                        fragment.sendButton1.setEnabled(false);
                        userCheck1.setChecked(false);
                    }
                } else {
                    AppUtils.showToast(G.appContext, fragment.getResources().getString(R.string.change_user_registered));
                }
                return;
            }

            case 3: {
                // Row 2 repeats row 1's steps with tag B, code 11 and the <ddd> prefix; each later
                // row adds one more d to the prefix.
                Item item = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
                if ((item != null ? item.getTagB() : null) == null) {
                    if (fragment.validatePhoneNumber(fragment.userInput2)) {
                        RealmManager.getInstance(G.appContext);
                        String recipient = AppUtils.normalizeInput(fragment.userInput2.getText().toString());
                        if (G.openHomeId > 0) {
                            AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, recipient, 11);
                        }
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(fragment.getActivity(), RealmManager.getInstance(G.appContext).getItemDescription(G.openHomeId), "<ddd>[" + AddUserFragment.toInternationalNumber(fragment.userInput2) + "]");
                        CompoundButton userCheck2 = fragment.userCheck2;
                        fragment.sendButton2.setEnabled(false);
                        userCheck2.setChecked(false);
                    }
                } else {
                    AppUtils.showToast(G.appContext, fragment.getResources().getString(R.string.change_user_registered));
                }
                return;
            }

            case 4: {
                Item item = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
                if ((item != null ? item.getTagC() : null) == null) {
                    if (fragment.validatePhoneNumber(fragment.userInput3)) {
                        RealmManager.getInstance(G.appContext);
                        String recipient = AppUtils.normalizeInput(fragment.userInput3.getText().toString());
                        if (G.openHomeId > 0) {
                            AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, recipient, 8);
                        }
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(fragment.getActivity(), RealmManager.getInstance(G.appContext).getItemDescription(G.openHomeId), "<dddd>[" + AddUserFragment.toInternationalNumber(fragment.userInput3) + "]");
                        CompoundButton userCheck3 = fragment.userCheck3;
                        fragment.sendButton3.setEnabled(false);
                        userCheck3.setChecked(false);
                    }
                } else {
                    AppUtils.showToast(G.appContext, fragment.getResources().getString(R.string.change_user_registered));
                }
                return;
            }

            case 5: {
                Item item = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
                if ((item != null ? item.getTagD() : null) == null) {
                    if (fragment.validatePhoneNumber(fragment.userInput4)) {
                        RealmManager.getInstance(G.appContext);
                        String recipient = AppUtils.normalizeInput(fragment.userInput4.getText().toString());
                        if (G.openHomeId > 0) {
                            AlertHelper.updateItemString(RealmManager.getRealm(), G.openHomeId, recipient, 7);
                        }
                        SmsSimUtil.selectSim(G.openHomeId).sendMessage(fragment.getActivity(), RealmManager.getInstance(G.appContext).getItemDescription(G.openHomeId), "<ddddd>[" + AddUserFragment.toInternationalNumber(fragment.userInput4) + "]");
                        CompoundButton userCheck4 = fragment.userCheck4;
                        fragment.sendButton4.setEnabled(false);
                        userCheck4.setChecked(false);
                    }
                } else {
                    AppUtils.showToast(G.appContext, fragment.getResources().getString(R.string.change_user_registered));
                }
                return;
            }

            default:
                // Any action code not matched above navigates back through the activity.
                fragment.getActivity().onBackPressed();
                return;
        }
    }
}
