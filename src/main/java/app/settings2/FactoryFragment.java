/*
 * Builds the screen that sends the factory command. onCreateView looks up checkIgnore and the send
 * button, wires the button to FactoryClickListener and the box to SwitchListener, and sets up the
 * toolbar. The listeners work on the public view fields, which are null until onCreateView has
 * run.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talvitia.multivision45.R;
import app.data.RealmManager;

import listeners.SwitchListener;
import utils.AppUtils;

public class FactoryFragment extends Fragment {

    /**
     * Listener base index: 0 is FactoryClickListener's send branch, and 1 is its back branch.
     */
    public static final int DEFAULT_INDEX = 0;
    public androidx.appcompat.widget.Toolbar toolbar;

    public androidx.appcompat.widget.AppCompatButton sendButton;
    public androidx.appcompat.widget.AppCompatCheckBox checkIgnore;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_factory, container, false);

        //----- Check boxes ----- //
        checkIgnore = view.findViewById(R.id.chkIgnore);

        //----- Buttons ----- //
        sendButton = view.findViewById(R.id.btnSendFactory);
        // Index 0 makes a click send the SMS command and then disable this button.
        sendButton.setOnClickListener( new FactoryClickListener(this, DEFAULT_INDEX) );
        // SwitchListener receives 3 and this fragment. After a send, FactoryClickListener itself
        // clears checkIgnore and disables sendButton.
        checkIgnore.setOnCheckedChangeListener( new SwitchListener(3, this) );

        //------ Toolbar ----- //
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_factory_tools));
        // Right-to-left languages get the forward arrow, as on the other settings screens.
        if( AppUtils.getAppLang() == View.LAYOUT_DIRECTION_RTL )
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        else
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // Index 1 selects the back branch.
        toolbar.setNavigationOnClickListener(new FactoryClickListener(this, DEFAULT_INDEX+1));
        // A RealmManager built from the activity's assets sets the toolbar typeface.
        new RealmManager(getActivity().getAssets()).applyTypeface(toolbar);

        return view;
    }

}
