/*
 * Each send case follows one pattern for its slot. It loads the open item, and if the slot's tag
 * field is null and validateRecipient accepts the input, it stores the normalized number on the
 * item. It then texts a bracketed command holding the formatted number to getDeviceNumber()
 * through the SIM chosen for the item, disables the slot's send button and unchecks its box. A tag
 * that is already set stops the send with a toast instead. Slots 1 to 5 use tags E to I, store
 * indexes 6, 4, 9, 5 and 3, and message prefixes <6d>, <7d>, <8d>, <9d> and <1d>.
 */
package app.settings2;

import android.view.View;
import android.widget.CompoundButton;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import helpers.AlertHelper;
import app.data.Item;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import utils.AppUtils;

/**
 * Click handler for AddRecipientFragment. caseId 0 goes back. 1, 7, 8, 9 and the default send
 * recipient slots 1 to 5. caseId 2 to 6 fill the input of slots 1 to 5 from the contacts.
 */
public final class TimerClickListener implements View.OnClickListener
{
	public final int caseId;
	public final AddRecipientFragment host;

	public TimerClickListener(AddRecipientFragment host, int caseId)
	{
		this.caseId = caseId;
		this.host = host;
	}

	@Override
	public final void onClick(View view)
	{
		switch (caseId)
		{
			case 0:
				host.getActivity().onBackPressed();
				break;
			case 1: {
				// G.openHomeId selects the item here, the field that is stored and the SIM below,
				// so all three refer to the same item.
				Item setting = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
				// A missing item is treated like an unset tag, so the slot is not blocked.
				String tagText = setting != null ? setting.getTagE() : null;
				if (tagText == null) {
					// A rejected input ends the click with nothing stored, sent or reset.
					if (host.validateRecipient(host.recipientInput1)) {
						RealmManager.getInstance(G.appContext);
						int state = G.openHomeId;
						// normalizeInput shapes the stored value, while the message uses
						// formatPhoneNumber on the same input, so the two may differ.
						String recipient = AppUtils.normalizeInput(host.recipientInput1.getText().toString());
						// For ids of 0 or below the store is skipped, but the SMS below is still
						// sent.
						if (state > 0)
							AlertHelper.updateItemString(RealmManager.getRealm(), state, recipient, 6);
						// If formatPhoneNumber returns X, the message is "<6d>[X]". It goes to
						// getDeviceNumber(), and the recipient appears only inside the brackets.
						SmsSimUtil.selectSim(G.openHomeId).sendMessage(host.getActivity(), AddRecipientFragment.getDeviceNumber(), "<6d>[" + AddRecipientFragment.formatPhoneNumber(host.recipientInput1) + "]");
						final CompoundButton recipientCheck = host.recipientCheck1;
						// Disabling send and unchecking the box clear the slot after a send.
						host.sendButton1.setEnabled(false);
						recipientCheck.setChecked(false);
					}
				} else {
					// A registered tag blocks changes to this slot, so nothing is stored or sent.
					AppUtils.showToast(G.appContext, host.getResources().getString(R.string.change_reciepent_registered));
				}
				break;
			}
			case 2:
				// Each image case animates the slot's image and fills its input from the contacts; nothing
				// is stored.
				AddRecipientFragment.playBounceAnimation(host.userImage1);
				AppUtils.pickContact(host.recipientInput1);
				break;
			case 3:
				AddRecipientFragment.playBounceAnimation(host.userImage2);
				AppUtils.pickContact(host.recipientInput2);
				break;
			case 4:
				AddRecipientFragment.playBounceAnimation(host.userImage3);
				AppUtils.pickContact(host.recipientInput3);
				break;
			case 5:
				AddRecipientFragment.playBounceAnimation(host.userImage4);
				AppUtils.pickContact(host.recipientInput4);
				break;
			case 6:
				AddRecipientFragment.playBounceAnimation(host.userImage5);
				AppUtils.pickContact(host.recipientInput5);
				break;
			case 7: {
				// Same steps as case 1 for slot 2, with tagF, store index 4 and prefix <7d>.
				Item setting = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
				String tagText = setting != null ? setting.getTagF() : null;
				if (tagText == null) {
					if (host.validateRecipient(host.recipientInput2)) {
						RealmManager.getInstance(G.appContext);
						int state = G.openHomeId;
						String recipient = AppUtils.normalizeInput(host.recipientInput2.getText().toString());
						if (state > 0)
							AlertHelper.updateItemString(RealmManager.getRealm(), state, recipient, 4);
						SmsSimUtil.selectSim(G.openHomeId).sendMessage(host.getActivity(), AddRecipientFragment.getDeviceNumber(), "<7d>[" + AddRecipientFragment.formatPhoneNumber(host.recipientInput2) + "]");
						final CompoundButton recipientCheck = host.recipientCheck2;
						host.sendButton2.setEnabled(false);
						recipientCheck.setChecked(false);
					}
				} else {
					AppUtils.showToast(G.appContext, host.getResources().getString(R.string.change_reciepent_registered));
				}
				break;
			}
			case 8: {
				// Slot 3 uses tagG, store index 9 and prefix <8d>.
				Item setting = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
				String tagText = setting != null ? setting.getTagG() : null;
				if (tagText == null) {
					if (host.validateRecipient(host.recipientInput3)) {
						RealmManager.getInstance(G.appContext);
						int state = G.openHomeId;
						String recipient = AppUtils.normalizeInput(host.recipientInput3.getText().toString());
						if (state > 0)
							AlertHelper.updateItemString(RealmManager.getRealm(), state, recipient, 9);
						SmsSimUtil.selectSim(G.openHomeId).sendMessage(host.getActivity(), AddRecipientFragment.getDeviceNumber(), "<8d>[" + AddRecipientFragment.formatPhoneNumber(host.recipientInput3) + "]");
						final CompoundButton recipientCheck = host.recipientCheck3;
						host.sendButton3.setEnabled(false);
						recipientCheck.setChecked(false);
					}
				} else {
					AppUtils.showToast(G.appContext, host.getResources().getString(R.string.change_reciepent_registered));
				}
				break;
			}
			case 9: {
				// Slot 4 uses tagH, store index 5 and prefix <9d>.
				Item setting = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
				String tagText = setting != null ? setting.getTagH() : null;
				if (tagText == null) {
					if (host.validateRecipient(host.recipientInput4)) {
						RealmManager.getInstance(G.appContext);
						int state = G.openHomeId;
						String recipient = AppUtils.normalizeInput(host.recipientInput4.getText().toString());
						if (state > 0)
							AlertHelper.updateItemString(RealmManager.getRealm(), state, recipient, 5);
						SmsSimUtil.selectSim(G.openHomeId).sendMessage(host.getActivity(), AddRecipientFragment.getDeviceNumber(), "<9d>[" + AddRecipientFragment.formatPhoneNumber(host.recipientInput4) + "]");
						final CompoundButton recipientCheck = host.recipientCheck4;
						host.sendButton4.setEnabled(false);
						recipientCheck.setChecked(false);
					}
				} else {
					AppUtils.showToast(G.appContext, host.getResources().getString(R.string.change_reciepent_registered));
				}
				break;
			}
			default: {
				// Slot 5 uses tagI, store index 3 and prefix <1d>. Any caseId below 0 or above 9
				// also lands here.
				Item setting = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
				String tagText = setting != null ? setting.getTagI() : null;
				if (tagText == null) {
					if (host.validateRecipient(host.recipientInput5)) {
						RealmManager.getInstance(G.appContext);
						int state = G.openHomeId;
						String recipient = AppUtils.normalizeInput(host.recipientInput5.getText().toString());
						if (state > 0)
							AlertHelper.updateItemString(RealmManager.getRealm(), state, recipient, 3);
						SmsSimUtil.selectSim(G.openHomeId).sendMessage(host.getActivity(), AddRecipientFragment.getDeviceNumber(), "<1d>[" + AddRecipientFragment.formatPhoneNumber(host.recipientInput5) + "]");
						final CompoundButton recipientCheck = host.recipientCheck5;
						host.sendButton5.setEnabled(false);
						recipientCheck.setChecked(false);
					}
				} else {
					AppUtils.showToast(G.appContext, host.getResources().getString(R.string.change_reciepent_registered));
				}
				break;
			}
		}
	}
}
