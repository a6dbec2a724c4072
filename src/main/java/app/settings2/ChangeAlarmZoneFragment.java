/*
 * Builds the screen that changes the alarm zone state: one check box, a send button and a toolbar.
 * The send button and the back arrow share ChangeAlarmSendClickListener and are told apart by mode
 * 0 and mode 1. The check box is handed to SwitchListener together with this fragment.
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
import listeners.SwitchListener;
import utils.AppUtils;

public class ChangeAlarmZoneFragment extends Fragment {

    public Toolbar toolbar;
    public AppCompatCheckBox stateCheckBox;
    public AppCompatButton sendButton;

    public static final int defaultMode = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_change_alarm_zone, container, false);

        // ChangeAlarmSendClickListener reads this field on click, so it must be set before clicks
        // can arrive.
        stateCheckBox = layout.findViewById(R.id.chkEnDsState);

        sendButton = layout.findViewById(R.id.btnSendChangeStateAlarm);
        sendButton.setOnClickListener(new ChangeAlarmSendClickListener(this, defaultMode));

        // SwitchListener receives selector 2 and this fragment.
        stateCheckBox.setOnCheckedChangeListener(new SwitchListener(2, this));

        toolbar = layout.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_change_alarm_state));
        // A language value of 1 picks the forward arrow; every other value picks the back arrow.
        if (AppUtils.getAppLang() == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }
        // Mode 1 makes the navigation click go back.
        toolbar.setNavigationOnClickListener(new ChangeAlarmSendClickListener(this, defaultMode + 1));

        new RealmManager(getActivity().getAssets()).applyTypeface(toolbar);

        return layout;
    }
}
