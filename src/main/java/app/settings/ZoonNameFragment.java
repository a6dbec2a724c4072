/*
 * Builds the zoon naming screen: it inflates the layout, looks up twenty edit boxes and the
 * toolbar, and ties each box to one stored name field of the home whose id is in G.openHomeId.
 * Each box first gets a ZoonTextWatcher whose position selects its field. The box is then filled
 * from RealmManager with that same field, so loading and saving use matching keys. The toolbar
 * gets a title, a navigation arrow chosen by app language, a navigation listener and a typeface.
 * Edits are saved as they happen, with no separate save step.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.data.RealmManager;
import app.update.ZoomLevel;
import utils.AppUtils;
import ui.listeners.NavigationClickListener;
import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

/**
 * Screen for renaming the twenty zoon entries of G.openHomeId, which are four ZOON
 * fields and sixteen EXTRA_ZOON fields. Each entry is bound to its own edit box, which loads the
 * stored name and saves edits back.
 */
public class ZoonNameFragment extends Fragment {
    /**
     * Edit box fields are public and stay null until onCreateView assigns them. They are declared
     * out of numeric order, but each one is assigned from the edt_extra_zoon_N id with its own
     * number.
     */
    public AppCompatEditText    extraZoonEdit10;
    public AppCompatEditText    extraZoonEdit11;
    public AppCompatEditText    extraZoonEdit12;
    public AppCompatEditText    extraZoonEdit13;
    public AppCompatEditText    extraZoonEdit14;
    public AppCompatEditText    extraZoonEdit15;
    public AppCompatEditText    extraZoonEdit16;
    public AppCompatEditText    extraZoonEdit6;
    public AppCompatEditText    extraZoonEdit7;
    public AppCompatEditText    extraZoonEdit8;
    public AppCompatEditText    extraZoonEdit9;
    public AppCompatEditText    extraZoonEdit1;
    public AppCompatEditText    extraZoonEdit2;
    public AppCompatEditText    extraZoonEdit3;
    public AppCompatEditText    extraZoonEdit4;
    public AppCompatEditText    extraZoonEdit5;
    /**
     * Assigned in onCreateView from R.id.toolbar and configured there.
     */
    public Toolbar              toolbar;
    public AppCompatEditText    zoonEdit1;
    public AppCompatEditText    zoonEdit2;
    public AppCompatEditText    zoonEdit3;
    public AppCompatEditText    zoonEdit4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view; container
        // only supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_zoon_name, container, false);
        // Each lookup casts to AppCompatEditText, so a layout id that points at another view type
        // fails here with a ClassCastException.
        this.zoonEdit1 = (AppCompatEditText) view.findViewById(R.id.edt_zoon_1);
        this.zoonEdit2 = (AppCompatEditText) view.findViewById(R.id.edt_zoon_2);
        this.zoonEdit3 = (AppCompatEditText) view.findViewById(R.id.edt_zoon_3);
        this.zoonEdit4 = (AppCompatEditText) view.findViewById(R.id.edt_zoon_4);
        this.extraZoonEdit1 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_1);
        this.extraZoonEdit2 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_2);
        this.extraZoonEdit3 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_3);
        this.extraZoonEdit4 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_4);
        this.extraZoonEdit5 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_5);
        this.extraZoonEdit6 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_6);
        this.extraZoonEdit7 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_7);
        this.extraZoonEdit8 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_8);
        this.extraZoonEdit9 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_9);
        this.extraZoonEdit10 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_10);
        this.extraZoonEdit11 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_11);
        this.extraZoonEdit12 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_12);
        this.extraZoonEdit13 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_13);
        this.extraZoonEdit14 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_14);
        this.extraZoonEdit15 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_15);
        this.extraZoonEdit16 = (AppCompatEditText) view.findViewById(R.id.edt_extra_zoon_16);
        // Watchers are attached before the stored text is loaded, so each setText call below fires
        // afterTextChanged and writes the loaded value straight back to the same field. Positions
        // are not sequential per box. They are chosen so each box saves to the field it is loaded
        // from: zoonEdit1 uses 10, which the watcher maps to ZOON_1, matching the ZOON_1 load
        // below.
        this.zoonEdit1.addTextChangedListener(new ZoonTextWatcher(10));
        this.zoonEdit2.addTextChangedListener(new ZoonTextWatcher(12));
        this.zoonEdit3.addTextChangedListener(new ZoonTextWatcher(13));
        this.zoonEdit4.addTextChangedListener(new ZoonTextWatcher(14));
        // extraZoonEdit5 gets 19, which has no case in the watcher and falls to its default
        // branch, EXTRA_ZOON_5. extraZoonEdit6 through extraZoonEdit15 take 0 to 9.
        this.extraZoonEdit1.addTextChangedListener(new ZoonTextWatcher(15));
        this.extraZoonEdit2.addTextChangedListener(new ZoonTextWatcher(16));
        this.extraZoonEdit3.addTextChangedListener(new ZoonTextWatcher(17));
        this.extraZoonEdit4.addTextChangedListener(new ZoonTextWatcher(18));
        this.extraZoonEdit5.addTextChangedListener(new ZoonTextWatcher(19));
        this.extraZoonEdit6.addTextChangedListener(new ZoonTextWatcher(0));
        this.extraZoonEdit7.addTextChangedListener(new ZoonTextWatcher(1));
        this.extraZoonEdit8.addTextChangedListener(new ZoonTextWatcher(2));
        this.extraZoonEdit9.addTextChangedListener(new ZoonTextWatcher(3));
        this.extraZoonEdit10.addTextChangedListener(new ZoonTextWatcher(4));
        this.extraZoonEdit11.addTextChangedListener(new ZoonTextWatcher(5));
        this.extraZoonEdit12.addTextChangedListener(new ZoonTextWatcher(6));
        this.extraZoonEdit13.addTextChangedListener(new ZoonTextWatcher(7));
        this.extraZoonEdit14.addTextChangedListener(new ZoonTextWatcher(8));
        this.extraZoonEdit15.addTextChangedListener(new ZoonTextWatcher(9));
        // extraZoonEdit16 uses 11, the slot between ZOON_1 at 10 and ZOON_2 at 12, which the
        // watcher maps to EXTRA_ZOON_16.
        this.extraZoonEdit16.addTextChangedListener(new ZoonTextWatcher(11));
        // Each load reads G.openHomeId now, while the watchers read it again on every edit, so
        // both sides use whatever id is current when they run.
        this.zoonEdit1.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.ZOON_1));
        this.zoonEdit2.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.ZOON_2));
        this.zoonEdit3.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.ZOON_3));
        this.zoonEdit4.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.ZOON_4));
        this.extraZoonEdit1.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_1));
        this.extraZoonEdit2.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_2));
        this.extraZoonEdit3.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_3));
        this.extraZoonEdit4.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_4));
        this.extraZoonEdit5.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_5));
        this.extraZoonEdit6.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_6));
        this.extraZoonEdit7.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_7));
        this.extraZoonEdit8.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_8));
        this.extraZoonEdit9.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_9));
        this.extraZoonEdit10.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_10));
        this.extraZoonEdit11.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_11));
        this.extraZoonEdit12.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_12));
        this.extraZoonEdit13.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_13));
        this.extraZoonEdit14.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_14));
        this.extraZoonEdit15.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_15));
        this.extraZoonEdit16.setText(RealmManager.getInstance(G.appContext).getItemField(G.openHomeId, ZoomLevel.EXTRA_ZOON_16));
        this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        this.toolbar.setTitle(getResources().getString(R.string.setting_zoon_name));
        // Language code 1 from AppUtils gets the forward-pointing arrow; every other value gets
        // the back arrow.
        if (AppUtils.getAppLang() == 1) {
            this.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            this.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(7, this));
        // A separate RealmManager built from the activity's assets, not the shared getInstance
        // one, is used here only to apply the typeface to the toolbar.
        RealmManager realmManager = new RealmManager(getActivity().getAssets());
        realmManager.applyTypeface(this.toolbar);
        return view;
    }

    /**
     * Set to 0 in the static block below; as a ZoonTextWatcher position, 0 selects EXTRA_ZOON_6.
     */
    public static final int DEFAULT_POSITION;

    static {
        DEFAULT_POSITION = 0;
    }
}
