/*
 * Shows a settings screen where the four button labels of the currently open home can be renamed.
 * On creation, each of the four edit fields is filled with the text stored through RealmManager
 * for G.openHomeId and its ButtonMode. Each field then gets a SettingTextWatcher whose index
 * selects that same ButtonMode, so every edit is written straight back to storage. The toolbar's
 * navigation arrow points forward when AppUtils.getAppLang() returns 1 and back otherwise.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ui.listeners.NavigationClickListener;
import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import app.data.RealmManager;
import utils.AppUtils;
import app.update.ButtonMode;

public class KeyNameFragment extends Fragment {
    public static final int defaultValue;
    public Toolbar toolbar;
    public AppCompatEditText onOffEdit1, onOffEdit2, momentEdit1, momentEdit2;

    static {
        defaultValue = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_key_name, viewGroup, false);
        this.onOffEdit1 = inflate.findViewById(R.id.edtOnOff_1);
        this.onOffEdit2 = inflate.findViewById(R.id.edtOnOff_2);
        this.momentEdit1 = inflate.findViewById(R.id.edtOutMoment_1);
        this.momentEdit2 = inflate.findViewById(R.id.edtOutMoment_2);
        // The stored texts are loaded before the watchers are added below, so filling the fields
        // does not write the same values back through them.
        this.onOffEdit1.setText(RealmManager.getInstance(G.appContext)
                .getItemTextByType(G.openHomeId, ButtonMode.ON_OFF_1));
        this.onOffEdit2.setText(RealmManager.getInstance(G.appContext)
                .getItemTextByType(G.openHomeId, ButtonMode.ON_OFF_2));
        this.momentEdit1.setText(RealmManager.getInstance(G.appContext)
                .getItemTextByType(G.openHomeId, ButtonMode.MOMENT_1));
        this.momentEdit2.setText(RealmManager.getInstance(G.appContext)
                .getItemTextByType(G.openHomeId, ButtonMode.MOMENT_2));
        // Indexes 0 to 3 map in SettingTextWatcher to ON_OFF_1, ON_OFF_2, MOMENT_1 and MOMENT_2,
        // the same order the fields were filled in; giving a field another index would save its
        // label under a different button.
        this.onOffEdit1.addTextChangedListener(new SettingTextWatcher(0));
        this.onOffEdit2.addTextChangedListener(new SettingTextWatcher(1));
        this.momentEdit1.addTextChangedListener(new SettingTextWatcher(2));
        this.momentEdit2.addTextChangedListener(new SettingTextWatcher(3));
        this.toolbar = inflate.findViewById(R.id.toolbar);
        Toolbar toolbar = this.toolbar;
        toolbar.setTitle(getResources().getString(R.string.setting_change_key_name));
        toolbar = this.toolbar;
        // Language 1 gets the forward arrow so the back control points the way that layout reads.
        if (AppUtils.getAppLang() == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(5, this));
        new RealmManager(getActivity().getAssets()).applyTypeface(this.toolbar);
        return inflate;
    }

}
