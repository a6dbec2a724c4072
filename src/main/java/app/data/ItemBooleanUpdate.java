/*
 * Realm transaction that looks up one Item by itemId and writes a single boolean field chosen by
 * an op code; when no item has that id, execute changes nothing.
 */
package app.data;

import io.realm.Realm;

import helpers.AlertHelper;

public final class ItemBooleanUpdate implements Realm.Transaction
{
    public final int op;
    public final Realm realm;
    public final int itemId;
    public final boolean flag;

    public ItemBooleanUpdate(final Realm realm, final int itemId, final boolean flag, final int op)
    {
        this.op = op;
        this.realm = realm;
        this.itemId = itemId;
        this.flag = flag;
    }

    @Override
    public final void execute(final Realm realm)
    {
        final int op = this.op;

        final boolean enabled = flag;

        final Realm r = this.realm;

        // The query runs on the Realm given to the constructor, not on the one execute receives.
        final Item myItem = (Item) AlertHelper.findByIntField(itemId, r.where(Item.class), "itemId");

        if (myItem != null)
        {
            // 0 sets expanded, 1 hidden, 2 selected, 3 checked, and any other op, such as 4 or -1,
            // falls to visible.
            switch (op)
            {
                case 0:
                {
                    myItem.setExpanded(enabled);
                    break;
                }
                case 1:
                {
                    myItem.setHidden(enabled);
                    break;
                }
                case 2:
                {
                    myItem.setSelected(enabled);
                    break;
                }
                case 3:
                {
                    myItem.setChecked(enabled);
                    break;
                }

                default:
                {
                    myItem.setVisible(enabled);
                    break;
                }
            }
        }
    }
}
