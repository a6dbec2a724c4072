package actions;

import android.content.Intent;
import android.view.View;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.talvitia.multivision45.R;
import com.talvitia.multivision45.controller.ActivityNumberPhone;
import com.talvitia.multivision45.controller.ActivityNumberPhone2;
import com.talvitia.multivision45.controller.ActivitySettingGlobal;
import com.talvitia.multivision45.controller.ActivitySplash;
import com.talvitia.multivision45.service.ServiceCheckUpdate;

import io.realm.Realm;

import app.settings2.TimerFragment;
import app.update.NotificationHelper;
import app.update.UpdateListener;
import model.UpdateInfo;
import utils.AppUtils;

import app.data.Item;

/**
 * One class for several small callbacks; kind picks which one. Kind 7 is the transaction that
 * stores a new Item (RealmManager.insertItem).
 */
public final class ActionListener implements Realm.Transaction, MaterialSpinner.OnItemSelectedListener, UpdateListener, Runnable
{
    public final int kind;
    public final Object host;

    public ActionListener(final int kind, final Object host)
    {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void execute(final Realm realm)
    {
        switch (kind)
        {
            case 7: {

                realm.insert((Item) host);

                break;

            }
        }
    }

    /**
     * Kind 8, the timer screen's output spinner (TimerFragment): the lamps (0, 1) take a start and
     * an end time, the moment outputs (2, 3) only a time.
     */
    @Override
    public void onItemSelected(final MaterialSpinner view, final int position, final long id, final Object item)
    {
        switch (kind)
        {
            case 8: {
                TimerFragment fragment = (TimerFragment) host;
                if (position < 2) {
                    fragment.layoutEndTime.setVisibility(View.VISIBLE);
                    fragment.startTimeTextView.setText(R.string.title_start_time);
                } else {
                    fragment.layoutEndTime.setVisibility(View.GONE);
                    fragment.startTimeTextView.setText(R.string.hint_time);
                }
                break;
            }
        }
    }

    /**
     * Kind 6, the manual check (ActivitySettingGlobal): the badge follows the result. Kind 9, the
     * background check (ServiceCheckUpdate): the open screens hear it through the update_message
     * broadcast (UpdateReceiver), and a newer release is also notified.
     */
    @Override
    public void onUpdateResult(final UpdateInfo info, final boolean hasUpdate)
    {
        switch (kind)
        {
            case 6: {
                ((ActivitySettingGlobal) host).updateBadgeVisibility();
                break;
            }
            case 9: {
                ServiceCheckUpdate service = (ServiceCheckUpdate) host;
                Intent intent = new Intent("update_message");
                intent.putExtra("HAS_UPDATE", hasUpdate);
                intent.putExtra("message", info);
                service.sendBroadcast(intent);
                if (hasUpdate) {
                    NotificationHelper.showNotification(service, new Intent(service, ActivitySplash.class),
                            service.getString(R.string.title_dialog_update_app), info.versionName,
                            AppUtils.getAppLang() == 2 ? info.changeDescEn : info.changeDesc);
                }
                break;
            }
        }
    }

    /**
     * Kinds 4 and 5, run once a SIM is chosen (SmsSimUtil.chooseSimAndRun): the registration screen
     * (4 ActivityNumberPhone, 5 ActivityNumberPhone2) goes on with the number.
     */
    @Override
    public void run()
    {
        switch (kind)
        {
            case 4: {
                ActivityNumberPhone activity = (ActivityNumberPhone) host;
                activity.firstRun = false;
                activity.submitNumber();
                break;
            }
            case 5: {
                ActivityNumberPhone2 activity = (ActivityNumberPhone2) host;
                activity.ready = false;
                activity.onConfirmNumber();
                break;
            }
        }
    }
}
