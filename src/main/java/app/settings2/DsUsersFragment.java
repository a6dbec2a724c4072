/*
 * Builds a screen with four user rows, each made of a check box and a send button. onCreateView
 * wires every row to a DsStateClickListener and an EnableToggleListener, using the row's offset
 * from DEFAULT_INDEX. Those listeners receive this fragment and can reach its public fields. The
 * toolbar navigation also goes through DsStateClickListener, with its own offset.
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

public class DsUsersFragment extends Fragment {

    /**
     * Base for the offsets. Rows 1 to 4 use 0 to 3, and the toolbar uses 4.
     */
    public static final int DEFAULT_INDEX = 0;
    public androidx.appcompat.widget.Toolbar toolbar;

    /**
     * checkUserN and sendButtonN belong to the same row; both listeners for row N receive offset
     * N-1.
     */
    public androidx.appcompat.widget.AppCompatCheckBox checkUser1;
    public androidx.appcompat.widget.AppCompatCheckBox checkUser2;
    public androidx.appcompat.widget.AppCompatCheckBox checkUser3;
    public androidx.appcompat.widget.AppCompatCheckBox checkUser4;

    public androidx.appcompat.widget.AppCompatButton sendButton1;
    public androidx.appcompat.widget.AppCompatButton sendButton2;
    public androidx.appcompat.widget.AppCompatButton sendButton3;
    public androidx.appcompat.widget.AppCompatButton sendButton4;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ds_users, container, false);

        //----- Check boxes ----- //
        checkUser1 = view.findViewById(R.id.chkUser_1);
        checkUser2 = view.findViewById(R.id.chkUser_2);
        checkUser3 = view.findViewById(R.id.chkUser_3);
        checkUser4 = view.findViewById(R.id.chkUser_4);

        //----- Buttons ----- //
        sendButton1 = view.findViewById(R.id.btnSendUser_1);
        sendButton2 = view.findViewById(R.id.btnSendUser_2);
        sendButton3 = view.findViewById(R.id.btnSendUser_3);
        sendButton4 = view.findViewById(R.id.btnSendUser_4);
        // Row offsets 0 to 3 go to DsStateClickListener in button order. Changing one requires
        // changing the matching EnableToggleListener line below.
        sendButton1.setOnClickListener(new DsStateClickListener(this,DEFAULT_INDEX));
        sendButton2.setOnClickListener(new DsStateClickListener(this,DEFAULT_INDEX+1));
        sendButton3.setOnClickListener(new DsStateClickListener(this,DEFAULT_INDEX+2));
        sendButton4.setOnClickListener(new DsStateClickListener(this,DEFAULT_INDEX+3));
        // Each box gets the same offset as its row's send button, for example checkUser3 and
        // sendButton3 both get DEFAULT_INDEX+2.
        checkUser1.setOnCheckedChangeListener(new EnableToggleListener(this,DEFAULT_INDEX));
        checkUser2.setOnCheckedChangeListener(new EnableToggleListener(this,DEFAULT_INDEX+1));
        checkUser3.setOnCheckedChangeListener(new EnableToggleListener(this,DEFAULT_INDEX+2));
        checkUser4.setOnCheckedChangeListener(new EnableToggleListener(this,DEFAULT_INDEX+3));

        //------ Toolbar ----- //
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_users));
        // Right-to-left languages get the forward arrow, matching the other settings screens.
        if( AppUtils.getAppLang() == View.LAYOUT_DIRECTION_RTL )
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        else
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // Offset 4 is one past the last row offset, so the toolbar's DsStateClickListener never
        // shares an index with a row.
        toolbar.setNavigationOnClickListener(new DsStateClickListener(this, DEFAULT_INDEX + 4));
        // A RealmManager built from the activity's assets sets the toolbar typeface.
        new RealmManager(getActivity().getAssets()).applyTypeface(toolbar);

        return view;
    }

}
