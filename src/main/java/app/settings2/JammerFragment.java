/*
 * Inflates the jammer settings screen and wires its disable box, enable box and send button to
 * JammerCheckListener and JammerClickListener. Those listeners act on the views through this
 * fragment's public fields, which are set only once onCreateView has run.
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

public class JammerFragment extends Fragment {
    public static final int BACK_ID = 0;
    public AppCompatButton sendButton;
    public AppCompatCheckBox disableCheckBox;
    public AppCompatCheckBox enableCheckBox;
    public Toolbar toolbar;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_jammer, container, false);

        disableCheckBox = root.findViewById(R.id.chkDsJammer);
        enableCheckBox = root.findViewById(R.id.chkEnJammer);
        sendButton = root.findViewById(R.id.btnSendJammer);
        // Any index other than 0 is the send path in JammerClickListener; 1 is used here, and 0 is
        // given to the toolbar.
        sendButton.setOnClickListener(new JammerClickListener(this, 1));
        // The disable box gets check index 0 so it clears the enable box, and the enable box gets
        // 1 so it clears the disable box.
        disableCheckBox.setOnCheckedChangeListener(new JammerCheckListener(this, 0));
        enableCheckBox.setOnCheckedChangeListener(new JammerCheckListener(this, 1));
        toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_jammer));
        toolbar.setNavigationIcon(AppUtils.getAppLang() == View.LAYOUT_DIRECTION_RTL ? R.drawable.ic_baseline_arrow_forward_24 : R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new JammerClickListener(this, 0));
        new RealmManager(this.getActivity().getAssets()).applyTypeface(toolbar);

        return root;
    }
}
