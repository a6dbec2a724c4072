package app.settings2;

import android.view.View;
import android.widget.CompoundButton;

import com.talvitia.multivision45.app.G;

import helpers.AlertHelper;
import app.data.RealmManager;
import app.pins.SmsSimUtil;
import app.session.BluetoothConnector;
import utils.AppUtils;

/**
 * Click handler for the Persian SMS screen. caseId 0 is the send button; any other value is the
 * toolbar back arrow.
 */
public final class PersianSmsSendListener implements View.OnClickListener
{
	public final int caseId;
	public final PersianSmsFragment host;

	public PersianSmsSendListener(PersianSmsFragment host, int caseId)
	{
		this.caseId = caseId;
		this.host = host;
	}


	@Override
	public final void onClick(View view)
	{
		switch (caseId) {
			case 0: {
				AppUtils.lockViews(host.sendButton);
				int selectedSim = AppUtils.getSendMode();
				// The command goes out directly unless the selected SIM is of type "2"
				if (host.checkBoxEn.isChecked()) {
					// En is tested before Ds. PersianSmsCheckListener keeps at most one of them
					// checked.
					String command = "<F>";
					// A selectedSim of 0 short-circuits, so modeCode is never asked for index 0.
					// Otherwise, only type "2" goes out by SMS on the SIM chosen for the current
					// item.
					if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2"))
						BluetoothConnector.getInstance().sendOrConnect(host.getActivity(), command);
					else {
						SmsSimUtil sim = SmsSimUtil.selectSim(G.openHomeId);
						AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, sim, host.getActivity(), command);
					}
				} else if (host.checkBoxDs.isChecked()) {
					String command = "<FF>";
					if (selectedSim == 0 || !AlertHelper.modeCode(selectedSim).equals("2"))
						BluetoothConnector.getInstance().sendOrConnect(host.getActivity(), command);
					else {
						SmsSimUtil sim = SmsSimUtil.selectSim(G.openHomeId);
						AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, sim, host.getActivity(), command);
					}
				}
				// Both boxes are cleared and send is disabled, so the next send needs a fresh
				// choice.
				final CompoundButton ch1 = host.checkBoxDs;
				final CompoundButton ch2 = host.checkBoxEn;
				host.sendButton.setEnabled(false);
				ch1.setChecked(false);
				ch2.setChecked(false);
				break;
			}
			default: {
				host.getActivity().onBackPressed();
				break;
			}
		}
	}
}
