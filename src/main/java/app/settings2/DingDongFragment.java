/*
 * Inflates the ding-dong settings screen and wires its disable box, enable box and send button to
 * DingDongCheckListener and DingDongClickListener. Those listeners reach the views through this
 * fragment's public fields, which are null until onCreateView runs.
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

public class DingDongFragment extends Fragment{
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
        View root = inflater.inflate(R.layout.fragment_ds_ding_dong, container, false);

        disableCheckBox = root.findViewById(R.id.chkDsDingDong);
        enableCheckBox = root.findViewById(R.id.chkEnDingDong);
        sendButton = root.findViewById(R.id.btnSendDingDong);
        // Index 0 is the send path in DingDongClickListener.
        sendButton.setOnClickListener(new DingDongClickListener(this, 0));
        // Check index 0 on the disable box clears the enable box, and index 1 on the enable box
        // clears the disable box. Swapping them would make each box uncheck itself.
        disableCheckBox.setOnCheckedChangeListener(new DingDongCheckListener(this, 0));
        enableCheckBox.setOnCheckedChangeListener(new DingDongCheckListener(this, 1));
        toolbar = root.findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_ding_dang));
        // A forward arrow is used for right-to-left layouts and a back arrow otherwise, the same
        // rule as the call-user and jammer screens.
        toolbar.setNavigationIcon(AppUtils.getAppLang()== View.LAYOUT_DIRECTION_RTL ? R.drawable.ic_baseline_arrow_forward_24 : R.drawable.ic_baseline_arrow_back_24);
        // Index 1 hits DingDongClickListener's default case and calls onBackPressed.
        toolbar.setNavigationOnClickListener(new DingDongClickListener(this, 1));
        new RealmManager(this.getActivity().getAssets()).applyTypeface(toolbar);
        return root;
    }

}
