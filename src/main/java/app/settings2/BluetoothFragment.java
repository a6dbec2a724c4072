/*
 * Builds the screen that sends the Bluetooth enable or disable SMS command. onCreateView looks up
 * the two check boxes and the send button, then gives this fragment to BluetoothCheckListener and
 * BluetoothClickListener. Those listeners read and change its public view fields, which stay null
 * until onCreateView has run.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talvitia.multivision45.R;
import app.data.RealmManager;

import utils.AppUtils;

public class BluetoothFragment extends Fragment {

    /**
     * Base for the listener indices: 0 selects the send/checkDsBlue branch, and 1 selects the
     * back/checkEnBlue branch.
     */
    public static final int DEFAULT_INDEX = 0;
    public androidx.appcompat.widget.Toolbar toolbar;

    public androidx.appcompat.widget.AppCompatButton sendButton;
    public androidx.appcompat.widget.AppCompatCheckBox checkEnBlue;
    public androidx.appcompat.widget.AppCompatCheckBox checkDsBlue;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ds_bluetooth, container, false);

        //----- Check boxes ----- //
        checkDsBlue = view.findViewById(R.id.chkDsBlue);
        checkEnBlue = view.findViewById(R.id.chkEnBlue);

        //----- Buttons ----- //
        sendButton = view.findViewById(R.id.btnSendBlueSms);
        // Index 0 is the click listener's send branch, not its back branch.
        sendButton.setOnClickListener( new BluetoothClickListener(this, DEFAULT_INDEX) );
        // Index 0 binds the listener to checkDsBlue and index 1 binds it to checkEnBlue. Each box
        // therefore clears the opposite one when checked.
        checkDsBlue.setOnCheckedChangeListener( new BluetoothCheckListener(this, DEFAULT_INDEX) );
        checkEnBlue.setOnCheckedChangeListener( new BluetoothCheckListener(this, DEFAULT_INDEX+1) );

        //------ Toolbar ----- //
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_bluetooth));
        // Right-to-left languages get the forward arrow, so the navigation icon mirrors the layout
        // direction.
        if( AppUtils.getAppLang() == View.LAYOUT_DIRECTION_RTL )
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        else
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // Index 1 routes the navigation tap to onBackPressed on the activity.
        toolbar.setNavigationOnClickListener(new BluetoothClickListener(this, DEFAULT_INDEX+1));
        // A separate RealmManager built from the activity's assets applies the typeface to the
        // toolbar.
        new RealmManager(getActivity().getAssets()).applyTypeface(toolbar);

        return view;
    }

}
