/*
 * Builds the economic-mode screen with two check boxes and a send button. Each box gets an
 * EconomicCheckListener (mode 0 for the ds box, 1 for the en box). EconomicClickListener serves
 * both the send button (mode 1) and the toolbar navigation (mode 0). The listeners read and change
 * the public view fields directly, so those fields must be assigned here before any listener can
 * fire.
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

import app.data.RealmManager;
import utils.AppUtils;

import com.talvitia.multivision45.R;

public class DSEconomicFragment extends Fragment {

    /**
     * Mode passed to EconomicClickListener for the toolbar navigation; that listener treats 0 as
     * going back and any other value as sending.
     */
    public static final int DEFAULT_MODE = 0;

    public Toolbar toolbar;
    public AppCompatButton sendButton;
    public AppCompatCheckBox dsEconomicCheckBox;
    public AppCompatCheckBox enEconomicCheckBox;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater
                .inflate(R.layout.fragment_ds_economic, container, false);
        dsEconomicCheckBox = view.findViewById(R.id.chkDsEconomic);
        enEconomicCheckBox = view.findViewById(R.id.chkEnEconomic);
        sendButton = view.findViewById(R.id.btnSendEconomic);
        sendButton.setOnClickListener(new EconomicClickListener(this, 1));
        dsEconomicCheckBox.setOnCheckedChangeListener(new EconomicCheckListener(this, 0));
        enEconomicCheckBox.setOnCheckedChangeListener(new EconomicCheckListener(this, 1));
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_economic_state));
        // A getAppLang value of 1 selects the forward arrow; every other value gets the back
        // arrow.
        if (AppUtils.getAppLang() == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }
        toolbar.setNavigationOnClickListener(new EconomicClickListener(this, DEFAULT_MODE));
        RealmManager realmManager = new RealmManager(getActivity().getAssets());
        realmManager.applyTypeface(toolbar);
        return view;
    }

}
