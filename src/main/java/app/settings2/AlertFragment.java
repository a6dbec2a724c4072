/*
 * Builds the alert screen from its layout and wires two check boxes, a send button and a toolbar
 * to listeners in this package. The listeners read this fragment's public fields, so the fields
 * are assigned before any listener is attached. The check listeners keep only one box ticked, and
 * the send listener reads the boxes to pick a command.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.data.RealmManager;
import com.talvitia.multivision45.R;
import utils.AppUtils;

public class AlertFragment extends Fragment {

    public Toolbar toolbar;
    public AppCompatCheckBox dsCheckBox, enCheckBox;
    public AppCompatButton sendButton;

    /**
     * Mode 0 selects the send action; defaultMode + 1 selects the opposite box's watcher or back
     * navigation.
     */
    public static final int defaultMode = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_alert, container, false);

        dsCheckBox = layout.findViewById(R.id.chkDsAlert);
        enCheckBox = layout.findViewById(R.id.chkEnAlert);

        sendButton = layout.findViewById(R.id.btnSendAlert);
        sendButton.setOnClickListener(new AlertButtonClickListener(this, defaultMode));

        dsCheckBox.setOnCheckedChangeListener(new AlertCheckListener(this, defaultMode));
        // Each box gets the mode that watches the other box: ds uses 0, which clears en, and en
        // uses 1, which clears ds.
        enCheckBox.setOnCheckedChangeListener(new AlertCheckListener(this, defaultMode + 1));

        toolbar = layout.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_alert));
        // A language value of 1 gets the forward arrow; any other value gets the back arrow.
        if (AppUtils.getAppLang() == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }
        toolbar.setNavigationOnClickListener(new AlertButtonClickListener(this, defaultMode + 1));

        new RealmManager(getActivity().getAssets()).applyTypeface(toolbar);

        return layout;
    }

}
