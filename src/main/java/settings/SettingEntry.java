package settings;

import io.realm.Realm;
import io.realm.RealmQuery;

import app.data.Timer2;

/**
 * Despite its name, deletes the timers titled name that belong to the item itemId
 * (RealmManager.deleteTimers). Timers of other titles or other items stay.
 */
public final class SettingEntry implements Realm.Transaction
{
    public final String name;
    public final int itemId;

    public SettingEntry(final String name, final int itemId)
    {
        this.name = name;
        this.itemId = itemId;
    }

    @Override
    public void execute(final Realm realm)
    {
        final RealmQuery<Timer2> query = realm.where(Timer2.class);

        query.equalTo("parentItem.itemId", itemId);

        for (final Timer2 timer : query.findAll())
        {
            if (name.equals(timer.getTitle()))
            {
                timer.deleteFromRealm();
            }
        }
    }
}
