/*
 * Builds the SecureMe screen from its layout: two check boxes, a send button and a toolbar. Clicks
 * on the send button and the back arrow both go to ActionClickListener, with modes 0 and 1. The
 * boxes get SecureMeCheckListener, so only one can be ticked at a time and send is enabled only
 * while one is.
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

public class SecureMeFragment extends Fragment {

    public Toolbar toolbar;
    public AppCompatCheckBox dsCheckBox, enCheckBox;
    public AppCompatButton sendButton;

    /**
     * This is the base mode; adding 1 selects the other box's watcher or the navigation action.
     */
    public static final int defaultMode = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_ds_secoure_me, container, false);

        dsCheckBox = layout.findViewById(R.id.chkDsSecureMe);
        enCheckBox = layout.findViewById(R.id.chkEnSecureMe);

        sendButton = layout.findViewById(R.id.btnSendSecureMe);
        sendButton.setOnClickListener(new ActionClickListener(this,defaultMode));

        dsCheckBox.setOnCheckedChangeListener(new SecureMeCheckListener(this,defaultMode));
        // The modes cross over: ds gets 0, which watches en, and en gets 1, which watches ds.
        enCheckBox.setOnCheckedChangeListener(new SecureMeCheckListener(this,defaultMode + 1));

        toolbar = layout.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_secour_me));
        // A value of 1 picks the forward arrow; others pick the back arrow.
        if (AppUtils.getAppLang() == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }
        toolbar.setNavigationOnClickListener(new ActionClickListener(this,defaultMode + 1));

        // A new RealmManager built from the activity's assets applies its typeface to the toolbar
        // title view.
        new RealmManager(getActivity().getAssets()).applyTypeface(toolbar);

        return layout;
    }
}
