/*
 * Shows a screen of five recipient rows, each a check box plus a send button. onCreateView binds
 * each button to a RecipientActionListener and each check box to an EnableFieldOnCheckListener.
 * Both listeners receive this fragment and the row's code. The toolbar's back control also gets a
 * RecipientActionListener with its own code. The static currentDevicePhone reads the description
 * of the current item from RealmManager.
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
import com.talvitia.multivision45.app.G;
import utils.AppUtils;

public class RecipientAlertFragment extends Fragment {

    /**
     * The public view fields are null until onCreateView assigns them. The listeners reach them
     * through the fragment they are given.
     */
    public AppCompatButton sendButton1;
    public AppCompatButton sendButton2;
    public AppCompatButton sendButton3;
    public AppCompatButton sendButton4;
    public AppCompatButton sendButton5;
    public AppCompatCheckBox recipientCheck1;
    public AppCompatCheckBox recipientCheck2;
    public AppCompatCheckBox recipientCheck3;
    public AppCompatCheckBox recipientCheck4;
    public AppCompatCheckBox recipientCheck5;
    /**
     * Being 0, INITIALIZING makes each INITIALIZING + n equal n.
     */
    public static final int INITIALIZING = 0;
    public Toolbar toolbar;

    public RecipientAlertFragment() {

    }

    /**
     * Looks up the description stored for the item G.openHomeId points at, so it follows whichever
     * item is current when it is called, not when the fragment was created.
     */
    public static String currentDevicePhone() {
        return RealmManager.getInstance(G.appContext).getItemDescription(G.openHomeId);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ds_recipient_alert, container, false);

        recipientCheck1 = view.findViewById(R.id.chkRecipient_1);
        recipientCheck2 = view.findViewById(R.id.chkRecipient_2);
        recipientCheck3 = view.findViewById(R.id.chkRecipient_3);
        recipientCheck4 = view.findViewById(R.id.chkRecipient_4);
        recipientCheck5 = view.findViewById(R.id.chkRecipient_5);

        sendButton1 = view.findViewById(R.id.btnSendRecipient_1);
        sendButton2 = view.findViewById(R.id.btnSendRecipient_2);
        sendButton3 = view.findViewById(R.id.btnSendRecipient_3);
        sendButton4 = view.findViewById(R.id.btnSendRecipient_4);
        sendButton5 = view.findViewById(R.id.btnSendRecipient_5);

        // Row n passes code n - 1 to both its button listener and its check box listener, so the
        // two share one index from 0 to 4.
        sendButton1.setOnClickListener(new RecipientActionListener(this, INITIALIZING));
        sendButton2.setOnClickListener(new RecipientActionListener(this, INITIALIZING + 1));
        sendButton3.setOnClickListener(new RecipientActionListener(this, INITIALIZING + 2));
        sendButton4.setOnClickListener(new RecipientActionListener(this, INITIALIZING + 3));
        sendButton5.setOnClickListener(new RecipientActionListener(this, INITIALIZING + 4));

        recipientCheck1.setOnCheckedChangeListener(new EnableFieldOnCheckListener(this, INITIALIZING));
        recipientCheck2.setOnCheckedChangeListener(new EnableFieldOnCheckListener(this, INITIALIZING + 1));
        recipientCheck3.setOnCheckedChangeListener(new EnableFieldOnCheckListener(this, INITIALIZING + 2));
        recipientCheck4.setOnCheckedChangeListener(new EnableFieldOnCheckListener(this, INITIALIZING + 3));
        recipientCheck5.setOnCheckedChangeListener(new EnableFieldOnCheckListener(this, INITIALIZING + 4));

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_recipient_alert));

        // Language code 1 selects the forward arrow, and any other value selects the back arrow.
        if (AppUtils.getAppLang() == 1)
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        else
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);

        // Navigation uses code 5, one past the last row's code, so it reaches the same listener
        // class on a case no row uses.
        toolbar.setNavigationOnClickListener(new RecipientActionListener(this, INITIALIZING + 5));

        // This RealmManager is built from the activity's assets only to set the toolbar's
        // typeface.
        RealmManager realmManager = new RealmManager(getActivity().getAssets());
        realmManager.applyTypeface(toolbar);

        return view;
    }

}
