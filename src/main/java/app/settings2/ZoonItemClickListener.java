/*
 * Makes the twenty zone rows act like a single-choice list: tapping a row highlights and ticks it
 * and resets every other row.
 */
package app.settings2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.talvitia.multivision45.R;

public final class ZoonItemClickListener implements View.OnClickListener {
    public final ZoonSettingsFragment zoonFragment;
    public final int index;

    public ZoonItemClickListener(final ZoonSettingsFragment zoonFragment, final int index) {
        this.zoonFragment = zoonFragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The 20 must match the fragment's array sizes. An index outside 0 to 19 leaves every row
        // reset and none ticked.
        for (int i = 0; i < 20; i++) {
            final AppCompatCheckBox[] checkBoxes = zoonFragment.zoonCheckBoxes;
            final LinearLayout[] layouts = zoonFragment.zoonLayouts;
            if (index == i) {
                layouts[i].setBackgroundResource(R.drawable.back_home_item_1);
                checkBoxes[i].setChecked(true);
            } else {
                layouts[i].setBackgroundResource(R.drawable.back_zoon_item);
                checkBoxes[i].setChecked(false);
            }
        }
    }
}
