/*
 * Keeps the four call-time checkboxes of CallTimeFragment mutually exclusive and ties the send
 * button to having one checked. caseId picks the box this listener serves: 0 for checkBox15, 1 for
 * checkBox30, 2 for checkBox60 and any other value for checkBox120.
 */
package app.settings2;

import android.widget.CompoundButton;

public final class CallTimeCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final int caseId;
	public final CallTimeFragment host;

	public CallTimeCheckListener(CallTimeFragment host, int caseId)
	{
		this.caseId = caseId;
		this.host = host;
	}


	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Each branch disables send first, so a box that is being unchecked leaves send off.
		switch (caseId) {
			case 0:
				host.sendButton.setEnabled(false);
				if (isChecked) {
					host.checkBox30.setChecked(false);
					host.checkBox60.setChecked(false);
					host.checkBox120.setChecked(false);
					// Enabling must come after the unchecks, because each box that flips off runs
					// its own listener, and that listener disables send.
					host.sendButton.setEnabled(true);
				}
				break;
			case 1:
				host.sendButton.setEnabled(false);
				if (isChecked) {
					host.checkBox15.setChecked(false);
					host.checkBox60.setChecked(false);
					host.checkBox120.setChecked(false);
					host.sendButton.setEnabled(true);
				}
				break;
			case 2:
				host.sendButton.setEnabled(false);
				if (isChecked) {
					host.checkBox30.setChecked(false);
					host.checkBox15.setChecked(false);
					host.checkBox120.setChecked(false);
					host.sendButton.setEnabled(true);
				}
				break;
			default:
				host.sendButton.setEnabled(false);
				if (isChecked) {
					host.checkBox30.setChecked(false);
					host.checkBox60.setChecked(false);
					host.checkBox15.setChecked(false);
					host.sendButton.setEnabled(true);
				}
				break;
		}
	}
}
