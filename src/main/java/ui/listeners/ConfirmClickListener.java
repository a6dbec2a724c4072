package ui.listeners;

import android.content.DialogInterface;

import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityManageHome;

import app.data.Item;
import app.data.ItemRemoval;
import app.data.RealmManager;
import app.multimode.MultiModeHandler;
import app.pins.SmsSimUtil;
import utils.AppUtils;

/**
 * Handles the confirmation dialog for removing a saved item.
 *
 * <p>For a favorite item a message is sent first; otherwise the item is
 * removed directly and the list is reloaded.</p>
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final ActivityManageHome manager;
    public final int id;

    /**
     * Creates a confirmation listener for a selected saved item.
     *
     * @param manager manage-home activity that owns the dialog flow.
     * @param id item identifier targeted for confirmation.
     */
    public ConfirmClickListener(ActivityManageHome manager, int id) {
        this.manager = manager;
        this.id = id;
    }

    /**
     * Executes the confirmed action for the targeted saved item.
     *
     * @param dialog dialog instance receiving user input.
     * @param which clicked button identifier.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int defaultValue = ActivityManageHome.DEFAULT_VALUE;
        manager.getClass();
        RealmManager.getInstance(G.appContext).getClass();

        int tmpId = this.id;
        // If no item matches the id, the click does nothing.
        Item item = RealmManager.getItem(tmpId);
        if (item != null) {
            // A favorite item is not removed here. Only AppUtils.smsListener is replaced and the
            // message is sent to the item's description.
            if (item.getFavorite()) {
                AppUtils.smsListener =
                        new MultiModeHandler(manager, item, 17);
                SmsSimUtil.selectSim(item.getItemId()).sendMessage(
                        G.currentActivity,
                        RealmManager.getInstance(G.appContext).getItemDescription(tmpId),
                        "<dddddddddd>"
                );
            } else {
                RealmManager.getInstance(G.appContext).getClass();
                // A non-favorite item is removed at once and the list is reloaded.
                RealmManager
                        .getRealm()
                        .executeTransaction(new ItemRemoval(item.getItemId()));
                manager.loadHomeItems();
            }
        }
    }
}
