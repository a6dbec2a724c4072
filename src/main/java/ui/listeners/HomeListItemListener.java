/*
 * Answers taps on the homes list for an ActivityManageHome host. A tap records the chosen home in
 * G.openHomeId and opens ActivityHome over the list. A long press hands the home's id and label to
 * an ItemActionSheet. Both methods treat every kind like 6, and a host of any other class fails
 * its cast.
 */
package ui.listeners;

import android.os.Bundle;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityHome;
import com.talvitia.multivision45.controller.ActivityManageHome;

import adapters.HomeItemAdapter;
import model.HomeItem;
import ui.action.ItemActionSheet;
import utils.AppUtils;

/**
 * The app's list listeners, told apart by kind. Kind 6 is the homes list: a tap opens the home
 * (G.openHomeId = its itemId, then ActivityHome); a long press shows the home's action sheet.
 */
public final class HomeListItemListener implements HomeItemAdapter.ItemListener {
    public final int kind;
    public final Object host;

    public HomeListItemListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onItemClick(HomeItem item) {
        switch (kind) {
            case 6:
            default: {
                ActivityManageHome activity = (ActivityManageHome) host;
                // The Intent built by openActivity carries no extras, so the home's id travels
                // only through this shared field.
                G.openHomeId = item.itemId;
                // Passing false keeps the list alive beneath ActivityHome, so back returns to it.
                AppUtils.openActivity(activity, ActivityHome.class, false);
                return;
            }
        }
    }

    @Override
    public final void onItemLongClick(HomeItem item) {
        switch (kind) {
            case 6:
            default: {
                ActivityManageHome activity = (ActivityManageHome) host;
                Bundle bundle = new Bundle();
                // The label travels under the key itemName, not label.
                bundle.putInt("itemId", item.itemId);
                bundle.putString("itemName", item.label);
                ItemActionSheet sheet = new ItemActionSheet();
                sheet.setArguments(bundle);
                sheet.show(activity.getSupportFragmentManager(), "ItemActionSheet");
                return;
            }
        }
    }
}
