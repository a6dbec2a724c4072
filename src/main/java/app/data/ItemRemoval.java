/*
 * Realm transaction deleting the Item with the given itemId and all timers in its list; with no
 * match, nothing changes.
 */
package app.data;

import io.realm.Realm;
import io.realm.OrderedRealmCollection;

import helpers.AlertHelper;

public final class ItemRemoval implements Realm.Transaction
{
    public final int itemId;

    public ItemRemoval(final int itemId)
    {
        this.itemId = itemId;
    }

    @Override
    public void execute(final Realm realm)
    {
        final Item myItem = (Item) AlertHelper.findByIntField(itemId, realm.where(Item.class), "itemId");

        if (myItem != null)
        {
            final OrderedRealmCollection itemTimers = myItem.getTimers();

            if (itemTimers != null)
            {
                // Timers go first because their list is reached through the item, which can no
                // longer be read once deleted.
                itemTimers.deleteAllFromRealm();
            }

            myItem.deleteFromRealm();
        }
    }
}
