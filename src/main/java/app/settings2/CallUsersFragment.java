/*
 * Builds the screen that enables or disables calling for four users and binds each row's enable
 * box, disable box and send button. It wires these views to CallUserCheckListener and
 * CallUserClickListener. The view fields are public so those listeners can read and change them
 * directly. They are set only in onCreateView and stay null before it runs. getRecipientNumber
 * gives the listeners the SMS destination from RealmManager for the current G.openHomeId.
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
import com.talvitia.multivision45.app.G;
import app.data.RealmManager;
import utils.AppUtils;

public class CallUsersFragment extends Fragment {
    public static final int BACK_ID = 0;
    public AppCompatButton sendButton1;
    public AppCompatButton sendButton2;
    public AppCompatButton sendButton3;
    public AppCompatButton sendButton4;
    public AppCompatCheckBox enableCheckBox1;
    public AppCompatCheckBox enableCheckBox2;
    public AppCompatCheckBox enableCheckBox3;
    public AppCompatCheckBox enableCheckBox4;
    public AppCompatCheckBox disableCheckBox1;
    public AppCompatCheckBox disableCheckBox2;
    public AppCompatCheckBox disableCheckBox3;
    public AppCompatCheckBox disableCheckBox4;
    public Toolbar toolbar;
    /**
     * The SMS recipient for every row is the description stored for the item selected by
     * G.openHomeId.
     */
    public static String getRecipientNumber(){
        RealmManager realmManager = RealmManager.getInstance(G.appContext) ;
        return realmManager.getItemDescription(G.openHomeId);
    }
    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_ds_call_users, container, false);

        enableCheckBox1 = root.findViewById(R.id.chkEnUser_1);
        enableCheckBox2 = root.findViewById(R.id.chkEnUser_2);
        enableCheckBox3 = root.findViewById(R.id.chkEnUser_3);
        enableCheckBox4 = root.findViewById(R.id.chkEnUser_4);
        disableCheckBox1 = root.findViewById(R.id.chkDsUser_1);
        disableCheckBox2 = root.findViewById(R.id.chkDsUser_2);
        disableCheckBox3 = root.findViewById(R.id.chkDsUser_3);
        disableCheckBox4 = root.findViewById(R.id.chkDsUser_4);
        sendButton1 = root.findViewById(R.id.btnSendUser_1);
        sendButton2 = root.findViewById(R.id.btnSendUser_2);
        sendButton3 = root.findViewById(R.id.btnSendUser_3);
        sendButton4 = root.findViewById(R.id.btnSendUser_4);
        // Indices 0 to 3 map to rows 1 to 4 in CallUserClickListener, so each button acts only on
        // its own row.
        sendButton1.setOnClickListener(new CallUserClickListener(this, 0));
        sendButton2.setOnClickListener(new CallUserClickListener(this, 1));
        sendButton3.setOnClickListener(new CallUserClickListener(this, 2));
        sendButton4.setOnClickListener(new CallUserClickListener(this, 3));
        // Check-listener indices are not in row order: the disable boxes take 2 to 5, and the
        // enable boxes take 6, 7, 0 and 1. Each index selects the opposite box of the same row in
        // CallUserCheckListener, so changing one side here means changing that switch too.
        disableCheckBox1.setOnCheckedChangeListener(
                new CallUserCheckListener(this, 2));
        disableCheckBox2.setOnCheckedChangeListener(
                new CallUserCheckListener(this, 3));
        disableCheckBox3.setOnCheckedChangeListener(
                new CallUserCheckListener(this, 4));
        disableCheckBox4.setOnCheckedChangeListener(
                new CallUserCheckListener(this, 5));
        enableCheckBox1.setOnCheckedChangeListener(
                new CallUserCheckListener(this, 6));
        enableCheckBox2.setOnCheckedChangeListener(
                new CallUserCheckListener(this, 7));
        enableCheckBox3.setOnCheckedChangeListener(
                new CallUserCheckListener(this, 0));
        enableCheckBox4.setOnCheckedChangeListener(
                new CallUserCheckListener(this, 1));
        toolbar = root.findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_call_users));
        // A forward arrow is shown when AppUtils.getAppLang() equals View.LAYOUT_DIRECTION_RTL, so
        // the icon points toward the start edge in right-to-left layouts. Any other value gets the
        // back arrow.
        toolbar.setNavigationIcon(AppUtils.getAppLang() == View.LAYOUT_DIRECTION_RTL ? R.drawable.ic_baseline_arrow_forward_24 : R.drawable.ic_baseline_arrow_back_24);
        // Index 4 matches no row case in CallUserClickListener and falls through to onBackPressed.
        toolbar.setNavigationOnClickListener(new CallUserClickListener(this, 4));
        // A new RealmManager is built from the activity's assets only to apply its typeface to the
        // toolbar. This also requires the fragment to be attached.
        new RealmManager(this.getActivity().getAssets()).applyTypeface(toolbar);
        return root;
    }
}
