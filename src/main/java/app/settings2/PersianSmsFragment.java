/*
 * Builds the Persian SMS setting screen: two checkboxes, a send button and a toolbar. onCreateView
 * inflates the layout and keeps the views in public fields for the listeners that receive this
 * fragment. PersianSmsCheckListener keeps the boxes exclusive and toggles send.
 * PersianSmsSendListener handles the send click with caseId 0 and the navigation click with caseId
 * 1.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talvitia.multivision45.R;

import app.data.RealmManager;
import utils.AppUtils;

public class PersianSmsFragment extends Fragment
{
	public static final int DEFAULT_INDEX = 0;
	public AppCompatCheckBox checkBoxDs;
	public AppCompatCheckBox checkBoxEn;
	public AppCompatButton sendButton;
	public Toolbar toolbar;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.fragment_ds_persian_sms, container, false);

		this.checkBoxDs = layout.findViewById(R.id.chkDsPersianSms);
		this.checkBoxEn = layout.findViewById(R.id.chkEnPersianSms);
		this.sendButton = layout.findViewById(R.id.btnSendPersianSms);
		// Unlike the call-time screen, nothing here resets the boxes or the button, so their
		// starting states come from the layout.
		this.sendButton.setOnClickListener(new PersianSmsSendListener(this, 0));
		this.checkBoxDs.setOnCheckedChangeListener(new PersianSmsCheckListener(this, 0));
		this.checkBoxEn.setOnCheckedChangeListener(new PersianSmsCheckListener(this, 1));

		this.toolbar = layout.findViewById(R.id.toolbar);
		this.toolbar.setTitle(getResources().getString(R.string.setting_en_ds_persian_lang));
		// The arrow direction follows the RTL check, as on the call-time screen.
		if (AppUtils.getAppLang() == View.LAYOUT_DIRECTION_RTL)
			this.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
		else
			this.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
		this.toolbar.setNavigationOnClickListener(new PersianSmsSendListener(this, 1));
		RealmManager realmManager = new RealmManager(getActivity().getAssets());
		realmManager.applyTypeface(this.toolbar);

		return layout;
	}
}
