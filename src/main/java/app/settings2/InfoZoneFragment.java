/*
 * Inflates the info-zone screen, binds its single enable box and send button, and wires the send
 * button and toolbar to InfoZoneClickListener. The box's changes go to a SwitchListener built with
 * 4 and this fragment. InfoZoneClickListener reads and resets the public view fields directly.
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
import listeners.SwitchListener;
import utils.AppUtils;

public class InfoZoneFragment extends Fragment {
    public static final int BACK_ID = 0;
    public AppCompatButton sendButton;
    public AppCompatCheckBox enableCheckBox;
    public Toolbar toolbar;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_information_zone, container, false);

        enableCheckBox = root.findViewById(R.id.chkEnDsInfoZone);
        sendButton = root.findViewById(R.id.btnSendInfoZone);
        // Index 1 is the send path in InfoZoneClickListener; index 0, given to the toolbar below,
        // is the back path.
        sendButton.setOnClickListener(new InfoZoneClickListener(this, 1));
        enableCheckBox.setOnCheckedChangeListener(new SwitchListener(4, this));
        toolbar = root.findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.setting_sensor_info_zone));
        // The forward arrow is shown only when AppUtils.getAppLang() equals
        // View.LAYOUT_DIRECTION_RTL.
        toolbar.setNavigationIcon(AppUtils.getAppLang()== View.LAYOUT_DIRECTION_RTL ? R.drawable.ic_baseline_arrow_forward_24 : R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new InfoZoneClickListener(this, 0));
        new RealmManager(this.getActivity().getAssets()).applyTypeface(toolbar);

        return root;
    }
}
