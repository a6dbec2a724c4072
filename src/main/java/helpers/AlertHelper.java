package helpers;

import io.realm.Realm;
import io.realm.RealmQuery;

import app.data.ItemStringUpdate;

/**
 * The app's one AlertHelper: static helpers shared by the screens and the data layer.
 */
public final class AlertHelper
{
    /**
     * The first row whose int field equals v, or null. The query keeps the condition.
     */
    public static <E> E findByIntField(final int v, final RealmQuery<E> q, final String field)
    {
        q.equalTo(field, v);

        return q.findFirst();
    }

    /**
     * Writes one string field of the item, chosen by op as in ItemStringUpdate.
     */
    public static void updateItemString(final Realm r, final int id, final String v, final int op)
    {
        r.i(new ItemStringUpdate(r, id, v, op));
    }
}
