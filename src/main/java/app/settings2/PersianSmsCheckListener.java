/*
 * Keeps PersianSmsFragment's two checkboxes exclusive and drives its send button. caseId 0 serves
 * checkBoxDs and any other value serves checkBoxEn.
 */
package app.settings2;

import android.widget.CompoundButton;

public final class PersianSmsCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final int caseId;
	public final PersianSmsFragment host;

	public PersianSmsCheckListener(PersianSmsFragment host, int caseId)
	{
		this.caseId = caseId;
		this.host = host;
	}


	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, boolean isChecked)
	{
		switch (caseId) {
			case 0: {
				final CompoundButton other = host.checkBoxEn;
				if (isChecked) {
					other.setChecked(false);
					host.sendButton.setEnabled(true);
				} else if (!other.isChecked()) {
					host.sendButton.setEnabled(false);
				}
				break;
			}
			default: {
				final CompoundButton other = host.checkBoxDs;
				if (isChecked) {
					other.setChecked(false);
					host.sendButton.setEnabled(true);
				} else if (!other.isChecked()) {
					host.sendButton.setEnabled(false);
				}
				break;
			}
		}
	}
}
