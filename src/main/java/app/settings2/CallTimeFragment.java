/*
 * Builds the call-time setting screen from a layout holding four duration checkboxes, a send
 * button and a toolbar. onCreateView keeps the views in public fields so the listeners that
 * receive this fragment can reach them. It resets the boxes and the button, then wires one
 * CallTimeCheckListener to each box. StateClickListener instances take the send click and the
 * navigation click.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talvitia.multivision45.R;

import app.data.RealmManager;
import utils.AppUtils;

public class CallTimeFragment extends Fragment
{
	public static final int DEFAULT_INDEX = 0;
	public AppCompatCheckBox checkBox15;
	public AppCompatCheckBox checkBox30;
	public AppCompatCheckBox checkBox60;
	public AppCompatCheckBox checkBox120;
	public AppCompatButton sendButton;
	public Toolbar toolbar;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.fragment_set_call_time, container, false);

		this.checkBox15 = layout.findViewById(R.id.chkTime15);
		this.checkBox30 = layout.findViewById(R.id.chkTime30);
		this.checkBox60 = layout.findViewById(R.id.chkTime60);
		this.checkBox120 = layout.findViewById(R.id.chkTime120);
		this.sendButton = layout.findViewById(R.id.btnSendCallTime);
		final CompoundButton ch1 = this.checkBox15;
		final CompoundButton ch2 = this.checkBox30;
		final CompoundButton ch3 = this.checkBox60;
		final CompoundButton ch4 = this.checkBox120;
		final View send = this.sendButton;
		// The reset runs before the check listeners are attached, so these calls trigger none of
		// them and the screen opens with nothing chosen and send disabled.
		send.setEnabled(false);
		ch1.setChecked(false);
		ch2.setChecked(false);
		ch3.setChecked(false);
		ch4.setChecked(false);
		send.setOnClickListener(new StateClickListener(this, 1));
		// caseIds 0 to 3 follow the order 15, 30, 60, 120, which is how CallTimeCheckListener
		// knows which box it serves and which three to uncheck.
		ch1.setOnCheckedChangeListener(new CallTimeCheckListener(this, 0));
		ch2.setOnCheckedChangeListener(new CallTimeCheckListener(this, 1));
		ch3.setOnCheckedChangeListener(new CallTimeCheckListener(this, 2));
		ch4.setOnCheckedChangeListener(new CallTimeCheckListener(this, 3));

		this.toolbar = layout.findViewById(R.id.toolbar);
		this.toolbar.setTitle(getResources().getString(R.string.setting_set_call_time));
		// A forward arrow is used when getAppLang() equals View.LAYOUT_DIRECTION_RTL, and a back
		// arrow otherwise.
		if (AppUtils.getAppLang() == View.LAYOUT_DIRECTION_RTL)
			this.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
		else
			this.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
		this.toolbar.setNavigationOnClickListener(new StateClickListener(this, 0));
		// The RealmManager is built here only to apply its typeface to the toolbar.
		RealmManager realmManager = new RealmManager(getActivity().getAssets());
		realmManager.applyTypeface(this.toolbar);

		return layout;
	}

}
