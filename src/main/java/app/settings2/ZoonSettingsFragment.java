/*
 * Builds the zone settings screen: twenty selectable rows, a send button and a toolbar.
 * onCreateView looks up the rows and their check boxes into two parallel arrays. onResume clears
 * every tick and attaches the row and send listeners, so each return to the screen starts with no
 * zone ticked. The listeners read the arrays and zoonCodes by the same index, so position i means
 * the row, the box and the code for zone i + 1.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.data.RealmManager;
import com.talvitia.multivision45.R;
import utils.AppUtils;

public class ZoonSettingsFragment extends Fragment {

    public Toolbar toolbar;
    public AppCompatButton sendButton;

    /**
     * Index i holds the view with id layoutZoon_(i+1). The size 20 is repeated as a literal here
     * and in both zone listeners.
     */
    public final LinearLayout[] zoonLayouts = new LinearLayout[20];
    /**
     * This array runs parallel to zoonLayouts; after a row tap, at most one entry is ticked.
     */
    public final AppCompatCheckBox[] zoonCheckBoxes = new AppCompatCheckBox[20];

    /**
     * Holds one fixed command per zone. ZoonSendClickListener reads it with the index of the
     * ticked box, so the order must match the rows; reordering entries changes which command each
     * row sends.
     */
    public final String[] zoonCodes = new String[]{"<dd23>", "<dd24>","<dd25>","<dd26>",
            "<dd27>","<dd28>", "<dd29>","<dd2:>","<dd2;>", "<dd2<>",
            "<dd2=>", "<dd2M>","<dd2?>","<dd2@>","<dd2A>", "<dd2B>",
            "<dd2C>","<dd2D>","<dd2E>","<dd2F>"};

    /**
     * Mode 0 makes ZoonSendClickListener send and mode 1 makes it go back.
     */
    public static final int defaultMode = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_zoon_settings, container, false);

        // Element i takes the view with suffix i + 1, so the ids run 1 to 20 against indexes 0 to
        // 19.
        zoonLayouts[0] = layout.findViewById(R.id.layoutZoon_1);
        zoonLayouts[1] = layout.findViewById(R.id.layoutZoon_2);
        zoonLayouts[2] = layout.findViewById(R.id.layoutZoon_3);
        zoonLayouts[3] = layout.findViewById(R.id.layoutZoon_4);
        zoonLayouts[4] = layout.findViewById(R.id.layoutZoon_5);
        zoonLayouts[5] = layout.findViewById(R.id.layoutZoon_6);
        zoonLayouts[6] = layout.findViewById(R.id.layoutZoon_7);
        zoonLayouts[7] = layout.findViewById(R.id.layoutZoon_8);
        zoonLayouts[8] = layout.findViewById(R.id.layoutZoon_9);
        zoonLayouts[9] = layout.findViewById(R.id.layoutZoon_10);
        zoonLayouts[10] = layout.findViewById(R.id.layoutZoon_11);
        zoonLayouts[11] = layout.findViewById(R.id.layoutZoon_12);
        zoonLayouts[12] = layout.findViewById(R.id.layoutZoon_13);
        zoonLayouts[13] = layout.findViewById(R.id.layoutZoon_14);
        zoonLayouts[14] = layout.findViewById(R.id.layoutZoon_15);
        zoonLayouts[15] = layout.findViewById(R.id.layoutZoon_16);
        zoonLayouts[16] = layout.findViewById(R.id.layoutZoon_17);
        zoonLayouts[17] = layout.findViewById(R.id.layoutZoon_18);
        zoonLayouts[18] = layout.findViewById(R.id.layoutZoon_19);
        zoonLayouts[19] = layout.findViewById(R.id.layoutZoon_20);

        zoonCheckBoxes[0] = layout.findViewById(R.id.chkZoon_1);
        zoonCheckBoxes[1] = layout.findViewById(R.id.chkZoon_2);
        zoonCheckBoxes[2] = layout.findViewById(R.id.chkZoon_3);
        zoonCheckBoxes[3] = layout.findViewById(R.id.chkZoon_4);
        zoonCheckBoxes[4] = layout.findViewById(R.id.chkZoon_5);
        zoonCheckBoxes[5] = layout.findViewById(R.id.chkZoon_6);
        zoonCheckBoxes[6] = layout.findViewById(R.id.chkZoon_7);
        zoonCheckBoxes[7] = layout.findViewById(R.id.chkZoon_8);
        zoonCheckBoxes[8] = layout.findViewById(R.id.chkZoon_9);
        zoonCheckBoxes[9] = layout.findViewById(R.id.chkZoon_10);
        zoonCheckBoxes[10] = layout.findViewById(R.id.chkZoon_11);
        zoonCheckBoxes[11] = layout.findViewById(R.id.chkZoon_12);
        zoonCheckBoxes[12] = layout.findViewById(R.id.chkZoon_13);
        zoonCheckBoxes[13] = layout.findViewById(R.id.chkZoon_14);
        zoonCheckBoxes[14] = layout.findViewById(R.id.chkZoon_15);
        zoonCheckBoxes[15] = layout.findViewById(R.id.chkZoon_16);
        zoonCheckBoxes[16] = layout.findViewById(R.id.chkZoon_17);
        zoonCheckBoxes[17] = layout.findViewById(R.id.chkZoon_18);
        zoonCheckBoxes[18] = layout.findViewById(R.id.chkZoon_19);
        zoonCheckBoxes[19] = layout.findViewById(R.id.chkZoon_20);

        // No click listener is set here; onResume attaches it, so the button does nothing until
        // the fragment resumes.
        sendButton = layout.findViewById(R.id.btnSendZoonCode);
        toolbar = layout.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_en_ds_zoons));
        // A language value of 1 picks the forward arrow; other values get the back arrow.
        if (AppUtils.getAppLang() == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }
        // Only the navigation listener is attached in onCreateView; it goes back on click.
        toolbar.setNavigationOnClickListener(new ZoonSendClickListener(this,defaultMode + 1));

        new RealmManager(getActivity().getAssets()).applyTypeface(toolbar);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume and replaces the row listeners with fresh ones. Only the tick
        // state is reset here; row backgrounds are left as they were.
        for (int i = 0; i < 20; i++) {
            zoonCheckBoxes[i].setChecked(false);
            zoonLayouts[i].setOnClickListener(new ZoonItemClickListener(this,i));
        }

        // The send listener is attached after the loop, so a send right after resume finds no box
        // ticked and shows the error toast.
        sendButton.setOnClickListener(new ZoonSendClickListener(this,defaultMode));
    }
}
