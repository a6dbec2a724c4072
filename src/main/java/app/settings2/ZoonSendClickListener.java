/*
 * Sends the code of the selected zone by SMS in mode 0, and goes back in any other mode. The send
 * path scans the fragment's twenty check boxes and takes the first ticked one. It clears that
 * row's highlight and tick, then sends the matching zoonCodes entry through the SIM chosen for the
 * open home. With nothing ticked it shows an error toast instead.
 */
package app.settings2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.data.RealmManager;
import app.pins.SmsSimUtil;
import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import utils.AppUtils;

public final class ZoonSendClickListener implements View.OnClickListener {
    public final ZoonSettingsFragment owner;
    public final int mode;

    public ZoonSendClickListener(final ZoonSettingsFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        switch (this.mode) {
            case 0: {
                // 255 marks that no zone is selected
                int selectedIndex = 255;
                for (int i = 0; i < 20; i++) {
                    final AppCompatCheckBox[] checkBoxes = owner.zoonCheckBoxes;
                    final LinearLayout[] layouts = owner.zoonLayouts;

                    // ZoonItemClickListener keeps at most one box ticked, so the first match is
                    // the selection. Example: a tap on row 5 ticks index 4, and zoonCodes[4] is
                    // sent.
                    if (checkBoxes[i].isChecked()) {
                        selectedIndex = i;
                        layouts[i].setBackgroundResource(R.drawable.back_zoon_item);
                        checkBoxes[i].setChecked(false);
                        break;
                    }
                }

                // Unlike the other send listeners, this path always uses SMS and never Bluetooth.
                if (selectedIndex != 255) {
                    SmsSimUtil simUtil = SmsSimUtil.selectSim(G.openHomeId);
                    simUtil.sendMessage(owner.getActivity(),
                            RealmManager.getInstance(G.appContext)
                                    .getItemDescription(G.openHomeId),
                            owner.zoonCodes[selectedIndex]);
                } else {
                    AppUtils.showToast(G.appContext, owner.getResources()
                            .getString(R.string.toast_error_not_select_zoon_item));
                }
                break;
            }
            default: {
                owner.getActivity().onBackPressed();
                break;
            }
        }
    }
}
