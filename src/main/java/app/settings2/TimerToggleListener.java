/*
 * Enables each of AddRecipientFragment's five send buttons exactly while its checkbox is checked.
 * caseId 0 to 3 pick sendButton1 to sendButton4, and any other value picks sendButton5.
 */
package app.settings2;

import android.view.View;
import android.widget.CompoundButton;

public final class TimerToggleListener implements CompoundButton.OnCheckedChangeListener
{
	public final int caseId;
	public final AddRecipientFragment host;

	public TimerToggleListener(AddRecipientFragment host, int caseId)
	{
		this.caseId = caseId;
		this.host = host;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z)
	{
		switch (caseId)
		{
			case 0: {
				View send = host.sendButton1;
				// z is the box's new checked state and is copied straight to the button's enabled
				// state, so unchecking a box always disables its button.
				if (z)
					send.setEnabled(true);
				else
					send.setEnabled(false);
				break;
			}
			case 1: {
				View send = host.sendButton2;
				if (z)
					send.setEnabled(true);
				else
					send.setEnabled(false);
				break;
			}
			case 2: {
				View send = host.sendButton3;
				if (z)
					send.setEnabled(true);
				else
					send.setEnabled(false);
				break;
			}
			case 3: {
				View send = host.sendButton4;
				if (z)
					send.setEnabled(true);
				else
					send.setEnabled(false);
				break;
			}
			default: {
				View send = host.sendButton5;
				if (z)
					send.setEnabled(true);
				else
					send.setEnabled(false);
				break;
			}
		}
	}
}
