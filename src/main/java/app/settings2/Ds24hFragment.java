/*
 * Builds the screen that turns the 24h setting on or off. onCreateView finds the two boxes and the
 * send button and attaches Ds24hCheckListener and Ds24hClickListener, which work on this
 * fragment's public fields. Unlike BluetoothFragment, index 1 here is the send branch and index 0
 * is the back branch.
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

public class Ds24hFragment extends Fragment {

    /**
     * Listener base index. The click listener maps 0 to back and 1 to send; the check listener
     * maps 0 to checkDs24h and 1 to checkEn24h.
     */
    public static final int DEFAULT_INDEX = 0;
    public androidx.appcompat.widget.Toolbar toolbar;

    public androidx.appcompat.widget.AppCompatButton sendButton;
    public androidx.appcompat.widget.AppCompatCheckBox checkDs24h;
    public androidx.appcompat.widget.AppCompatCheckBox checkEn24h;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ds_24h, container, false);

        //----- Check boxes ----- //
        checkDs24h = view.findViewById(R.id.chkDs24h);
        checkEn24h = view.findViewById(R.id.chkEn24h);

        //----- Buttons ----- //
        sendButton = view.findViewById(R.id.btnSend24h);
        // Index 1 selects Ds24hClickListener's default branch, which sends the command.
        sendButton.setOnClickListener( new Ds24hClickListener(this, DEFAULT_INDEX+1) );
        // Each box gets the index of its own branch, so checking one clears the other.
        checkDs24h.setOnCheckedChangeListener( new Ds24hCheckListener(this, DEFAULT_INDEX) );
        checkEn24h.setOnCheckedChangeListener( new Ds24hCheckListener(this, DEFAULT_INDEX+1) );

        //------ Toolbar ----- //
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_24h));
        // Right-to-left languages get the forward arrow, so the icon follows the layout direction.
        if( AppUtils.getAppLang() == View.LAYOUT_DIRECTION_RTL )
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        else
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // Index 0 is Ds24hClickListener's back branch.
        toolbar.setNavigationOnClickListener(new Ds24hClickListener(this, DEFAULT_INDEX));
        // A RealmManager built from the activity's assets sets the toolbar typeface.
        new RealmManager(getActivity().getAssets()).applyTypeface(toolbar);

        return view;
    }

}
